/*
 * Fills the drawerLayout and navigationDrawer fields of a DashboardPage from the source's views,
 * and sets both back to null on unbind.
 */
package com.obnetec.app.activity;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class DashboardPage_ViewBinding<T extends DashboardPage> implements Unbinder {
  protected T target;

  public DashboardPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationDrawer = finder.findRequiredViewAsType(source, R.id.navigationDrawer, "field 'navigationDrawer'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drawerLayout = null;
    target.navigationDrawer = null;

    this.target = null;
  }
}
