/*
 * Fills the fragment's three view fields by id from the source, failing if a view is missing or
 * has the wrong type. unbind sets those fields to null and releases the target.
 */
package com.obnetec.app.ui.fragment;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class UserProfilePictureFragment_ViewBinding<T extends UserProfilePictureFragment> implements Unbinder {
  protected T target;

  public UserProfilePictureFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mUserDisplayName = finder.findRequiredViewAsType(source, R.id.userProfileName, "field 'mUserDisplayName'", TextView.class);
    target.mUserProfileShield = finder.findRequiredViewAsType(source, R.id.userProfileShield, "field 'mUserProfileShield'", TextView.class);
    target.mUserProfilePicture = finder.findRequiredViewAsType(source, R.id.userProfilePicture, "field 'mUserProfilePicture'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserDisplayName = null;
    target.mUserProfileShield = null;
    target.mUserProfilePicture = null;

    this.target = null;
  }
}
