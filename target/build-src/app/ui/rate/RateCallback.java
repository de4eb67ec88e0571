package app.ui.rate;

/**
 * Callback carrying a single flag for whether a rating happened.
 */
public interface RateCallback {
    void onRated(boolean rated);
}
