/*
 * Merges one resource's progress into the unkeyed combined LiveData made by downloadList. One
 * observer per resource shares the progresses array, total and lastProgress with the others, and
 * follows the same sum, step and failure rules as the keyed batch observer, but leaves the
 * downloads map alone.
 */
package app.resource.download;

import androidx.lifecycle.LiveData;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** Adds one resource's progress to the combined progress of a list. */
public final class ListProgressObserver implements Observer {
    public final LiveData liveData;
    public final int index;
    public final MutableLiveData progress;
    public final int[] progresses;
    public final int total;
    public final Ref.LongRef lastProgress;

    public ListProgressObserver(LiveData liveData, int index, MutableLiveData progress, int[] progresses, int total, Ref.LongRef lastProgress) {
        this.liveData = liveData;
        this.index = index;
        this.progress = progress;
        this.progresses = progresses;
        this.total = total;
        this.lastProgress = lastProgress;
    }

    @Override
    public void onChanged(Object value) {
        Integer num2 = (Integer) value;
        // Once one resource has failed, the group stays at -1 and each other observer detaches.
        if (this.lastProgress.element == -1) {
            this.liveData.removeObserver(this);
            return;
        }
        if (num2 == null || num2.intValue() != -1) {
            this.progresses[this.index] = num2.intValue();
            // Example: four resources at 100, 100, 30 and 0 give 230*100/400 = 57.
            long percent = (((long) ArraysKt.sum(this.progresses)) * 100) / ((long) this.total);
            if (percent - this.lastProgress.element > 5 || num2.intValue() == 100) {
                this.progress.setValue(Integer.valueOf((int) percent));
                this.lastProgress.element = percent;
                if (percent == 100) {
                    // 100 is set a second time, and setValue delivers every call, so observers
                    // receive 100 twice.
                    this.progress.setValue(100);
                    this.liveData.removeObserver(this);
                    return;
                }
                return;
            }
            return;
        }
        this.lastProgress.element = -1;
        this.progress.setValue(-1);
        this.liveData.removeObserver(this);
    }
}
