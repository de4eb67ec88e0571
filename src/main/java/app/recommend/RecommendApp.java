/*
 * Value holder pairing an app title with a store URL, with equality, hashing and text form all
 * based on both fields.
 */
package app.recommend;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendApp {

    /**
     * Equal only to another RecommendApp whose title and URL both match under Intrinsics.areEqual.
     */
    public final String appTitle;
    public final String appUrl;

    public RecommendApp(String appTitle, String appUrl) {
        super();
        this.appTitle = appTitle;
        this.appUrl = appUrl;
    }

    public boolean equals(Object other) {
        if (this == other) { return true; }
        if (!(other instanceof RecommendApp)) { return false; }
        RecommendApp that = (RecommendApp) other;
        return Intrinsics.areEqual(this.appTitle, that.appTitle) && Intrinsics.areEqual(this.appUrl, that.appUrl);
    }

    public int hashCode() {
        // The title hash is multiplied by 31 and the URL hash is added, with a null field counting
        // as 0. Objects that are equal by equals therefore get the same value; when both fields
        // are null the result is 0*31+0 = 0.
        return ((appTitle != null) ? appTitle.hashCode() : 0) * 31 + ((appUrl != null) ? appUrl.hashCode() : 0);
    }

    public String toString() {
        return "RecommendApp(appTitle=" + this.appTitle + ", appUrl=" + this.appUrl + ")";
    }

}
