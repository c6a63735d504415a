/*
 * Drawer row whose icon is drawn from an icon font glyph at a chosen size.
 */
package com.obnetec.app.activity.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

public class IconicDrawerMenuItem implements DrawerItem {
    private final String title;
    private final int count;
    private final IIcon icon;
    private final int size;

    public IconicDrawerMenuItem(String title, int count, IIcon icon, int size) {
        this.title = title;
        this.count = count;
        this.icon = icon;
        this.size = size;
    }
    
    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public Drawable getDrawable(Context ctx) {
        // Builds a fresh white drawable on every call, sized to size dp with 4 dp of padding, so
        // no two callers share one drawable object.
        return new IconicsDrawable(ctx).color(0xFFFFFFFF).sizeDp(size).paddingDp(4).icon(icon);    
    }
}
