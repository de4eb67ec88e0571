package app.store.picker;

import android.widget.ImageView;

import app.api.Material2;

/**
 * Callbacks the picker uses to drive the item preview and its popup.
 */
public interface PreviewView {
    void reset();

    void showProgress();

    void prepareItem();

    void showItem(Material2 item);

    void stopAnimation();

    void refresh();

    void loadImage(ImageView imageView);

    void restore();

    void release();

    void dismiss();
}
