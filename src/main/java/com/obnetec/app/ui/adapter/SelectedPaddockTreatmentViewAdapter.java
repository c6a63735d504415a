package com.obnetec.app.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.obnetec.R;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

/**
 * The paddocks chosen for a paddock treatment, with the treatment's hints for the area applied.
 */
public class SelectedPaddockTreatmentViewAdapter extends AbstractSelectedPaddockViewAdapter<Paddock> {

    public SelectedPaddockTreatmentViewAdapter(FragmentActivity activity, List<Paddock> objects) {
        super(activity, objects);
    }

    @Override
    protected int paddockAreaAppliedFieldHint1() {
        return R.string.paddock_treatment__paddock_selection__area_applied_field_hint_1;
    }

    /**
     * getString passes this string one argument, the formatted arable area, so it needs exactly
     * one placeholder.
     */
    @Override
    protected int paddockAreaAppliedFieldHint2() {
        return R.string.paddock_treatment__paddock_selection__area_applied_field_hint_2;
    }
}
