/*
 * Binds the views of a ReadTaskFragment to its fields with ButterKnife and releases them again.
 * The constructor finds each view by id in source through the Finder, casts it to the field's type
 * and stores it on target. unbind sets the same twelve fields back to null and then drops target,
 * so each binding can be unbound only once.
 */
package com.obnetec.app.ui.fragment;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.UserProfilePicture;

public class ReadTaskFragment_ViewBinding<T extends ReadTaskFragment> implements Unbinder {
  protected T target;

  /**
   * source is the root searched for every id. The Finder decides how that root is searched.
   */
  public ReadTaskFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required. If an id is missing from source, or the view has another type,
    // ButterKnife throws an error that names the quoted field. The layout therefore has to hold
    // all twelve ids before the fragment can bind.
    target.mUrgencyBar = finder.findRequiredViewAsType(source, R.id.urgencyBar, "field 'mUrgencyBar'", RatingBar.class);
    target.mTaskNameEditText = finder.findRequiredViewAsType(source, R.id.taskEditText, "field 'mTaskNameEditText'", EditText.class);
    target.mTaskDescriptionEditText = finder.findRequiredViewAsType(source, R.id.taskDescriptionEditText, "field 'mTaskDescriptionEditText'", EditText.class);
    target.mDueDateEditText = finder.findRequiredViewAsType(source, R.id.dueDateEditText, "field 'mDueDateEditText'", TextView.class);
    target.mPaddockEditText = finder.findRequiredViewAsType(source, R.id.paddockEditText, "field 'mPaddockEditText'", TextView.class);
    target.mDateCreated = finder.findRequiredViewAsType(source, R.id.dateCreated, "field 'mDateCreated'", TextView.class);
    target.assigneeEditText = finder.findRequiredViewAsType(source, R.id.assigneeEditText, "field 'assigneeEditText'", TextView.class);
    target.assigneeText = finder.findRequiredViewAsType(source, R.id.assigneeText, "field 'assigneeText'", TextView.class);
    target.daysLeftText = finder.findRequiredViewAsType(source, R.id.daysLeftText, "field 'daysLeftText'", TextView.class);
    target.mCreatorThumb = finder.findRequiredViewAsType(source, R.id.creatorThumb, "field 'mCreatorThumb'", UserProfilePicture.class);
    target.mCreatorLabel = finder.findRequiredViewAsType(source, R.id.creatorLabel, "field 'mCreatorLabel'", TextView.class);
    target.inventoryImageContainer = finder.findRequiredViewAsType(source, R.id.imageContainer, "field 'inventoryImageContainer'", FrameLayout.class);
  }

  /**
   * Clears exactly the fields set in the constructor, so the fragment no longer holds any view
   * after its layout is gone.
   */
  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. A second call fails at once instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUrgencyBar = null;
    target.mTaskNameEditText = null;
    target.mTaskDescriptionEditText = null;
    target.mDueDateEditText = null;
    target.mPaddockEditText = null;
    target.mDateCreated = null;
    target.assigneeEditText = null;
    target.assigneeText = null;
    target.daysLeftText = null;
    target.mCreatorThumb = null;
    target.mCreatorLabel = null;
    target.inventoryImageContainer = null;

    // Dropping the reference releases the fragment and also arms the check above for any later
    // call.
    this.target = null;
  }
}
