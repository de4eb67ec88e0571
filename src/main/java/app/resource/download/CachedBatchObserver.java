/*
 * Merges one resource's progress into a keyed group started by downloadGroup and, when the group
 * reaches 100 or fails, removes the group's key from the downloads map so that a later call can
 * start afresh. One observer is made per resource; all of them share the progresses array, total
 * and lastProgress and change them without a lock, relying on LiveData delivering on the main
 * thread.
 */
package app.resource.download;

import androidx.lifecycle.LiveData;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** Adds one resource's progress to a keyed batch and clears the key when the batch ends. */
public final class CachedBatchObserver implements Observer {
    public final LiveData liveData;
    public final int index;
    public final MutableLiveData progress;
    public final int[] progresses;
    public final int total;
    public final Ref.LongRef lastProgress;
    public final String downloadKey;
    public final List resNameList;

    public CachedBatchObserver(LiveData liveData, int index, MutableLiveData progress, int[] progresses, int total, Ref.LongRef lastProgress, String downloadKey, MutableLiveData existingProgress, List resNameList) {
        this.liveData = liveData;
        this.index = index;
        this.progress = progress;
        this.progresses = progresses;
        this.total = total;
        this.lastProgress = lastProgress;
        this.downloadKey = downloadKey;
        this.resNameList = resNameList;
    }

    /**
     * A value of -1 marks a failure. The key is cleared, the group shows -1, and this
     * observer detaches.
     */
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
            // The sum is scaled in long, and integer division rounds down, so 100 comes only when
            // every resource reports 100. Example: two resources at 100 and 99 give 199*100/200 =
            // 99.
            long percent = (((long) ArraysKt.sum(this.progresses)) * 100) / ((long) this.total);
            // Updates are sent only in steps of more than 5 points, but a resource reaching 100
            // always publishes, so the final 100 is not lost. Example: last 40, now 44, not 100:
            // nothing is sent.
            if (percent - this.lastProgress.element > 5 || num2.intValue() == 100) {
                this.progress.setValue(Integer.valueOf((int) percent));
                this.lastProgress.element = percent;
                if (percent == 100) {
                    // The key is removed before the final setValue, so anything reacting to 100
                    // already finds no running download.
                    ConcurrentHashMap<String, MutableLiveData<Integer>> concurrentHashMap = AssetDownloader.downloads;
                    synchronized (concurrentHashMap) {
                        concurrentHashMap.remove(this.downloadKey);
                    }
                    this.progress.setValue(100);
                    this.liveData.removeObserver(this);
                    return;
                }
                return;
            }
            return;
        }
        // A -1 from any single resource fails the whole group.
        ConcurrentHashMap<String, MutableLiveData<Integer>> concurrentHashMap2 = AssetDownloader.downloads;
        synchronized (concurrentHashMap2) {
            concurrentHashMap2.remove(this.downloadKey);
        }
        this.lastProgress.element = -1;
        this.progress.setValue(-1);
        this.liveData.removeObserver(this);
    }
}
