/*
 * Assigns the fourteen bound view fields of a sale-records fragment from a source and sets them
 * back to null on unbind. The constructor does every lookup at once, so the fragment's views exist
 * only from construction until unbind. The @Inject fields are left to the injection adapter. The
 * generic target accepts any subclass of the fragment.
 */
package com.obnetec.app.ui.fragment;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

/**
 * A {@code butterknife.Unbinder} for {@code AbstractSaleRecordsRecordFragment}.
 */
public class AbstractSaleRecordsRecordFragment_ViewBinding<T extends AbstractSaleRecordsRecordFragment>
  implements Unbinder {
  /**
   * Null once unbind has run; that is how a second unbind is detected.
   */
  protected T target;

  public AbstractSaleRecordsRecordFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find a view of the given type under the id; otherwise Butter Knife throws,
    // and the quoted field description is used to name the field in the message.
    target.headCondemned = finder.findRequiredViewAsType(source, R.id.headCondemned, "field 'headCondemned'", EditTextField.class);
    target.saleTypeRadioGroup = finder.findRequiredViewAsType(source, R.id.saleTypeRadioGroup, "field 'saleTypeRadioGroup'", RadioGroup.class);
    target.typePerHead = finder.findRequiredViewAsType(source, R.id.typePerHead, "field 'typePerHead'", RadioButton.class);
    target.typePerKgLive = finder.findRequiredViewAsType(source, R.id.typePerKgLive, "field 'typePerKgLive'", RadioButton.class);
    target.typePerKgDressed = finder.findRequiredViewAsType(source, R.id.typePerKgDressed, "field 'typePerKgDressed'", RadioButton.class);
    target.salePricePerUnit = finder.findRequiredViewAsType(source, R.id.salePricePerUnit, "field 'salePricePerUnit'", EditTextField.class);
    target.saleAmountAvgWeight = finder.findRequiredViewAsType(source, R.id.saleAmountAvgWeight, "field 'saleAmountAvgWeight'", EditTextField.class);
    target.skinPricePerHead = finder.findRequiredViewAsType(source, R.id.skinPricePerHead, "field 'skinPricePerHead'", EditTextField.class);
    target.saleTotalAmount = finder.findRequiredViewAsType(source, R.id.saleTotalAmount, "field 'saleTotalAmount'", EditTextField.class);
    target.saleNvd = finder.findRequiredViewAsType(source, R.id.saleNvd, "field 'saleNvd'", EditTextField.class);
    target.saleNvdHealthReportProvided = finder.findRequiredViewAsType(source, R.id.saleNvdHealthReportProvided, "field 'saleNvdHealthReportProvided'", CheckBox.class);
    target.saleBuyer = finder.findRequiredViewAsType(source, R.id.saleBuyer, "field 'saleBuyer'", EditTextField.class);
    // The field name and the layout id differ here: transportEntity is read from R.id.transporter.
    target.transportEntity = finder.findRequiredViewAsType(source, R.id.transporter, "field 'transportEntity'", EditTextField.class);
    target.transportCost = finder.findRequiredViewAsType(source, R.id.transportCost, "field 'transportCost'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of setting the fields to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headCondemned = null;
    target.saleTypeRadioGroup = null;
    target.typePerHead = null;
    target.typePerKgLive = null;
    target.typePerKgDressed = null;
    target.salePricePerUnit = null;
    target.saleAmountAvgWeight = null;
    target.skinPricePerHead = null;
    target.saleTotalAmount = null;
    target.saleNvd = null;
    target.saleNvdHealthReportProvided = null;
    target.saleBuyer = null;
    target.transportEntity = null;
    target.transportCost = null;

    this.target = null;
  }
}
