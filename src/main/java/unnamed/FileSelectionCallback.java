/*
 * LiveData observer bound to a MainActivity that reacts to file names in two ways chosen by kind.
 * Kind 0 takes a newly chosen media name and, when it differs from status.currentMedia, schedules
 * its selection and makes it current. Kind 1 takes a deleted file name and removes that picture
 * from the media picker's picture list and from every category list. It then drops the "My" group
 * if it has become empty and refreshes the picture adapter.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.belbelor.slime.unity.MainActivity;

import app.ActivityHelper;
import app.api.Material2;
import app.api.MaterialGroup;
import app.store.picker.MaterialPicker;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import androidx.lifecycle.Observer;

public final class FileSelectionCallback implements Observer<Object> {
    public final int kind;
    public final Object target;

    public FileSelectionCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MaterialGroup materialGroup;
        int i = this.kind;
        // Any kind other than 0 or 1 throws a NullPointerException.
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // A file was deleted: drop it from the picker lists
            String str = (String) obj;
            // A null name is ignored, and nothing happens while mediaFragment is null.
            if (str != null) {
                MainActivity mainActivity = (MainActivity) this.target;
                Objects.requireNonNull(mainActivity);
                Intrinsics.checkNotNullParameter(str, "fileName");
                MaterialPicker materialPicker = mainActivity.mediaFragment;
                if (materialPicker != null) {
                    Intrinsics.checkNotNullParameter(str, "fileName");
                    Material2 item = null;
                    // The search stops at the first picture whose file name equals the deleted
                    // name, so later entries with the same name are left in place.
                    Iterator<Material2> it = materialPicker.pictures.iterator();
                    while (it.hasNext()) {
                        Material2 next = it.next();
                        if (Intrinsics.areEqual(next != null ? next.getFileName() : null, str)) {
                            item = next;
                            break;
                        }
                    }
                    // A name matching no picture leaves every list and adapter untouched.
                    if (item != null) {
                        materialPicker.pictures.remove(item);
                        Iterator<MaterialGroup> it2 = materialPicker.categories.iterator();
                        while (it2.hasNext()) {
                            List<Material2> list = it2.next().getList();
                            if (list != null) {
                                list.remove(item);
                            }
                        }
                        // Collects the groups titled "My" and keeps only the first one, or null
                        // when there is none.
                        Iterable iterable = materialPicker.categories;
                        ArrayList arrayList = new ArrayList();
                        Iterator it3 = iterable.iterator();
                        while (true) {
                            if (it3.hasNext()) {
                                Object next = it3.next();
                                if (Intrinsics.areEqual(((MaterialGroup) next).getTitle(), "My")) {
                                    arrayList.add(next);
                                }
                            } else {
                                materialGroup = (MaterialGroup) CollectionsKt.firstOrNull(arrayList);
                                break;
                            }
                        }
                        // An emptied "My" group is removed from the categories
                        if (materialGroup != null) {
                            List<Material2> list2 = materialGroup.getList();
                            if (list2 != null && list2.isEmpty()) {
                                // The group is removed by index 0 rather than by reference, so
                                // this relies on the "My" group being first in categories;
                                // otherwise another group would be removed.
                                materialPicker.categories.remove(0);
                                RecyclerView.Adapter categoryAdapter = materialPicker.categoryAdapter;
                                if (categoryAdapter != null) {
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // A deleted picture that was selected makes the adapter run
                        // clickItemDelayed(0, false, false); otherwise the adapter only redraws
                        // its items.
                        if (item.isSelected) {
                            MaterialPicker.PictureAdapter pictureAdapter = materialPicker.pictureAdapter;
                            if (pictureAdapter != null) {
                                pictureAdapter.clickItemDelayed(0, false, false);
                            }
                        } else {
                            RecyclerView.Adapter pictureAdapter2 = materialPicker.pictureAdapter;
                            if (pictureAdapter2 != null) {
                                pictureAdapter2.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        } else {
            String str2 = (String) obj;
            // Equality with the current media prevents rescheduling a name that is already
            // current, and null names are skipped.
            if (!Intrinsics.areEqual(str2, ((MainActivity) this.target).status.currentMedia) && str2 != null) {
                // The second argument of setCurrentMedia is true exactly when
                // ActivityHelper.isMediaValid rejects the name.
                MainActivity.scheduleSelectMedia$default((MainActivity) this.target, str2, false, 2);
                ((MainActivity) this.target).setCurrentMedia(str2, !ActivityHelper.isMediaValid(str2));
            }
        }
    }
}
