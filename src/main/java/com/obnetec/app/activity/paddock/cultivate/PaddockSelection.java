/*
 * Paddock selection screen for a cultivation record, built on the shared AbstractPaddockSelection.
 * It gives the base the record's current paddocks, creates the cultivation adapter over the base's
 * selectedPaddocks list, and supplies the string ids for titles, subtitles and the empty-selection
 * text and error. updateModel writes the selection and the area total back into the record being
 * edited. The two event handlers carry @Subscribe and pass each event to the base unchanged.
 */
package com.obnetec.app.activity.paddock.cultivate;

import com.obnetec.R;
import com.obnetec.app.activity.treatment.AbstractPaddockSelection;
import com.obnetec.app.event.data.JSONFacetChangedEvent;
import com.obnetec.app.event.data.JSONFacetRemovedEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.domain.model.record.CultivationRecord;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

/**
 * Screen to change paddock selections for the current record.
 */
public class PaddockSelection extends AbstractPaddockSelection<CultivationRecord> {

    /**
     * Starting selection for the screen, read from the record's own paddock list.
     */
    @Override
    protected List<Paddock> getPaddocksForRecord(CultivationRecord record) {
        return record.getPaddocks();
    }

    @Override
    protected SelectedPaddockViewAdapter createSelectedPaddockViewAdapter() {
        // The adapter and this screen share the selectedPaddocks list, so edits made in the list
        // rows are seen by updateModel.
        return new SelectedPaddockViewAdapter(getActivity(), selectedPaddocks);
    }

    @Override
    public void updateModel() {
        // With no record being edited, nothing is written and the total is not recomputed.
        if(newRecord != null) {
            newRecord.setPaddocks(selectedPaddocks);
            // The base computes the total, and its return value becomes the record's paddock size.
            // The size is set after the paddock list.
            double totalArea = updateTotalAppliedAreaCount();
            newRecord.setPaddockSize(totalArea);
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
        return R.string.paddock__cultivation__paddock_selection__selected_title;
    }


    @Override
    protected int selectedListSubTitleResourceId() {
        return R.string.paddock__cultivation__paddock_selection__area_applied;
    }

    @Override
    protected int selectionsListTitleResourceId() {
        // The selections title, the no-selection text and the error reuse the sowing screen's
        // strings; only the other ids are specific to cultivation.
        return R.string.sowing__paddock_selection__selections_title;
    }

    @Override
    protected int selectionsListSubTitleResourceId() {
        return R.string.paddock__cultivation__paddock_selection__selections_subtitle;
    }

    @Override
    protected int noSelectionTextResourceId() {
        return R.string.sowing__paddock_selection__no_selections;
    }

    @Override
    protected int noSelectionErrorMessageResourceId() {
        return R.string.sowing__paddock_selection__no_selections_error;
    }
}
