/*
 * Looks up the five views of AssetImageWidgetHandler in the source by id, requiring each to exist
 * with the given type, and stores them in the handler's fields. unbind clears those fields and
 * drops the target, so the handler no longer holds the views.
 */
package com.obnetec.app.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

import me.grantland.widget.AutofitTextView;

public class AssetImageWidgetHandler_ViewBinding<T extends AssetImageWidgetHandler> implements Unbinder {
  protected T target;

  public AssetImageWidgetHandler_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.assetImage = finder.findRequiredViewAsType(source, R.id.assetImage, "field 'assetImage'", ImageView.class);
    target.assetNoImage = finder.findRequiredViewAsType(source, R.id.assetNoImage, "field 'assetNoImage'", TextView.class);
    target.assetNoImageLayout = finder.findRequiredViewAsType(source, R.id.assetNoImageLayout, "field 'assetNoImageLayout'", LinearLayout.class);
    target.addImageHintImage = finder.findRequiredViewAsType(source, R.id.addImageHintImage, "field 'addImageHintImage'", ImageView.class);
    target.assetSelectionHint = finder.findRequiredViewAsType(source, R.id.assetSelectionHint, "field 'assetSelectionHint'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.assetImage = null;
    target.assetNoImage = null;
    target.assetNoImageLayout = null;
    target.addImageHintImage = null;
    target.assetSelectionHint = null;

    this.target = null;
  }
}
