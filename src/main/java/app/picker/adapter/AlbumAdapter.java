package app.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.ImageIds;
import app.picker.LayoutIds;
import app.picker.ViewIds;

import java.util.List;

/**
 * Album list. titles and coverPaths are parallel, and coverPaths must be at least as long as
 * titles. The adapter keeps the passed lists, so changes to them show after a notify.
 */
public class AlbumAdapter extends RecyclerView.g_2<RecyclerView.d0> {
    public List<String> titles;
    public List<String > coverPaths;
    public Context context;

    public AlbumAdapter(List<String> titles, List<String> coverPaths, Context context) {
        this.titles = titles;
        this.coverPaths = coverPaths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.d0 holderGeneric, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) holderGeneric;
        String title = titles.get(position);
        holder.title.setText(titles.get(position));
        // The cover is loaded from the path stored for that album, which VideoFragment sets to the
        // album's newest existing video.
        e.b.a.c_2.d(context) .k("file://" + coverPaths.get(position))
                .a(new e.b.a.q.e_2().h(300, 300).b().i(ImageIds.placeholder))
                .v(holder.cover);
    }

    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.album_item_picker, parent, false);
        return new AlbumViewHolder(view);
    }

    public class AlbumViewHolder extends RecyclerView.d0 {
        public TextView title;
        public ImageView cover;

        /**
         * Looks up the title and image views from album_item_picker.
         */
        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.title);
            cover = itemView.findViewById(ViewIds.image);
        }
    }
}
