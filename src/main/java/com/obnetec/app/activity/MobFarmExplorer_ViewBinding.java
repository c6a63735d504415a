/*
 * Binds the loading spinner and the drawer of a MobFarmExplorer, and sets both to null on unbind.
 */
package com.obnetec.app.activity;

import android.support.v4.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.app.ui.view.ProgressWheel;

public class MobFarmExplorer_ViewBinding<T extends MobFarmExplorer> implements Unbinder {
  protected T target;

  public MobFarmExplorer_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.progressWheel = finder.findRequiredViewAsType(source, R.id.loading_spinner, "field 'progressWheel'", ProgressWheel.class);
    // The drawer is looked up under the id container; the view with that id must be a DrawerLayout
    // or the lookup throws.
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.container, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind is one-shot: it throws once target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressWheel = null;
    target.mDrawerLayout = null;

    this.target = null;
  }
}
