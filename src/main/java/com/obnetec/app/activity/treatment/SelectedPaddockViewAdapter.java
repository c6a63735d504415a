/*
 * Adapter for selected Paddock facets that keeps all behaviour of
 * AbstractSelectedPaddockViewAdapter and supplies only the paddock-treatment string resources used
 * as the two hints of the area-applied field.
 */
package com.obnetec.app.activity.treatment;

import android.support.v4.app.FragmentActivity;

import com.obnetec.R;
import com.obnetec.app.ui.adapter.AbstractSelectedPaddockViewAdapter;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

public class SelectedPaddockViewAdapter extends AbstractSelectedPaddockViewAdapter<Paddock> {

  public SelectedPaddockViewAdapter(final FragmentActivity activity, final List<Paddock> objects) {
    super(activity, objects);
  }

  @Override
  protected int paddockAreaAppliedFieldHint1() {
    return R.string.paddock_treatment__paddock_selection__area_applied_field_hint_1;
  }

  @Override
  protected int paddockAreaAppliedFieldHint2() {
    return R.string.paddock_treatment__paddock_selection__area_applied_field_hint_2;
  }
}
