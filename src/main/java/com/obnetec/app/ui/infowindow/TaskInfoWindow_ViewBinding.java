/*
 * Assigns each of the target's six view fields by looking its id up in the source as a required
 * view of the given type, and sets them back to null on unbind.
 */
package com.obnetec.app.ui.infowindow;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.UserProfilePicture;

public class TaskInfoWindow_ViewBinding<T extends TaskInfoWindow> implements Unbinder {
  /**
   * Kept until unbind sets it to null; a null target marks the bindings as already cleared.
   */
  protected T target;

  public TaskInfoWindow_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name goes into the error raised when the view is absent or of another type.
    target.mAssignedToThumbnail = finder.findRequiredViewAsType(source, R.id.assignedToThumbnail, "field 'mAssignedToThumbnail'", UserProfilePicture.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mImageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.daysLeftText = finder.findRequiredViewAsType(source, R.id.daysLeft, "field 'daysLeftText'", TextView.class);
    target.mRatingbarSmall = finder.findRequiredViewAsType(source, R.id.ratingbar_Small, "field 'mRatingbarSmall'", RatingBar.class);
    target.mDescription = finder.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAssignedToThumbnail = null;
    target.mTitle = null;
    target.mImageView = null;
    target.daysLeftText = null;
    target.mRatingbarSmall = null;
    target.mDescription = null;

    this.target = null;
  }
}
