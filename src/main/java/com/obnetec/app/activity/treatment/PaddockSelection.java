package com.obnetec.app.activity.treatment;

import com.obnetec.R;
import com.obnetec.app.event.data.JSONFacetChangedEvent;
import com.obnetec.app.event.data.JSONFacetRemovedEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.domain.model.record.ImprovementRecord;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

/**
 * Screen to change paddock selections for the current treatment.
 */
public class PaddockSelection extends AbstractPaddockSelection<ImprovementRecord> {

    @Override
    protected List<Paddock> getPaddocksForRecord(ImprovementRecord record) {
        return record.getPaddocks();
    }

    @Override
    protected SelectedPaddockViewAdapter createSelectedPaddockViewAdapter() {
        return new SelectedPaddockViewAdapter(getActivity(), selectedPaddocks);
    }

    @Override
    public void updateModel() {
        if (newRecord != null) {
            newRecord.setPaddocks(selectedPaddocks);
        }
    }

    @Subscribe
    @Override
    public void onPaddockRemoved(JSONFacetRemovedEvent jsonFacetRemovedEvent) {
        super.onPaddockRemoved(jsonFacetRemovedEvent);
    }

    @Subscribe
    @Override
    public void onDataChanged(JSONFacetChangedEvent jsonFacetChangedEvent) {
        super.onDataChanged(jsonFacetChangedEvent);
    }

    @Override
    protected int selectedListTitleResourceId() {
        return R.string.paddock_treatment__paddock_selection__selected_title;
    }

    @Override
    protected int selectedListSubTitleResourceId() {
        return R.string.paddock_treatment__paddock_selection__area_applied;
    }

    @Override
    protected int selectionsListTitleResourceId() {
        return R.string.paddock_treatment__paddock_selection__selections_title;
    }

    @Override
    protected int selectionsListSubTitleResourceId() {
        return R.string.paddock_treatment__paddock_selection__selections_subtitle;
    }

    @Override
    protected int noSelectionTextResourceId() {
        return R.string.paddock_treatment__paddock_selection__no_selections;
    }

    @Override
    protected int noSelectionErrorMessageResourceId() {
        return R.string.paddock_treatment__paddock_selection__no_selections_error;
    }
}
