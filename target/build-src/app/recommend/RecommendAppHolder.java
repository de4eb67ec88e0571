package app.recommend;

public final class RecommendAppHolder {

    /**
     * Shared mutable static; it stays null until something assigns it.
     */
    public static RecommendApp current;

}
