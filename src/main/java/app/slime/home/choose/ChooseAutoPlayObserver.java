/*
 * Watches a download's progress LiveData, which a row click registers with observeForever, and
 * switches to the clicked item once the download finishes. It removes itself when the value is 100
 * or -1, because no lifecycle ever detaches it. It acts on a value of 100 only if the clicked row
 * is still the adapter's selected row. In that case it starts Unity auto-play when the
 * controller's autoPlay flag is off, passes the item to the choose callback, and posts a reset
 * runnable 800 ms later.
 */
package app.slime.home.choose;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.slime.unity.UnityAPI;

import unnamed.AnimatorResetRunnable;

public final class ChooseAutoPlayObserver implements Observer {

    public final LiveData liveData;
    public final ItemClickAction owner;

    public ChooseAutoPlayObserver(LiveData liveData, ItemClickAction itemClickAction) {
        this.liveData = liveData;
        this.owner = itemClickAction;
    }

    @Override
    public void onChanged(Object obj) {
        Integer num = (Integer) obj;
        // Both 100 and -1 end the observation, and a null value never removes it.
        if ((num != null && num.intValue() == 100) || (num != null && num.intValue() == -1)) {
            this.liveData.removeObserver(this);
        }
        // Tap row 3, then row 5 before row 3 finishes: selectedPosition becomes 5, so row 3's
        // completion only unregisters and switches nothing.
        if (this.owner.position == this.owner.adapter.selectedPosition && num != null && num.intValue() == 100) {
            // startAutoPlay is skipped when the controller already has its autoPlay flag set.
            if (!this.owner.adapter.controller.autoPlay) {
                UnityAPI.startAutoPlay();
            }
            this.owner.adapter.controller.chooseCallback.invoke(this.owner.data);//将已下载的切换物料
            this.owner.adapter.handler.postDelayed(AnimatorResetRunnable.DEFAULT_INSTANCE, 800L);
        }
    }
}
