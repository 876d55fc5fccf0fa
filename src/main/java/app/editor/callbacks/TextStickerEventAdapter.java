/*
 * Implements StickerView.StickerListener for the text sticker screen with every callback left
 * empty. Registering it means sticker add, edit and touch events reach this object but have no
 * effect. Any reaction to a sticker event would go in the matching method here.
 */
package app.editor.callbacks;

import com.video.magician.sticker.StickerView;
import com.video.magician.ui.TextStickerActivity;
import app.sticker.Sticker;

public class TextStickerEventAdapter implements StickerView.StickerListener {
    public final TextStickerActivity activity;

    public TextStickerEventAdapter(TextStickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerAdded(Sticker sticker) {

    }

    @Override
    public void onStickerClicked(Sticker sticker) {

    }

    @Override
    public void onStickerDeleted(Sticker sticker) {

    }

    @Override
    public void onStickerDragged(Sticker sticker) {

    }

    @Override
    public void onStickerZoomed(Sticker sticker) {

    }

    @Override
    public void onStickerFlipped(Sticker sticker) {

    }

    @Override
    public void onStickerTouched(Sticker sticker) {

    }

}
