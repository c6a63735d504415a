/*
 * Looks up the comments box and both buttons in the source by id and stores them in the dialog's
 * fields; unbind clears them again.
 */
package com.obnetec.app.ui.dialog;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MarkCompleteDialog_ViewBinding<T extends MarkCompleteDialog> implements Unbinder {
  protected T target;

  public MarkCompleteDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, fails with the quoted field
    // named in the message.
    target.mCommentsEditText = finder.findRequiredViewAsType(source, R.id.commentsEditText, "field 'mCommentsEditText'", EditText.class);
    target.mCancelButton = finder.findRequiredViewAsType(source, R.id.cancelButton, "field 'mCancelButton'", Button.class);
    target.mOkButton = finder.findRequiredViewAsType(source, R.id.okButton, "field 'mOkButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentsEditText = null;
    target.mCancelButton = null;
    target.mOkButton = null;

    this.target = null;
  }
}
