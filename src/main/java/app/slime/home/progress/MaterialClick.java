/*
 * Click action for a material row: it stores the item's file name in StoreActivity.currentSlime
 * and then passes the same name, with false, to UnlockManager.openMaterial.
 */
package app.slime.home.progress;

import android.view.View;

import com.belbelor.slime.unity.common.store.StoreActivity;
import com.belbelor.slime.unity.common.store.StoreMyFragment;

import app.guide.ui.UnlockManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MaterialClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final StoreMyFragment.MaterialItem item;

    public MaterialClick(StoreMyFragment.MaterialItem item) {
        super(1);
        this.item = item;
    }

    @Override
    public Unit invoke(View view) {
        // The item is fixed at construction, so each row needs its own instance.
        StoreActivity.currentSlime.setValue(this.item.material.getFileName());
        UnlockManager.INSTANCE.openMaterial(this.item.material.getFileName(), false);
        return Unit.INSTANCE;
    }
}
