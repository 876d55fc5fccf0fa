/*
 * Binds the album grid: each cell shows a thumbnail, an optional duration label, and a tick with
 * an overlay that follow the selected flags. All three lists are held by reference.
 * MediaPickerFragment2 passes its static lists, which MediaSelectClickListener changes in place
 * before asking for one cell to rebind. Each bind sets a new click listener carrying that cell's
 * position.
 */
package app.picker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.DrawableIds;
import app.picker.ImageIds;
import app.picker.LayoutIds;
import app.picker.MediaPickerFragment2;
import app.picker.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not used for binding; kept so MediaSelectClickListener can reach the host fragment through
     * it.
     */
    public MediaPickerFragment2.SelectionListener listener;
    public List<String> paths;
    public List<String> durations;
    public Context context;
    /**
     * Same length and order as paths, read with get(position) on every bind.
     */
    public List<Boolean> selected;

    public MediaAdapter(List<String> paths, List<String> durations, List<Boolean> selected, Context context, MediaPickerFragment2.SelectionListener listener) {
        this.paths = paths;
        this.context = context;
        this.selected = selected;
        this.listener = listener;
        this.durations = durations;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderGeneric, int position) {
        MediaViewHolder holder = (MediaViewHolder) holderGeneric;

        // An empty list marks an image album and hides the label; otherwise the list needs an
        // entry at every position.
        if (durations.size() != 0) {
            // Visibility is set in both branches because a recycled holder keeps the last cell's
            // state.
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(durations.get(position));
        } else {
            holder.duration.setVisibility(View.GONE);
        }

        RequestBuilder<Drawable> request = Glide.with(context).load("file://" + paths.get(position));
        // Thumbnails are decoded at 153×160 and centre-cropped; skipMemoryCache(true) makes each
        // rebind reload rather than reuse an in-memory copy.
        RequestBuilder<Drawable> builder = request.apply(new RequestOptions().override(153, 160).centerCrop()
                .dontAnimate().skipMemoryCache(true)
                .placeholder(ImageIds.placeholder));
        // Cross-fade of 300 ms
        builder = builder.transition(DrawableTransitionOptions.withCrossFade(300));
        builder.into(holder.image);
        // Both branches set the tick image and the overlay, since a recycled holder may still show
        // another cell's selection.
        if (selected.get(position).equals(true)) {
            holder.check.setImageResource(DrawableIds.ic_medial_selected);
            holder.transparentOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.transparentOverlay.setVisibility(View.GONE);
            holder.check.setImageResource(DrawableIds.ic_medial_unselected);
        }

        // The position is fixed at bind time; it stays correct while items keep their places, and
        // the toggles in MediaSelectClickListener only call notifyItemChanged.
        holder.frameRoot.setOnClickListener(new MediaSelectClickListener(this, position));
    }

    @Override
    public MediaAdapter.MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.media_item_picker, parent, false);
        return new MediaViewHolder(view);
    }

    /**
     * The view with id image2 holds the tick icon and transparent holds the selection overlay, as
     * onBindViewHolder uses them.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public TextView duration;
        public ImageView image;
        public ImageView check;
        public ImageView transparentOverlay;
        public RelativeLayout frameRoot;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            duration = itemView.findViewById(ViewIds.tv_duration);
            image = itemView.findViewById(ViewIds.image);
            check = itemView.findViewById(ViewIds.image2);
            transparentOverlay = itemView.findViewById(ViewIds.transparent);
            frameRoot = itemView.findViewById(ViewIds.frame_root);
        }
    }
}
