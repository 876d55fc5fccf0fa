/*
 * Supplies the intro pages from two parallel arrays, repeating them by taking the adapter position
 * modulo the array length. The item count is Integer.MAX_VALUE, so a forward scroll practically
 * never reaches the last item.
 */
package com.video.magician.ui.startup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.magician.R;

/**
 * The intro's pages, repeated without end so the auto-scroll keeps moving forward.
 */
public class IntroPageAdapter extends RecyclerView.Adapter<IntroPageAdapter.PageHolder> {
    /**
     * images and texts are read with the same index, so they must keep the same length and order
     * to pair each picture with its caption.
     */
    public static final int[] images = {R.mipmap.pager_editor, R.mipmap.pager_sticker, R.mipmap.pager_motion};
    public static final String[] texts = {"Video Editor", "Add Text And\nSticker", "Fast and Slow\nMotion"};
    public final Context context;

    public IntroPageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_intro_page, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        // For example, position 7 gives 7 % 3 = 1, which is the sticker image with its caption.
        holder.imageView.setImageResource(images[position % images.length]);
        holder.textView.setText(texts[position % texts.length]);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;

        public PageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.root);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }
}
