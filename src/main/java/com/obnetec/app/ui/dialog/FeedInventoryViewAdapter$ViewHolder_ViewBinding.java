/*
 * Binds and releases the seven view fields of a FeedInventoryViewAdapter row holder, with the same
 * required-lookup and clear-once rules as the dialog binding.
 */
package com.obnetec.app.ui.dialog;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class FeedInventoryViewAdapter$ViewHolder_ViewBinding<T extends FeedInventoryViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FeedInventoryViewAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The typed lookups throw if the id is missing from the row or the view has the wrong class.
    // The lookup for self, at the end, only checks that the view is present, since any View fits
    // the field.
    target.storageCount = finder.findRequiredViewAsType(source, R.id.storageCount, "field 'storageCount'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = finder.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.pastureName = finder.findRequiredViewAsType(source, R.id.pastureName, "field 'pastureName'", TextView.class);
    target.storageType = finder.findRequiredViewAsType(source, R.id.storageType, "field 'storageType'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.self = finder.findRequiredView(source, R.id.self, "field 'self'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Setting target to null afterwards makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storageCount = null;
    target.mTitle = null;
    target.mDescription = null;
    target.pastureName = null;
    target.storageType = null;
    target.progressBar = null;
    target.self = null;

    this.target = null;
  }
}
