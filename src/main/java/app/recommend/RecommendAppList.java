/*
 * Holds a fixed list of seven recommended apps in a static field, built once when the class is
 * initialized.
 */
package app.recommend;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class RecommendAppList {

    /**
     * Entries keep this order and each URL is a Play Store details link. The first four share a
     * title but differ in URL, so under RecommendApp.equals all seven are distinct.
     */
    public static final List<RecommendApp> recommendApps = CollectionsKt.listOf(
            new RecommendApp("4D Live Wallpaper", "https://play.google.com/store/apps/details?id=com.example.recommend.app1"),
            new RecommendApp("4D Live Wallpaper", "https://play.google.com/store/apps/details?id=com.example.recommend.app2"),
            new RecommendApp("4D Live Wallpaper", "https://play.google.com/store/apps/details?id=com.example.recommend.app3"),
            new RecommendApp("4D Live Wallpaper", "https://play.google.com/store/apps/details?id=com.example.recommend.app4"),
            new RecommendApp("More Bitcoin", "https://play.google.com/store/apps/details?id=com.example.recommend.app5"),
            new RecommendApp("Cool Surfer", "https://play.google.com/store/apps/details?id=com.example.recommend.app6"),
            new RecommendApp("Draw Master 2021", "https://play.google.com/store/apps/details?id=com.example.recommend.app7")
    );

}
