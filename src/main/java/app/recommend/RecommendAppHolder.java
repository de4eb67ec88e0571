package app.recommend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class RecommendAppHolder {

    /**
     * Shared mutable static; it stays null until something assigns it.
     */
    public static RecommendApp current;

    /**
     * Opens the recommended app's store page (its appUrl). A failure to start it, for example
     * when no app handles the link, is ignored.
     */
    public static void goTo(Activity activity, RecommendApp app) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appUrl)));
        } catch (Exception e) {
            // nothing opens
        }
    }

}
