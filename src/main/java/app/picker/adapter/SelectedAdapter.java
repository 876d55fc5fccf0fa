/*
 * Shows the current selection as a strip of thumbnails, each with a remove button. It keeps no
 * list of its own: count and paths come straight from MediaPickerFragment2.selectedPaths. The
 * strip therefore reflects changes to that list only after the adapter is notified.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity is also the Glide context and receives onItemRemoved calls through
     * RemoveClickListener.
     */
    public NikssPicker picker;

    public SelectedAdapter(NikssPicker active) {
        this.picker = active;
    }

    @Override
    public int getItemCount() {
        return MediaPickerFragment2.selectedPaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderGeneric, int position) {
        SelectedViewHolder holder = (SelectedViewHolder) holderGeneric;
        NikssPicker picker = this.picker;
        RequestBuilder<Drawable> request = Glide.with(picker).load("file://" + MediaPickerFragment2.selectedPaths.get(position));
        RequestBuilder<Drawable> builder = request.apply(new RequestOptions().override(153, 160).centerCrop()
                .dontAnimate().skipMemoryCache(true));
        // Cross-fade of 300 ms
        builder = builder.transition(DrawableTransitionOptions.withCrossFade(300));
        builder.into(holder.image);
        // The position is fixed at bind time, so after a removal the remaining rows need rebinding
        // for each listener to hold its current index.
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, position));
    }

    @Override
    public SelectedAdapter.SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_bottom_picker, parent, false);
        return new SelectedViewHolder(view);
    }

    /**
     * Finds the rounded thumbnail and the remove button once per inflated row.
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public RoundRectCornerImageView image;
        public ImageView removeButton;

        public SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.iv_item);
            removeButton = itemView.findViewById(ViewIds.iv_remove);
        }
    }
}
