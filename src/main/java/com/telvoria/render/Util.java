package com.telvoria.render;

/**
 * Shared helpers: scratch vectors, the device language and geometry tests.
 */
public class Util {
    /**
     * Scratch vectors shared by the drawing and touch code on the render thread; their values
     * last only until the next helper that uses them.
     */
    public static final Vector2 origin = new Vector2(0, 0);
    public static final Vector2 offset = new Vector2(0, 0);

    private static String language = "";

    public static void setLanguage(String lang) {
        // Null is stored as an empty string, so later checks need no null test.
        language = (lang == null) ? "" : lang;
    }

    public static boolean isJapaneseLocale() {
        // Exact match only: "ja" matches, while "ja_JP" and "JA" do not.
        return "ja".equals(language);
    }

    public static float degreesToRadians(float degrees) {
        return degrees * (float) Math.PI / 180.0f;
    }

    /**
     * Even-odd ray casting test over the first n points, taken in order as the polygon's outline.
     */
    public static boolean isInsidePolygon(float x, float y, Vector2[] points, int n) {
        boolean inside = false;
        // j trails i by one and starts at the last point, so the edge closing the outline back to
        // the first point is tested too.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            Vector2 a = points[i];
            Vector2 b = points[j];
            // Only edges crossing the horizontal line through y count, which also keeps b.y - a.y
            // from being zero. Example: for the square (0,0) (10,0) (10,10) (0,10) and the point
            // (5,5), only the edge at x = 10 lies to the right, so the point is inside.
            if ((a.y > y) != (b.y > y)
                    && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }
}
