/*
 * Fills CommentsSegment's three view fields from the source view by id, requiring each view to
 * exist with the given type. unbind sets those fields back to null and drops the target. The
 * binding can be unbound only once.
 */
package com.obnetec.app.ui.fragment.segments;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class CommentsSegment_ViewBinding<T extends CommentsSegment> implements Unbinder {
  protected T target;

  public CommentsSegment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.addCommentBtn = finder.findRequiredViewAsType(source, R.id.addCommentBtn, "field 'addCommentBtn'", Button.class);
    target.noComments = finder.findRequiredViewAsType(source, R.id.nocommentsLabel, "field 'noComments'", TextView.class);
    target.commentContainer = finder.findRequiredViewAsType(source, R.id.commentsContainer, "field 'commentContainer'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addCommentBtn = null;
    target.noComments = null;
    target.commentContainer = null;

    this.target = null;
  }
}
