package com.video.magician.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.video.magician.R;

/**
 * The strip under the sticker preview. Built with a Callback it lists the sticker images, the
 * first item clearing them all; built with an EditorListener it lists the text fonts, and a tap
 * opens the text dialog for that font.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    public interface Callback {
        void setStickerDrawable(int drawableRes);
    }

    public interface EditorListener {
        void onFontSelected(int fontIndex);
    }

    // 0 stands for "remove all" and sits first.
    public static final int[] STICKERS = {0, R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8};
    // Same order as TextStickerActivity.fontResIds.
    public static final int[] FONTS = {R.font.font_1, R.font.font_2, R.font.font_3, R.font.font_4, R.font.font_5, R.font.font_6};

    public Callback callback;
    public EditorListener editorListener;

    public StickerAdapter(Callback callback) {
        this.callback = callback;
    }

    public StickerAdapter(EditorListener editorListener) {
        this.editorListener = editorListener;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, final int position) {
        if (callback != null) {
            if (STICKERS[position] == 0) {
                holder.image.setVisibility(View.GONE);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText("Clear");
            } else {
                holder.label.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(STICKERS[position]);
            }
        } else {
            holder.image.setVisibility(View.GONE);
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText("Text");
            holder.label.setTypeface(ResourcesCompat.getFont(holder.label.getContext(), FONTS[position]));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.setStickerDrawable(STICKERS[position]);
                } else {
                    editorListener.onFontSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return callback != null ? STICKERS.length : FONTS.length;
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;

        public StickerHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_sticker);
            label = itemView.findViewById(R.id.tv_sticker);
        }
    }
}
