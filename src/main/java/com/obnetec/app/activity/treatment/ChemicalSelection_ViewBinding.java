package com.obnetec.app.activity.treatment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class ChemicalSelection_ViewBinding<T extends ChemicalSelection> implements Unbinder {
  protected T target;

  private View addChemicalView;

  public ChemicalSelection_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.selectedChemicals = finder.findRequiredViewAsType(source, R.id.selectedChemicals, "field 'selectedChemicals'", LinearLayout.class);
    target.noChemicalsText = finder.findRequiredViewAsType(source, R.id.noChemicalsText, "field 'noChemicalsText'", TextView.class);
    view = finder.findRequiredView(source, R.id.addChemical, "method 'onAddChemicalClick'");
    addChemicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddChemicalClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedChemicals = null;
    target.noChemicalsText = null;

    addChemicalView.setOnClickListener(null);
    addChemicalView = null;

    this.target = null;
  }
}
