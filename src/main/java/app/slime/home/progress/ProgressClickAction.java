package app.slime.home.progress;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.belbelor.slime.unity.common.store.StoreActivity;
import com.belbelor.slime.unity.common.store.StorePageFragment;

import app.api.Material2;
import app.guide.ui.UnlockManager;
import app.resource.download.DownloadStateKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Click on a store material. A finished download selects the material. Otherwise the download is
 * started once, with a ProgressObserver, and the material is opened with true.
 */
public final class ProgressClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final StorePageFragment.MaterialAdapter adapter;
    public final Material2 material;
    public final StorePageFragment.MaterialAdapter.VH holder;

    public ProgressClickAction(StorePageFragment.MaterialAdapter materialAdapter, Material2 material2, StorePageFragment.MaterialAdapter.VH vh) {
        super(1);
        this.adapter = materialAdapter;
        this.material = material2;
        this.holder = vh;
    }

    @Override
    public Unit invoke(View obj) {
        View view = (View) obj;
        UnlockManager instance = UnlockManager.INSTANCE;
        Intrinsics.checkNotNullParameter(view, "it");
        // Before any download the value can be null, and null counts as unfinished.
        Integer value = DownloadStateKt.getState(this.material).progress.getValue();
        // This runs in both branches and first: StoreActivity and ProgressObserver act only for the
        // current name, and a download with nothing left to fetch reaches 100 before it returns.
        boolean selecting = !Intrinsics.areEqual(this.adapter.getSelectedKey(), this.material.getFileName());
        if (selecting) {
            StoreActivity.currentSlime.setValue(this.material.getFileName());
        }
        if (value != null && value.intValue() == 100) {
            if (selecting) {
                instance.openMaterial(this.material.getFileName(), false);
                StoreActivity.materialSubject.onNext(this.material);
            }
        } else {
            // This runs on every unfinished tap, even while a download is already running. It comes
            // before the download, so it cannot hide the icon of a download that ends at once.
            instance.openMaterial(this.material.getFileName(), true);
            // A download that is already running is not restarted, so repeated taps add no second
            // observer.
            if (!DownloadStateKt.isDownloading(this.material)) {
                LiveData<Integer> download = DownloadStateKt.download(this.material);
                download.observeForever(new ProgressObserver(download, this));
                this.holder.bindMaterial(this.material);
            }
        }
        return Unit.INSTANCE;
    }
}
