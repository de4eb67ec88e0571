/*
 * Watches a material's download progress after ShowItemAction starts the download. It unregisters
 * itself once the value reaches 100 or -1. When the download completes and the item's position is
 * still the picker's selected position, it routes the item by type and VIP status to showItem or
 * to clickItem with a code. It then opens the material unless the activity is creating a slime,
 * and posts AnimatorResetRunnable after 800 ms.
 */
package app.store.picker;

import androidx.lifecycle.LiveData;

import app.ActivityHelper;
import app.guide.ui.UnlockManager;
import app.guide.ui.VipManager;
import app.vip.status.VipStatus;

import androidx.lifecycle.Observer;

import unnamed.AnimatorResetRunnable;

public final class StatusObserver implements Observer {
    public final LiveData liveData;
    public final ShowItemAction parent;
    @Override
    public void onChanged(Object o) {
        // A null emission neither unregisters the observer nor triggers any action.
        Integer value = (Integer) o;
        // Stop observing once the download has finished or failed
        if ((value != null && value == 100) || (value != null && value == -1)){
            liveData.removeObserver(this);
        }
        // Comparing positions makes a finished download act only if nothing else was selected in
        // the meantime. Example: a download started at position 3; the user then picks position 5;
        // reaching 100 only unregisters.
        if (parent.position == parent.adapter.picker.selectedPosition && value != null && value == 100){
            MaterialPicker.PictureAdapter adapter = parent.adapter;
            // code starts at 222, used for non-VIP type 2 and for non-VIP type 1 that is not
            // ad-eligible; type 3 switches it to 111.
            int code =222;
            Integer type = parent.item.getType();
            if (type != null && type == 2) {
                if (!VipStatus.isVip2()) {
                    // Unlike the click path, clickItem is passed true and the adapter's current
                    // textSize flag.
                    adapter.clickItem(parent.item, code, true, adapter.textSize);
                }else{
                    adapter.picker.clickListener.showItem(parent.item);
                }
            }else {
                type = parent.item.getType();
                if (type != null && type == 3){
                    code = 111;
                    adapter.clickItem(parent.item, code, true, adapter.textSize);
                }else {
                    type = parent.item.getType();
                    if (type != null && type == 1) {
                        if (!VipStatus.isVip2()) {
                            if (!VipManager.isVideoAdEligible()) {
                                adapter.clickItem(parent.item, code, true, adapter.textSize);
                            } else if (!ActivityHelper.isConnected()) {
                                adapter.clickItem(parent.item, 0, true, adapter.textSize);
                            } else {
                                adapter.picker.clickListener.showItem(parent.item);
                            }
                        } else {
                            adapter.picker.clickListener.showItem(parent.item);
                        }
                    } else {
                        adapter.picker.clickListener.showItem(parent.item);
                    }
                }
            }
            // openMaterial is skipped while the activity's creatingSlime flag is set, but the
            // delayed reset below is still posted.
            if (!parent.adapter.picker.getMActivity().creatingSlime) {
                UnlockManager.INSTANCE.openMaterial(parent.item.getFileName(), false);
            }
            // The 800 ms delay goes to the picker's handler, so the reset runs later on that
            // handler's thread.
            parent.adapter.picker.handler.postDelayed(AnimatorResetRunnable.ALT_INSTANCE, (long) 800);
        }

    }
    public StatusObserver(LiveData value, ShowItemAction self) {
        liveData = value;
        parent = self;
    }
}
