/*
 * Holds the fragment and, in its constructor, fills the fragment's sixteen bound view fields from
 * source. Each lookup goes through findRequiredViewAsType, with the field name used in its error
 * text. unbind sets all sixteen fields back to null and drops the target, so each instance can
 * unbind only once.
 */
package com.obnetec.app.ui.fragment;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class ReadHayOrGrainFragment_ViewBinding<T extends ReadHayOrGrainFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value means the bindings are already
     * cleared.
     */
    protected T target;

    public ReadHayOrGrainFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Each lookup is required, so a missing view or one of the wrong class stops binding. Some
        // ids differ from the field names, e.g. inventoryType fills inventoryTypeSelector and
        // frame_container fills mFrameContainer.
        target.formHeaderLabel = finder.findRequiredViewAsType(source, R.id.formHeaderLabel, "field 'formHeaderLabel'", TextView.class);
        target.mItemName = finder.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", EditText.class);
        target.descriptionText = finder.findRequiredViewAsType(source, R.id.descriptionText, "field 'descriptionText'", EditText.class);
        target.inventoryTypeLabel = finder.findRequiredViewAsType(source, R.id.inventoryTypeLabel, "field 'inventoryTypeLabel'", TextView.class);
        target.createdText = finder.findRequiredViewAsType(source, R.id.createdText, "field 'createdText'", TextView.class);
        target.inventoryTypeSelector = finder.findRequiredViewAsType(source, R.id.inventoryType, "field 'inventoryTypeSelector'", TextView.class);
        target.inventoryTypeReadOnly = finder.findRequiredViewAsType(source, R.id.inventoryTypeReadOnly, "field 'inventoryTypeReadOnly'", TextView.class);
        target.inventoryImageContainer = finder.findRequiredViewAsType(source, R.id.imageContainer, "field 'inventoryImageContainer'", FrameLayout.class);
        target.creationContainer = finder.findRequiredViewAsType(source, R.id.creationContainer, "field 'creationContainer'", LinearLayout.class);
        target.metric1stRowLayout = finder.findRequiredViewAsType(source, R.id.metric1stRowLayout, "field 'metric1stRowLayout'", ViewGroup.class);
        target.mFrameContainer = finder.findRequiredViewAsType(source, R.id.frame_container, "field 'mFrameContainer'", FrameLayout.class);
        target.typeFeed = finder.findRequiredViewAsType(source, R.id.typeFeed, "field 'typeFeed'", EditText.class);
        target.currentAmount = finder.findRequiredViewAsType(source, R.id.currentAmount, "field 'currentAmount'", EditTextField.class);
        target.totalAmount = finder.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", EditTextField.class);
        target.costPer = finder.findRequiredViewAsType(source, R.id.costPer, "field 'costPer'", EditTextField.class);
        target.avgBaleWeight = finder.findRequiredViewAsType(source, R.id.avgBaleWeight, "field 'avgBaleWeight'", EditTextField.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws. The fragment calls unbind once in each onDestroyView, on the
        // Unbinder from its latest onCreateView.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the fields drops the fragment's references to the destroyed views, and the
            // fragment reads them only while its bound flag is true.
            target.formHeaderLabel = null;
            target.mItemName = null;
            target.descriptionText = null;
            target.inventoryTypeLabel = null;
            target.createdText = null;
            target.inventoryTypeSelector = null;
            target.inventoryTypeReadOnly = null;
            target.inventoryImageContainer = null;
            target.creationContainer = null;
            target.metric1stRowLayout = null;
            target.mFrameContainer = null;
            target.typeFeed = null;
            target.currentAmount = null;
            target.totalAmount = null;
            target.costPer = null;
            target.avgBaleWeight = null;
            // Clearing target last makes any further unbind call hit the exception above.
            this.target = null;
        }
    }
}
