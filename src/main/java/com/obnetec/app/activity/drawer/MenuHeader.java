/*
 * Section heading row in the drawer: it carries only a title, reports a count of zero and has no
 * icon, so getDrawable returns null.
 */
package com.obnetec.app.activity.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuHeader implements DrawerItem {
    private final String title;
    
    public MenuHeader(String header) {
        title = header;
    }

    public String getTitle() {
        return title;
    }
    
    public int getCount() {
        return 0;
    }
    
    public Drawable getDrawable(Context ctx) {
        return null;
    }
}
