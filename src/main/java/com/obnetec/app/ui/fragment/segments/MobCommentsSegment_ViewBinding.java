/*
 * Looks up MobCommentsSegment's three views in the source by id and assigns them to its fields.
 * unbind sets those fields to null and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.obnetec.app.ui.fragment.segments;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MobCommentsSegment_ViewBinding<T extends MobCommentsSegment> implements Unbinder {
  protected T target;

  public MobCommentsSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the string names the
    // field in that error.
    target.addCommentBtn = finder.findRequiredViewAsType(source, R.id.addCommentBtn, "field 'addCommentBtn'", Button.class);
    target.noComments = finder.findRequiredViewAsType(source, R.id.nocommentsLabel, "field 'noComments'", TextView.class);
    target.commentContainer = finder.findRequiredViewAsType(source, R.id.commentsContainer, "field 'commentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addCommentBtn = null;
    target.noComments = null;
    target.commentContainer = null;

    // Dropping the target releases the segment and makes any later unbind throw.
    this.target = null;
  }
}
