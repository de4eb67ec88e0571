/*
 * Plain holder that pairs a LifecycleOwner with a RateCallback. Both fields are set in the
 * constructor and stay writable.
 */
package app.ui.rate;

import androidx.lifecycle.LifecycleOwner;

public final class RateHolder {
    public LifecycleOwner lifecycleOwner;
    public RateCallback rateCallback;

    public RateHolder(LifecycleOwner lifecycleOwner, RateCallback rateCallback) {
        this.lifecycleOwner = lifecycleOwner;
        this.rateCallback = rateCallback;
    }
}
