/*
 * Finds the five views the fragment uses (a widget container, the image, a hint icon, an
 * autofitting hint text and a no-image layout) in the source hierarchy and stores them in the
 * fragment's fields. unbind nulls the same fields and its own target, so the fragment keeps no
 * views afterwards, and a second unbind throws.
 */
package com.obnetec.app.ui.fragment.image;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

import me.grantland.widget.AutofitTextView;

public class AssetImageHandlerFragment_ViewBinding<T extends AssetImageHandlerFragment> implements Unbinder {
  protected T target;

  public AssetImageHandlerFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.assetImageWidgetLayout = finder.findRequiredViewAsType(source, R.id.assetImageWidgetLayout, "field 'assetImageWidgetLayout'", RelativeLayout.class);
    target.assetImage = finder.findRequiredViewAsType(source, R.id.assetImage, "field 'assetImage'", ImageView.class);
    target.addImageHintImage = finder.findRequiredViewAsType(source, R.id.addImageHintImage, "field 'addImageHintImage'", ImageView.class);
    // The field imgSelectionHint is bound to the id assetSelectionHint, and the quoted name in
    // failure messages is the field's, not the id's.
    target.imgSelectionHint = finder.findRequiredViewAsType(source, R.id.assetSelectionHint, "field 'imgSelectionHint'", AutofitTextView.class);
    target.assetNoImageLayout = finder.findRequiredViewAsType(source, R.id.assetNoImageLayout, "field 'assetNoImageLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.assetImageWidgetLayout = null;
    target.assetImage = null;
    target.addImageHintImage = null;
    target.imgSelectionHint = null;
    target.assetNoImageLayout = null;

    this.target = null;
  }
}
