/*
 * Looks up the explorer's spinner, darkening overlay, floating action menu and drawer layout in
 * source, and assigns them to its fields. unbind nulls those fields and can run only once.
 */
package com.obnetec.app.activity;

import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.app.ui.view.ProgressWheel;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class TaskAndPaddockFarmExplorer_ViewBinding<T extends TaskAndPaddockFarmExplorer> implements Unbinder {
  protected T target;

  public TaskAndPaddockFarmExplorer_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required and must match its class, or the lookup throws.
    target.progressWheel = finder.findRequiredViewAsType(source, R.id.loading_spinner, "field 'progressWheel'", ProgressWheel.class);
    target.darkenFilter = finder.findRequiredViewAsType(source, R.id.darkenFilter, "field 'darkenFilter'", ImageView.class);
    target.actionMenu = finder.findRequiredViewAsType(source, R.id.actionPanel, "field 'actionMenu'", FloatingActionsMenu.class);
    target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.rootContainer, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  /**
   * The target is cleared last, so a second unbind call throws instead of silently doing nothing.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressWheel = null;
    target.darkenFilter = null;
    target.actionMenu = null;
    target.mDrawerLayout = null;

    this.target = null;
  }
}
