/*
 * Fills the three view fields of a UserProfilePicture by id when it is built, with each lookup
 * required and type-checked, and clears them on unbind.
 */
package com.obnetec.ui.widget;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class UserProfilePicture_ViewBinding<T extends UserProfilePicture> implements Unbinder {
  protected T target;

  public UserProfilePicture_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mUserDisplayName = finder.findRequiredViewAsType(source, R.id.userProfileName, "field 'mUserDisplayName'", TextView.class);
    target.mUserProfileShield = finder.findRequiredViewAsType(source, R.id.userProfileShield, "field 'mUserProfileShield'", TextView.class);
    target.mUserProfilePicture = finder.findRequiredViewAsType(source, R.id.userProfilePicture, "field 'mUserProfilePicture'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, since target is set to null after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserDisplayName = null;
    target.mUserProfileShield = null;
    // Once this is null, the widget's bitmap callback skips updating the picture.
    target.mUserProfilePicture = null;

    this.target = null;
  }
}
