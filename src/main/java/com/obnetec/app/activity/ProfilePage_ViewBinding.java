/*
 * Looks up the name, email and farm text views for a ProfilePage, each of which must exist and be
 * a TextView, and sets them to null on unbind.
 */
package com.obnetec.app.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class ProfilePage_ViewBinding<T extends ProfilePage> implements Unbinder {
  protected T target;

  public ProfilePage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.profileName = finder.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", TextView.class);
    target.profileEmail = finder.findRequiredViewAsType(source, R.id.profileEmail, "field 'profileEmail'", TextView.class);
    target.profileFarm = finder.findRequiredViewAsType(source, R.id.profileFarm, "field 'profileFarm'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileName = null;
    target.profileEmail = null;
    target.profileFarm = null;

    this.target = null;
  }
}
