/*
 * Long-press handler for a material row that asks for confirmation before deleting it. onLongClick
 * builds a DeleteSlimeFragment with the material under "mtr" and sets a DeleteMaterialAction as
 * its onConfirm, so nothing is deleted unless the confirm button runs that action. On confirm the
 * action closes the dialog, drops the material from the stored group, deletes its files, posts its
 * file name to MainActivity.stateBus and removes the row from the adapter.
 */
package app.slime.home.progress;

import android.os.Bundle;
import android.view.View;

import com.belbelor.slime.unity.MainActivity;
import com.belbelor.slime.unity.common.store.StoreMyFragment;

import app.api.Material2;
import app.api.MaterialGroup;
import app.api.MaterialStore;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MaterialLongClick implements View.OnLongClickListener {
    public final StoreMyFragment.MaterialAdapter adapter;
    public final StoreMyFragment.MaterialItem item;

    public MaterialLongClick(StoreMyFragment.MaterialAdapter materialAdapter, StoreMyFragment.MaterialItem materialItem) {
        this.adapter = materialAdapter;
        this.item = materialItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        Material2 material = this.item.material;
        // Local class bound to this listener through MaterialLongClick.this, so it reads the item
        // and adapter of the row that was long-pressed.
        final class DeleteMaterialAction extends Lambda<Unit> implements Function1<DeleteSlimeFragment, Unit> {
            public DeleteMaterialAction() {
                super(1);
            }

            @Override
            public Unit invoke(DeleteSlimeFragment deleteSlimeFragment) {
                // invoke returns Unit, so DeleteSlimeClick does not dismiss again, and this call
                // is the only one that closes the dialog.
                deleteSlimeFragment.dismiss();
                int index = 0;
                String id = MaterialLongClick.this.item.material.getId();
                String name = MaterialLongClick.this.item.material.getName();
                String fileName = MaterialLongClick.this.item.material.getFileName();
                Integer zero = 0;
                // Rebuilds a Material2 with the same id, name and file name and with zeros, null
                // and false for the rest. list.remove locates the stored entry through equals on
                // this object.
                Material2 material22 = new Material2(fileName, id, zero, zero, name, null, zero, false);
                MaterialGroup loadGroup = MaterialStore.loadGroup();
                // Remove the material from the saved group and delete its files
                if (loadGroup != null && loadGroup.getList() != null && !loadGroup.getList().isEmpty()) {
                    List<Material2> list = loadGroup.getList();
                    list.remove(material22);
                    loadGroup.setList(list);
                    // The in-memory group and its JSON under "MyASMRMaterialGroup" are both
                    // replaced, so both hold the list without the material.
                    MaterialStore.cachedGroup = loadGroup;
                    MaterialStore.preferences.put("MyASMRMaterialGroup", MaterialStore.gson.toJson(loadGroup));
                    StringBuilder builder;
                    String separator;
                    // For file name "abc", a picture material loses Picture/abc.png. Any other
                    // material loses Assetbundles/Slimes/abc.slm and Picture/asmr_pattern_abc.png.
                    if (MaterialStore.isPictureMaterial(material22)) {
                        builder = new StringBuilder();
                        builder.append(Utils.getApp().getExternalFilesDir("Picture").getAbsolutePath());
                        separator = File.separator;
                    } else {
                        String absolutePath = Utils.getApp().getExternalFilesDir("Assetbundles").getAbsolutePath();
                        String separator1 = File.separator;
                        FileUtils.delete(absolutePath + separator1 + "Slimes" + separator1 + material22.getFileName() + ".slm");
                        builder = new StringBuilder();
                        builder.append(Utils.getApp().getExternalFilesDir("Picture").getAbsolutePath());
                        builder.append(separator1);
                        separator = "asmr_pattern_";
                    }
                    FileUtils.delete(builder.append(separator).append(material22.getFileName()).append(".png").toString());
                }
                // This step and the row removal run even when the group was null or empty, in
                // which case no files are deleted.
                MainActivity.stateBus.setValue(MaterialLongClick.this.item.material.getFileName());
                List<StoreMyFragment.MaterialItem> data = MaterialLongClick.this.adapter.getData();
                // Finds the first row with the same file name. index ends at -1 when none matches,
                // and then no row is removed.
                Iterator<StoreMyFragment.MaterialItem> iterator = data.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(iterator.next().material.getFileName(), MaterialLongClick.this.item.material.getFileName())) {
                        break;
                    }
                    index++;
                }
                if (index != -1) {
                    MaterialLongClick.this.adapter.remove(index);
                }
                return Unit.INSTANCE;
            }
        }

        DeleteMaterialAction deleteMaterialAction = new DeleteMaterialAction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mtr", material);
        DeleteSlimeFragment deleteSlimeFragment = new DeleteSlimeFragment();
        deleteSlimeFragment.setArguments(bundle);
        deleteSlimeFragment.onConfirm = deleteMaterialAction;
        deleteSlimeFragment.show(this.adapter.fragment.getParentFragmentManager(), "Alert");
        // Returning true consumes the long press.
        return true;
    }
}
