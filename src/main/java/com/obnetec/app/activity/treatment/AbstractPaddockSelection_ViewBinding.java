package com.obnetec.app.activity.treatment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class AbstractPaddockSelection_ViewBinding<T extends AbstractPaddockSelection> implements Unbinder {
  protected T target;

  public AbstractPaddockSelection_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.selectedListTitle = finder.findRequiredViewAsType(source, R.id.selectedListTitle, "field 'selectedListTitle'", TextView.class);
    target.selectedListSubTitle = finder.findRequiredViewAsType(source, R.id.selectedListSubTitle, "field 'selectedListSubTitle'", TextView.class);
    target.selectedPaddockList = finder.findRequiredViewAsType(source, R.id.selectedPaddocks, "field 'selectedPaddockList'", ListView.class);
    target.noSelectionText = finder.findRequiredViewAsType(source, R.id.noSelectionText, "field 'noSelectionText'", TextView.class);
    target.noSelectionErrorMessage = finder.findRequiredViewAsType(source, R.id.noSelectionErrorMessage, "field 'noSelectionErrorMessage'", TextView.class);
    target.totalAppliedArea = finder.findRequiredViewAsType(source, R.id.totalAppliedArea, "field 'totalAppliedArea'", TextView.class);
    target.selectionsListTitle = finder.findRequiredViewAsType(source, R.id.selectionsListTitle, "field 'selectionsListTitle'", TextView.class);
    target.selectionsListSubTitle = finder.findRequiredViewAsType(source, R.id.selectionsListSubTitle, "field 'selectionsListSubTitle'", TextView.class);
    target.paddockSelectionList = finder.findRequiredViewAsType(source, R.id.paddockSelections, "field 'paddockSelectionList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedListTitle = null;
    target.selectedListSubTitle = null;
    target.selectedPaddockList = null;
    target.noSelectionText = null;
    target.noSelectionErrorMessage = null;
    target.totalAppliedArea = null;
    target.selectionsListTitle = null;
    target.selectionsListSubTitle = null;
    target.paddockSelectionList = null;

    this.target = null;
  }
}
