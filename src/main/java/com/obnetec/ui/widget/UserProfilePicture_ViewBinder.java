/*
 * Binder entry that creates the binding for a UserProfilePicture, filling its name, shield and
 * picture view fields.
 */
package com.obnetec.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserProfilePicture_ViewBinder implements ViewBinder<UserProfilePicture> {
  @Override
  public Unbinder bind(Finder finder, UserProfilePicture target, Object source) {
    return new UserProfilePicture_ViewBinding<>(target, finder, source);
  }
}
