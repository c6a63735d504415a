/*
 * Assigns each of the fragment's fifteen bound view fields from the inflated layout by id and
 * nulls them all again on unbind. findRequiredViewAsType throws at bind time when a view is
 * missing or has the wrong type, so a layout change shows up as soon as the view is created.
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

public class AddHayOrGrainFragment_ViewBinding<T extends AddHayOrGrainFragment> implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * Here the source is the root view that onCreateView passes to ButterKnife.bind.
   */
  public AddHayOrGrainFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the view cannot be found or
    // cast.
    target.mItemName = finder.findRequiredViewAsType(source, R.id.itemName, "field 'mItemName'", EditText.class);
    target.descriptionText = finder.findRequiredViewAsType(source, R.id.descriptionText, "field 'descriptionText'", EditText.class);
    target.inventoryTypeSelector = finder.findRequiredViewAsType(source, R.id.inventoryType, "field 'inventoryTypeSelector'", TextView.class);
    target.inventoryTypeReadOnly = finder.findRequiredViewAsType(source, R.id.inventoryTypeReadOnly, "field 'inventoryTypeReadOnly'", TextView.class);
    target.inventoryImageContainer = finder.findRequiredViewAsType(source, R.id.imageContainer, "field 'inventoryImageContainer'", FrameLayout.class);
    target.creationContainer = finder.findRequiredViewAsType(source, R.id.creationContainer, "field 'creationContainer'", LinearLayout.class);
    target.metric1stRowLayout = finder.findRequiredViewAsType(source, R.id.metric1stRowLayout, "field 'metric1stRowLayout'", ViewGroup.class);
    target.mFrameContainer = finder.findRequiredViewAsType(source, R.id.frame_container, "field 'mFrameContainer'", FrameLayout.class);
    target.harvestHistoryContainer = finder.findRequiredViewAsType(source, R.id.harvestHistoryContainer, "field 'harvestHistoryContainer'", LinearLayout.class);
    target.feedHistoryContainer = finder.findRequiredViewAsType(source, R.id.feedHistoryContainer, "field 'feedHistoryContainer'", LinearLayout.class);
    target.typeFeed = finder.findRequiredViewAsType(source, R.id.typeFeed, "field 'typeFeed'", EditText.class);
    target.currentAmount = finder.findRequiredViewAsType(source, R.id.currentAmount, "field 'currentAmount'", EditTextField.class);
    target.totalAmount = finder.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", EditTextField.class);
    target.costPer = finder.findRequiredViewAsType(source, R.id.costPer, "field 'costPer'", EditTextField.class);
    target.avgBaleWeight = finder.findRequiredViewAsType(source, R.id.avgBaleWeight, "field 'avgBaleWeight'", EditTextField.class);
  }

  /**
   * Nulls every view field so the fragment keeps no reference to the destroyed view hierarchy; the
   * fragment calls this from onDestroyView.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemName = null;
    target.descriptionText = null;
    target.inventoryTypeSelector = null;
    target.inventoryTypeReadOnly = null;
    target.inventoryImageContainer = null;
    target.creationContainer = null;
    target.metric1stRowLayout = null;
    target.mFrameContainer = null;
    target.harvestHistoryContainer = null;
    target.feedHistoryContainer = null;
    target.typeFeed = null;
    target.currentAmount = null;
    target.totalAmount = null;
    target.costPer = null;
    target.avgBaleWeight = null;

    // Clearing the target makes unbind single-use, since a second call throws
    // IllegalStateException.
    this.target = null;
  }
}
