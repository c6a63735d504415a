package com.obnetec.api.util;

/**
 * Splits and packs colours held as ints (0xAARRGGBB).
 */
public class ColorUtil {

    private ColorUtil() {
    }

    /** Returns alpha, red, green, blue in that order. */
    public static int[] decompressAlphaRGB(int argb) {
        // Alpha uses >>> so the sign bit does not spread; e.g. 0x80FF0000 gives 128, 255, 0, 0.
        return new int[]{(argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF};
    }

    /** Returns red, green, blue in that order. */
    public static int[] decompressRGB(int rgb) {
        // The masks are needed because >> keeps the sign, and any alpha bits above red are
        // dropped.
        return new int[]{(rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF};
    }

    public static int compressAlphaRGB(int alpha, int red, int green, int blue) {
        // Each part is cut to its low 8 bits, so 256 packs as 0.
        return ((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }
}
