/*
 * Paddock selection screen for a seed (sowing) record, built on the shared
 * AbstractPaddockSelection. It seeds the selection from the record's paddocks, shows them through
 * this package's adapter over the base's selectedPaddocks list, and supplies the sowing string
 * ids. updateModel copies the selection and the total applied area into the record being edited.
 * When exactly one paddock is chosen, it also records that paddock's UUID as the record's paddock
 * id. The event handlers carry @Subscribe and delegate to the base.
 */
package com.obnetec.app.activity.sowing;

import com.obnetec.R;
import com.obnetec.app.activity.treatment.AbstractPaddockSelection;
import com.obnetec.app.event.data.JSONFacetChangedEvent;
import com.obnetec.app.event.data.JSONFacetRemovedEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.facet.Paddock;

import java.util.List;

/**
 * Screen to change paddock selections for the current record.
 */
public class PaddockSelection extends AbstractPaddockSelection<SeedRecord> {

    @Override
    protected List<Paddock> getPaddocksForRecord(SeedRecord record) {
        return record.getPaddocks();
    }

    /**
     * The adapter is built over the same selectedPaddocks list that updateModel later writes into
     * the record.
     */
    @Override
    protected SelectedPaddockViewAdapter createSelectedPaddockViewAdapter() {
        return new SelectedPaddockViewAdapter(getActivity(), selectedPaddocks);
    }

    @Override
    public void updateModel() {
        // No record means no write and no recount of the area.
        if(newRecord != null) {
            newRecord.setPaddocks(selectedPaddocks);
            // The value the base returns for the total applied area becomes the record's paddock
            // size.
            double totalArea = updateTotalAppliedAreaCount();
            newRecord.setPaddockSize(totalArea);
            // With exactly one selection its UUID becomes the record's paddock id. With zero or
            // two or more selections the id is not touched, so any earlier value stays.
            if(selectedPaddocks.size() == 1) {
                newRecord.setPaddockId(selectedPaddocks.get(0).getPaddockUUID());
            }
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
        return R.string.sowing__paddock_selection__selected_title;
    }

    @Override
    protected int selectedListSubTitleResourceId() {
        return R.string.sowing__paddock_selection__area_applied;
    }

    @Override
    protected int selectionsListTitleResourceId() {
        return R.string.sowing__paddock_selection__selections_title;
    }

    @Override
    protected int selectionsListSubTitleResourceId() {
        return R.string.sowing__paddock_selection__selections_subtitle;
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
