/*
 * When run, restores the slime editing screen and registers a slime as a new material: it hides
 * the unlock icon, shows the edit view, resumes current media, stores the material, then adds the
 * slime to the picker if one exists.
 */
package app.guide.ui;

import android.view.View;

import com.belbelor.slime.unity.MainActivity;

import app.api.Material2;
import app.api.MaterialStore;
import app.store.picker.MaterialPicker;

public final class AddSlimeRunnable implements Runnable {
    public final MainActivity activity;
    public final String slimeId;
    public final String slimeName;

    /**
     * The name comes before the id here, the reverse of the field order.
     */
    public AddSlimeRunnable(MainActivity activity, String slimeName, String slimeId) {
        this.activity = activity;
        this.slimeName = slimeName;
        this.slimeId = slimeId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.hideUnlockIcon();
        View editView = this.activity.editView;
        if (editView != null) {
            editView.setVisibility(0);
        }
        this.activity.playCurrentMedia();
        String name = this.slimeName;
        String id = this.slimeId;
        // The key is the id with a fixed prefix, so id "42" gives "my_material_slime_42"; the
        // other material fields get zeros, a null and false.
        String materialKey = "my_material_slime_" + id;
        Integer zero = 0;
        MaterialStore.addMaterial(new Material2(id, materialKey, zero, zero, name, null, zero, false));
        MaterialPicker materialPicker = this.activity.mediaFragment;
        if (materialPicker != null) {
            materialPicker.addMaterial(this.slimeId, true, this.slimeName);
        }
    }
}
