package app.resource.download;

import androidx.lifecycle.LiveData;

import i.x.c.s_2;

import q.q.q_2;
import q.q.r_2;

/** Adds one resource's progress to the combined progress of a list. */
public final class ListProgressObserver implements r_2 {
    public final LiveData liveData;
    public final int index;
    public final q_2 progress;
    public final int[] progresses;
    public final int total;
    public final s_2 lastProgress;

    public ListProgressObserver(LiveData liveData, int index, q_2 progress, int[] progresses, int total, s_2 lastProgress) {
        this.liveData = liveData;
        this.index = index;
        this.progress = progress;
        this.progresses = progresses;
        this.total = total;
        this.lastProgress = lastProgress;
    }

    @Override
    public void a(Object value) {
        Integer num2 = (Integer) value;
        if (num2 == null || num2.intValue() != -1) {
            this.progresses[this.index] = num2.intValue();
            // Slots 100 and 40 with a total of 200 give 140*100/200 = 70.
            long percent = (((long) r.a.k.a.V2(this.progresses)) * 100) / ((long) this.total);
            // Updates are throttled the same way as in CachedBatchObserver, using the lastProgress
            // shared across the list.
            if (percent - this.lastProgress.a > 5 || num2.intValue() == 100) {
                this.progress.k(Integer.valueOf((int) percent));
                this.lastProgress.a = percent;
                if (percent == 100) {
                    this.progress.k(100);
                    this.liveData.i(this);
                    return;
                }
                return;
            }
            return;
        }
        this.progress.k(-1);
        this.liveData.i(this);
    }
}
