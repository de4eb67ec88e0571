package app.slime.home.progress;

import com.belbelor.slime.unity.common.store.StorePageFragment;

import app.api.Material2;

import q.q.r_2;

public final class MaterialObserver<T> implements r_2 {
    public final StorePageFragment.MaterialAdapter.VH holder;
    public final Material2 material;

    public MaterialObserver(StorePageFragment.MaterialAdapter.VH vh, Material2 material2) {
        this.holder = vh;
        this.material = material2;
    }

    /**
     * Every emission rebinds the holder with the captured material. The emitted value is ignored.
     */
    @Override
    public void a(Object o) {
        this.holder.bindMaterial(this.material);
    }
}
