/*
 * Observer that ignores the value it receives and, on every change, calls bindMaterial on the
 * stored holder with the material fixed at construction.
 */
package app.slime.home.progress;

import com.belbelor.slime.unity.common.store.StorePageFragment;

import app.api.Material2;

import androidx.lifecycle.Observer;

public final class MaterialObserver implements Observer<Object> {
    public final StorePageFragment.MaterialAdapter.VH holder;
    public final Material2 material;

    public MaterialObserver(StorePageFragment.MaterialAdapter.VH vh, Material2 material2) {
        this.holder = vh;
        this.material = material2;
    }

    @Override
    public void onChanged(Object o) {
        this.holder.bindMaterial(this.material);
    }
}
