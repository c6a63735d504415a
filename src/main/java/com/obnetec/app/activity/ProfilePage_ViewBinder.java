/*
 * Returns a ProfilePage_ViewBinding, which fills the profile page's three text fields from the
 * source and clears them on unbind.
 */
package com.obnetec.app.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfilePage_ViewBinder implements ViewBinder<ProfilePage> {
  @Override
  public Unbinder bind(Finder finder, ProfilePage target, Object source) {
    return new ProfilePage_ViewBinding<>(target, finder, source);
  }
}
