package com.video.magician.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.magician.R;
import com.video.magician.ui.PreviewActivity;

import java.io.File;
import java.util.List;

/**
 * My Creations grid: one cell per saved file with its thumbnail and name. A tap opens an image in
 * PreviewActivity and any other file (video, mp3) in an app that views it.
 */
public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.CreationHolder> {

    public Context context;
    public List<File> files;

    public MyCreationAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public CreationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(CreationHolder holder, int position) {
        final File file = files.get(position);
        holder.name.setText(file.getName());
        Glide.with(context).load(file).placeholder(R.drawable.creation_placeholder).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    Intent intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.video.magician.provider", file),
                            name.endsWith(".mp3") ? "audio/*" : "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class CreationHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView name;

        public CreationHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_creation);
            name = itemView.findViewById(R.id.tv_creation_name);
        }
    }
}
