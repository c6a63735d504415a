/*
 * Callback that reports the position and title of a selected drawer row.
 */
package com.obnetec.app.activity.drawer;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position, String title);
}
