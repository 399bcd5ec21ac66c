package com.telvoria.render;

/**
 * How a character is turned and shifted when text is laid out in vertical columns; offsets are in
 * font sizes.
 */
public class GlyphMetrics {
    /** Characters drawn turned a quarter: long vowel mark, dashes, tildes, brackets. */
    private static final String TURNED = "\u30fc\u2015\u2014\u2010-\uff5e\u301c~\u2026"
            + "()\uff08\uff09\u300c\u300d\u300e\u300f\u3010\u3011[]\uff3b\uff3d<>\u3008\u3009";
    /** Characters moved to the upper right of their cell: comma, full stop, small kana. */
    private static final String SHIFTED = "\u3001\u3002\uff0c\uff0e"
            + "\u3041\u3043\u3045\u3047\u3049\u3063\u3083\u3085\u3087\u308e"
            + "\u30a1\u30a3\u30a5\u30a7\u30a9\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6";

    /**
     * One shared instance per kind. Its fields are final, so no caller can change what another
     * receives.
     */
    private static final GlyphMetrics TURN = new GlyphMetrics(90.0f, 0.0f, 0.0f);
    private static final GlyphMetrics SHIFT = new GlyphMetrics(0.0f, 0.6f, -0.6f);

    public final float rotation;
    public final float offsetX;
    public final float offsetY;

    private GlyphMetrics(float rotation, float offsetX, float offsetY) {
        this.rotation = rotation;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * @return how to draw the character, or null when it is drawn upright in place
     */
    public static GlyphMetrics findGlyph(String character) {
        // Only single chars are looked up. Without this check, contains would also match a run
        // such as "()" or "[]". Empty strings and two-char surrogate pairs get null.
        if (character.length() != 1) {
            return null;
        }
        if (TURNED.contains(character)) {
            return TURN;
        }
        if (SHIFTED.contains(character)) {
            return SHIFT;
        }
        return null;
    }
}
