/*
 * Adapter for the paddocks selected on the cultivation screen. It hands the activity and the
 * shared list to AbstractSelectedPaddockViewAdapter and provides the two cultivation hint strings
 * for the area-applied field.
 */
package com.obnetec.app.activity.paddock.cultivate;

import android.support.v4.app.FragmentActivity;

import com.obnetec.R;
import com.obnetec.app.ui.adapter.AbstractSelectedPaddockViewAdapter;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

public class SelectedPaddockViewAdapter extends AbstractSelectedPaddockViewAdapter<Paddock> {

    public SelectedPaddockViewAdapter(FragmentActivity activity, List<Paddock> paddocks) {
        super(activity, paddocks);
    }

    @Override
    protected int paddockAreaAppliedFieldHint1() {
        return R.string.paddock__cultivation__paddock_selection__area_applied_field_hint_1;
    }

    @Override
    protected int paddockAreaAppliedFieldHint2() {
        return R.string.paddock__cultivation__paddock_selection__area_applied_field_hint_2;
    }
}
