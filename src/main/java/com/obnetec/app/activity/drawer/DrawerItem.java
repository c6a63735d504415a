/*
 * Contract for a navigation drawer row: a title, a count and an icon.
 */
package com.obnetec.app.activity.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface DrawerItem {
    String getTitle();
    int getCount();
    Drawable getDrawable(Context context);
}
