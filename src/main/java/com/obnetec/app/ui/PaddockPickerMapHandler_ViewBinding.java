/*
 * Binds the five annotated view fields of PaddockPickerMapHandler by id from an activity or view,
 * and clears them again on unbind. The target is held until unbind releases it.
 */
package com.obnetec.app.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.mikepenz.iconics.view.IconicsImageView;

public class PaddockPickerMapHandler_ViewBinding<T extends PaddockPickerMapHandler> implements Unbinder {
    protected T target;

    public PaddockPickerMapHandler_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Required lookups fail when a view is missing, and the description string names the field
        // in the resulting error.
        this.target.thumbContainer = finder.findRequiredView(source, R.id.selectionRootContainer, "field 'thumbContainer'");
        this.target.thumbnail = finder.findRequiredViewAsType(source, R.id.selectionContainer, "field 'thumbnail'", ImageView.class);
        this.target.selPaddockName = finder.findRequiredViewAsType(source, R.id.selectedPaddockName, "field 'selPaddockName'", TextView.class);
        this.target.paddockMapLayout = finder.findRequiredViewAsType(source, R.id.paddockMap, "field 'paddockMapLayout'", FrameLayout.class);
        this.target.blockZoomCycler = finder.findRequiredViewAsType(source, R.id.blockZoomCycler, "field 'blockZoomCycler'", IconicsImageView.class);
    }


    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.thumbContainer = null;
        target.thumbnail = null;
        target.selPaddockName = null;
        target.paddockMapLayout = null;
        target.blockZoomCycler = null;

        this.target = null;
    }
}
