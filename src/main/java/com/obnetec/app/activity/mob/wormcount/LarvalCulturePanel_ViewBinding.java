/*
 * Fills the seven EditTextField fields of a LarvalCulturePanel from the inflated view when it is
 * constructed, and sets them back to null on unbind. It holds the panel as target until unbind,
 * which makes any second unbind fail.
 */
package com.obnetec.app.activity.mob.wormcount;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;
import com.obnetec.ui.widget.EditTextField;

public class LarvalCulturePanel_ViewBinding<T extends LarvalCulturePanel> implements Unbinder {
  protected T target;

  public LarvalCulturePanel_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // EditTextField, so the layout must hold all seven.
    target.ostertagia = finder.findRequiredViewAsType(source, R.id.ostertagia, "field 'ostertagia'", EditTextField.class);
    target.telodorsagia = finder.findRequiredViewAsType(source, R.id.telodorsagia, "field 'telodorsagia'", EditTextField.class);
    target.trichostrongylus = finder.findRequiredViewAsType(source, R.id.trichostrongylus, "field 'trichostrongylus'", EditTextField.class);
    target.haemonchus = finder.findRequiredViewAsType(source, R.id.haemonchus, "field 'haemonchus'", EditTextField.class);
    target.cooperia = finder.findRequiredViewAsType(source, R.id.cooperia, "field 'cooperia'", EditTextField.class);
    target.oesophagostomum = finder.findRequiredViewAsType(source, R.id.oesophagostomum, "field 'oesophagostomum'", EditTextField.class);
    // The field named other is looked up under R.id.larvalOther, not under an id that matches its
    // name.
    target.other = finder.findRequiredViewAsType(source, R.id.larvalOther, "field 'other'", EditTextField.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ostertagia = null;
    target.telodorsagia = null;
    target.trichostrongylus = null;
    target.haemonchus = null;
    target.cooperia = null;
    target.oesophagostomum = null;
    target.other = null;

    this.target = null;
  }
}
