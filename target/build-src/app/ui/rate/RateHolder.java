package app.ui.rate;

import q.q.k;

/**
 * Pairs a lifecycle owner with its RateCallback. Both fields can be reassigned.
 */
public final class RateHolder {
    public k lifecycleOwner;
    public RateCallback rateCallback;

    public RateHolder(k lifecycleOwner, RateCallback rateCallback) {
        this.lifecycleOwner = lifecycleOwner;
        this.rateCallback = rateCallback;
    }
}
