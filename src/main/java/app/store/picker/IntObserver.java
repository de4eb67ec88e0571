/*
 * Ignores the emitted value and, on each change, asks the adapter to rebind download progress for
 * its item into its holder. The holder must be a DownloadHolder, or the cast in onChanged throws.
 */
package app.store.picker;

import app.api.Material2;

import androidx.lifecycle.Observer;

public final class IntObserver<T> implements Observer {
    public final MaterialPicker.PictureAdapter adapter;
    public final Material2 item;
    public final MaterialPicker.PictureAdapter.PictureHolderBase holder;

    public IntObserver(MaterialPicker.PictureAdapter adapter, Material2 item, MaterialPicker.PictureAdapter.PictureHolderBase holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onChanged(Object it) {
        this.adapter.bindProgress(this.item, (MaterialPicker.PictureAdapter.DownloadHolder) this.holder);
    }

}
