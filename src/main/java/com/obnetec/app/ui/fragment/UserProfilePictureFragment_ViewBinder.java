/*
 * Gives ButterKnife a binder for the fragment, and each bind call creates a fresh binding for the
 * target.
 */
package com.obnetec.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserProfilePictureFragment_ViewBinder implements ViewBinder<UserProfilePictureFragment> {
  @Override public Unbinder bind(Finder finder, UserProfilePictureFragment target, Object source) {
    return new UserProfilePictureFragment_ViewBinding<>(target, finder, source);
  }
}
