/*
 * Drawer row whose icon comes from a drawable resource id.
 */
package com.obnetec.app.activity.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceIconDrawerMenuItem implements DrawerItem {
    private final String title;
    private final int count;
    private final int iconRes;

    public ResourceIconDrawerMenuItem(String title, int count, int iconRes) {
        this.title = title;
        this.count = count;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public Drawable getDrawable(Context ctx) {
        // Resolves the resource again on each call through Context.getDrawable, which needs API
        // level 21 and throws Resources.NotFoundException for an unknown id.
        return ctx.getDrawable(iconRes);
    }
}
