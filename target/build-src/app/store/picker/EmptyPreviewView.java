package app.store.picker;

import android.widget.ImageView;

import app.api.Material2;

/**
 * No-op PreviewView that fits where no preview is attached. It is not final, so a subclass can
 * override only the callbacks it needs.
 */
public class EmptyPreviewView implements PreviewView {

    @Override
    public void restore() {
    }
    @Override
    public void dismiss() {}

    @Override
    public void reset() {}

    @Override
    public void showProgress() {}

    @Override
    public void prepareItem() {}

    @Override
    public void showItem(Material2 item) {}

    @Override
    public void stopAnimation() {}

    @Override
    public void refresh() {}

    @Override
    public void loadImage(ImageView imageView) {}

    @Override
    public void release() {}
}
