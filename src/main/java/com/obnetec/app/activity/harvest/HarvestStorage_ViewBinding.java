/*
 * Wires the HarvestStorage views and click handlers, and undoes that on unbind. The constructor
 * finds each required view by resource id and assigns it to the target's field. It also hooks the
 * addStorage and gotoInventory views to the matching target methods through debouncing listeners.
 * The two clicked views are kept in fields so unbind can remove their listeners before nulling
 * every bound field and the target; a second unbind throws.
 */
package com.obnetec.app.activity.harvest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;

public class HarvestStorage_ViewBinding<T extends HarvestStorage> implements Unbinder {
  protected T target;

  /**
   * Holds the addStorage view so its click listener can be removed on unbind.
   */
  private View view2131756164;

  /**
   * Holds the gotoInventory view, which has a click handler but no field on the target.
   */
  private View view2131756166;

  public HarvestStorage_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.storageLocation = finder.findRequiredViewAsType(source, R.id.storageLocation, "field 'storageLocation'", RadioGroup.class);
    target.storageLocationOffFarm = finder.findRequiredViewAsType(source, R.id.storageLocationOffFarm, "field 'storageLocationOffFarm'", RadioButton.class);
    target.storageLocationOnFarm = finder.findRequiredViewAsType(source, R.id.storageLocationOnFarm, "field 'storageLocationOnFarm'", RadioButton.class);
    target.storageDetailsOffFarm = finder.findRequiredViewAsType(source, R.id.storageDetailsOffFarm, "field 'storageDetailsOffFarm'", ViewGroup.class);
    target.storageDetailsOnFarm = finder.findRequiredViewAsType(source, R.id.storageDetailsOnFarm, "field 'storageDetailsOnFarm'", ViewGroup.class);
    target.storageLocationOffFarmDetails = finder.findRequiredViewAsType(source, R.id.storageLocationOffFarmDetails, "field 'storageLocationOffFarmDetails'", EditTextField.class);
    target.storageLocationOffFarmCost = finder.findRequiredViewAsType(source, R.id.storageLocationOffFarmCost, "field 'storageLocationOffFarmCost'", EditTextField.class);
    target.onFarmStorageChoiceTitle = finder.findRequiredViewAsType(source, R.id.onFarmStorageChoiceTitle, "field 'onFarmStorageChoiceTitle'", TextView.class);
    target.onFarmStorageChoice = finder.findRequiredViewAsType(source, R.id.onFarmStorageChoice, "field 'onFarmStorageChoice'", DropDownField.class);
    // addStorage is both a field and a click target, so the view is fetched once untyped, then
    // cast for the field and kept for the listener.
    View view = finder.findRequiredView(source, R.id.addStorage, "field 'addStorage' and method 'addStorage'");
    target.addStorage = finder.castView(view, R.id.addStorage, "field 'addStorage'", TextView.class);
    view2131756164 = view;
    // The listener forwards clicks to the target's addStorage method, and
    // DebouncingOnClickListener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStorage();
      }
    });
    view = finder.findRequiredView(source, R.id.gotoInventory, "method 'gotoInventory'");
    view2131756166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoInventory();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storageLocation = null;
    target.storageLocationOffFarm = null;
    target.storageLocationOnFarm = null;
    target.storageDetailsOffFarm = null;
    target.storageDetailsOnFarm = null;
    target.storageLocationOffFarmDetails = null;
    target.storageLocationOffFarmCost = null;
    target.onFarmStorageChoiceTitle = null;
    target.onFarmStorageChoice = null;
    target.addStorage = null;

    // Clearing the listeners drops the anonymous listener objects that hold a reference to the
    // target.
    view2131756164.setOnClickListener(null);
    view2131756164 = null;
    view2131756166.setOnClickListener(null);
    view2131756166 = null;

    this.target = null;
  }
}
