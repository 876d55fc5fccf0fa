package app.picker.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.LayoutIds;
import app.picker.MediaPickerFragment2;
import app.picker.ViewIds;

import com.video.niksspicker.NikssPicker;
import com.video.niksspicker.RoundRectCornerImageView;

import d.u.v;

import e.b.a.h_2;
import e.b.a.j_2;

/**
 * Strip of the current selection. It reads MediaPickerFragment2.selectedPaths directly, so its
 * count and contents follow that shared list.
 */
public class SelectedAdapter extends RecyclerView.g_2<RecyclerView.d0> {
    public NikssPicker picker;

    public SelectedAdapter(NikssPicker active) {
        this.picker = active;
    }

    @Override
    public int getItemCount() {
        return MediaPickerFragment2.selectedPaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.d0 holderGeneric, int position) {
        SelectedViewHolder holder = (SelectedViewHolder) holderGeneric;
        NikssPicker picker = this.picker;
        v.j(picker, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        h_2<Drawable> request = e.b.a.c_2.b(picker).g.b(picker).k("file://" + MediaPickerFragment2.selectedPaths.get(position));
        h_2<Drawable> builder = request.a(new e.b.a.q.e_2().h(153, 160).b()
                .l(e.b.a.m.o.f.i_2.b_3, Boolean.TRUE).n(true));
        // Cross-fade of 300 ms
        j_2 transition = new e.b.a.m.o.d.c_2();
        e.b.a.q.i.a crossFade = new e.b.a.q.i.a(300, false);
        v.j(crossFade, "Argument must not be null");
        transition.b = crossFade;
        v.j(transition, "Argument must not be null");
        builder.F = transition;
        builder.I = false;
        builder.v(holder.image);
        // A new listener is set on every bind, so the captured position matches the index as of
        // the latest bind. After a removal, items must be rebound or the positions go stale.
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, position));
    }

    @Override
    public SelectedAdapter.SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout must contain iv_item and iv_remove. Only SelectedViewHolder is created here,
        // which is why the cast in onBindViewHolder holds.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_bottom_picker, parent, false);
        return new SelectedViewHolder(view);
    }

    public class SelectedViewHolder extends RecyclerView.d0 {
        public RoundRectCornerImageView image;
        public ImageView removeButton;

        public SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.iv_item);
            removeButton = itemView.findViewById(ViewIds.iv_remove);
        }
    }
}
