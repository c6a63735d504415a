/*
 * Connects a ChemicalAndFertiliserPage to its layout. The constructor looks up the two count
 * labels, the two lists and the dark overlay by id in source and stores them in the target's
 * fields, and unbind sets them back to null. Each lookup is required, so a missing view, or one of
 * the wrong type, fails at bind time with the quoted field name in the message.
 */
package com.obnetec.app.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class ChemicalAndFertiliserPage_ViewBinding<T extends ChemicalAndFertiliserPage> implements Unbinder {
  protected T target;

  public ChemicalAndFertiliserPage_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.chemCount = finder.findRequiredViewAsType(source, R.id.chem_count, "field 'chemCount'", TextView.class);
    target.fertiliserCount = finder.findRequiredViewAsType(source, R.id.fert_count, "field 'fertiliserCount'", TextView.class);
    target.chemicalList = finder.findRequiredViewAsType(source, R.id.chem_list, "field 'chemicalList'", ListView.class);
    target.fertiliserList = finder.findRequiredViewAsType(source, R.id.fert_list, "field 'fertiliserList'", ListView.class);
    target.darkOverlay = finder.findRequiredView(source, R.id.dark_overlay, "field 'darkOverlay'");
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chemCount = null;
    target.fertiliserCount = null;
    target.chemicalList = null;
    target.fertiliserList = null;
    target.darkOverlay = null;

    this.target = null;
  }
}
