/*
 * Looks up the five SyncAccountPage views in source when constructed and stores them in the page's
 * fields. unbind clears them again.
 */
package com.obnetec.app.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class SyncAccountPage_ViewBinding<T extends SyncAccountPage> implements Unbinder {
  protected T target;

  public SyncAccountPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type throws here instead of
    // leaving a field null.
    target.avatar = finder.findRequiredViewAsType(source, R.id.picture, "field 'avatar'", ImageView.class);
    target.accountName = finder.findRequiredViewAsType(source, R.id.name, "field 'accountName'", TextView.class);
    target.dateSynced = finder.findRequiredViewAsType(source, R.id.dateSynced, "field 'dateSynced'", TextView.class);
    target.startSync = finder.findRequiredViewAsType(source, R.id.startBackup, "field 'startSync'", Button.class);
    target.statusText = finder.findRequiredViewAsType(source, R.id.status, "field 'statusText'", TextView.class);
  }

  /**
   * Calling unbind more than once throws, because the first call already cleared the target.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.accountName = null;
    target.dateSynced = null;
    target.startSync = null;
    target.statusText = null;

    this.target = null;
  }
}
