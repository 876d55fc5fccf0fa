/*
 * Binds album rows, each with a title and a cover image that Glide loads from a local file path.
 * Both lists are held by reference and must share length and order. The item count comes from
 * titles alone, so a shorter coverPaths list would fail on bind.
 */
package app.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.picker.ImageIds;
import app.picker.LayoutIds;
import app.picker.ViewIds;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<String> titles;
    public List<String > coverPaths;
    public Context context;

    /**
     * VideoFragment passes its own albumNames and albumPaths, so later changes to those lists show
     * here after a notify call.
     */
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderGeneric, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) holderGeneric;
        String title = titles.get(position);
        holder.title.setText(titles.get(position));
        Glide.with(context) .load("file://" + coverPaths.get(position))
                .apply(new RequestOptions().override(300, 300).centerCrop().placeholder(ImageIds.placeholder))
                .into(holder.cover);
    }

    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.album_item_picker, parent, false);
        return new AlbumViewHolder(view);
    }

    /**
     * Finds the title and cover views once per inflated row, so binding avoids repeated lookups.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView cover;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.title);
            cover = itemView.findViewById(ViewIds.image);
        }
    }
}
