/*
 * Drawer row for a user account: a fixed title, plus an email and a thumbnail bitmap in public
 * mutable fields that callers read and replace directly.
 */
package com.obnetec.app.activity.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class UserMenuItem implements DrawerItem {
    private final String title;
    public String email;
    public Bitmap thumbnail;

    public UserMenuItem(String title, String email, Bitmap thumbnail) {
        this.title = title;
        this.email = email;
        this.thumbnail = thumbnail;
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
