/*
 * Wires the MobDetails form: the constructor looks up each widget in source, stores it in the
 * matching target field, and attaches a click handler to the tag colour selector that calls
 * openColourSelector. unbind reverses this by nulling every field, detaching the listener and
 * dropping the target, so it may run only once per binding.
 */
package com.obnetec.app.activity.mob.add;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.EditTextWithRadioGroupField;

public class MobDetails_ViewBinding<T extends MobDetails> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the tag colour selector.
   */
  private View view2131755766;

  /**
   * Each findRequired call throws if the id is absent from source, naming the field in the
   * message; some ids differ from their field names, such as breed for breeds, paddockDate for
   * dateInPaddock and purchaseDetails for price.
   */
  public MobDetails_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", EditTextField.class);
    target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", EditTextField.class);
    target.breeds = finder.findRequiredViewAsType(source, R.id.breed, "field 'breeds'", DropDownField.class);
    target.ageClasses = finder.findRequiredViewAsType(source, R.id.ageClass, "field 'ageClasses'", DropDownField.class);
    target.dse = finder.findRequiredViewAsType(source, R.id.dse, "field 'dse'", EditTextField.class);
    target.mobSize = finder.findRequiredViewAsType(source, R.id.mobSize, "field 'mobSize'", EditTextField.class);
    target.dateOfBirth = finder.findRequiredViewAsType(source, R.id.dateOfBirth, "field 'dateOfBirth'", DateField.class);
    target.dateInPaddock = finder.findRequiredViewAsType(source, R.id.paddockDate, "field 'dateInPaddock'", DateField.class);
    target.origin = finder.findRequiredViewAsType(source, R.id.origin, "field 'origin'", DropDownField.class);
    target.originBred = finder.findRequiredViewAsType(source, R.id.originBred, "field 'originBred'", LinearLayout.class);
    target.originPurchased = finder.findRequiredViewAsType(source, R.id.originPurchased, "field 'originPurchased'", LinearLayout.class);
    // Looked up once as a plain View so the same instance serves both the listener and the typed
    // field cast below.
    view2131755766 = finder.findRequiredView(source, R.id.tagColourSelector, "field 'tagColourSelector' and method 'openColourSelector'");
    target.tagColourSelector = finder.castView(view2131755766, R.id.tagColourSelector, "field 'tagColourSelector'", TextView.class);
    // The debouncing listener ignores clicks that arrive before it re-enables itself after a
    // click, so rapid taps call openColourSelector once.
    view2131755766.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openColourSelector();
      }
    });
    target.weight = finder.findRequiredViewAsType(source, R.id.weight, "field 'weight'", EditTextField.class);
    target.purchaseVendor = finder.findRequiredViewAsType(source, R.id.vendor, "field 'purchaseVendor'", EditTextField.class);
    target.purchaseVendorPic = finder.findRequiredViewAsType(source, R.id.vendorPic, "field 'purchaseVendorPic'", EditTextField.class);
    target.datePurchased = finder.findRequiredViewAsType(source, R.id.purchaseDate, "field 'datePurchased'", DateField.class);
    target.datePurchasedMobArrivedOnFarm = finder.findRequiredViewAsType(source, R.id.arrivalDate, "field 'datePurchasedMobArrivedOnFarm'", DateField.class);
    target.purchaseNvd = finder.findRequiredViewAsType(source, R.id.nvd, "field 'purchaseNvd'", EditTextField.class);
    target.price = finder.findRequiredViewAsType(source, R.id.purchaseDetails, "field 'price'", EditTextWithRadioGroupField.class);
    target.addMobScrollContainer = finder.findRequiredViewAsType(source, R.id.addMobScrollContainer, "field 'addMobScrollContainer'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; a second call throws instead of failing on a null
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.description = null;
    target.breeds = null;
    target.ageClasses = null;
    target.dse = null;
    target.mobSize = null;
    target.dateOfBirth = null;
    target.dateInPaddock = null;
    target.origin = null;
    target.originBred = null;
    target.originPurchased = null;
    target.tagColourSelector = null;
    target.weight = null;
    target.purchaseVendor = null;
    target.purchaseVendorPic = null;
    target.datePurchased = null;
    target.datePurchasedMobArrivedOnFarm = null;
    target.purchaseNvd = null;
    target.price = null;
    target.addMobScrollContainer = null;

    // Clearing the listener means the view no longer reaches the target through the anonymous
    // listener.
    view2131755766.setOnClickListener(null);
    view2131755766 = null;

    // Marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
