/*
 * ARGB colour constants for map shapes, several paired with a _TRANS or _FILL variant whose alpha
 * is 0x80, about half opacity.
 */
package com.obnetec.app.ui.view;

public interface ObnetecColors {
    int BROWN = 0x00904E06;
    int BROWN_TRANS = 0x80904E06;
    int GREEN = 0xFF99CC00;
    int GREEN_TRANS = 0x8099CC00;
    int DARK_GREEN = 0xFF489940;
    int DARK_BLUE = 0xFF0099CC;
    int LAKE_BLUE = 0xFF3298F7;
    int LAKE_BLUE_FILL = 0x803298F7;
    int MEDIUM_GREY = 0xFF626466;
    int MEDIUM_GREY_TRANS = 0x80626466;
    int RED = 0x00F54B09;
    int RED_TRANS = 0x80F54B09;
}
