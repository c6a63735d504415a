/*
 * Adapts the shared selected-paddock list for sowing by supplying the two string resources used as
 * hints for the area-applied field. The constructor passes the activity and paddock list straight
 * to the superclass, and these two hint methods are the only behaviour it overrides.
 */
package com.obnetec.app.activity.sowing;

import android.support.v4.app.FragmentActivity;

import com.obnetec.R;
import com.obnetec.app.ui.adapter.AbstractSelectedPaddockViewAdapter;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

public class SelectedPaddockViewAdapter extends AbstractSelectedPaddockViewAdapter<Paddock> {
    public SelectedPaddockViewAdapter(FragmentActivity activity, List<Paddock> objects) {
        super(activity, objects);
    }

    @Override
    protected int paddockAreaAppliedFieldHint1() {
        return R.string.sowing__paddock_selection__area_applied_field_hint_1;
    }

    @Override
    protected int paddockAreaAppliedFieldHint2() {
        return R.string.sowing__paddock_selection__area_applied_field_hint_2;
    }
}
