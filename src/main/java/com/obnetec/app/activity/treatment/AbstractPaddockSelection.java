/*
 * Lets a record's paddocks be chosen from the pastures of the current user's farm, inside a dialog
 * tab. initModel copies the record's paddocks, and onCreateView lists the farm pastures that none
 * of them refer to; tapping one wraps it in a new Paddock and moves it into the selected list.
 * Removals and edits come back as bus events while the tab is resumed, and each change posts a
 * TabDataChangeEvent. unbinder is non-null only while views are bound, and methods that touch
 * views check it first.
 */
package com.obnetec.app.activity.treatment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.event.data.JSONFacetChangedEvent;
import com.obnetec.app.event.data.JSONFacetRemovedEvent;
import com.obnetec.app.event.data.TabDataChangeEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.adapter.AbstractSelectedPaddockViewAdapter;
import com.obnetec.app.ui.adapter.PaddockListViewAdapter;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Tab that picks the paddocks a record applies to. The farm's other paddocks are listed below;
 * tapping one adds it to the selected list, where its applied area can be edited or it can be
 * removed again. The subclass writes selectedPaddocks to the record in updateModel.
 */
public abstract class AbstractPaddockSelection<T> extends DialogTab<T> {

    @Inject
    Bus eventBus;

    @Inject
    User user;

    @BindView(R.id.selectedListTitle)
    TextView selectedListTitle;

    @BindView(R.id.selectedListSubTitle)
    TextView selectedListSubTitle;

    @BindView(R.id.selectedPaddocks)
    ListView selectedPaddockList;

    @BindView(R.id.noSelectionText)
    TextView noSelectionText;

    @BindView(R.id.noSelectionErrorMessage)
    TextView noSelectionErrorMessage;

    @BindView(R.id.totalAppliedArea)
    TextView totalAppliedArea;

    @BindView(R.id.selectionsListTitle)
    TextView selectionsListTitle;

    @BindView(R.id.selectionsListSubTitle)
    TextView selectionsListSubTitle;

    @BindView(R.id.paddockSelections)
    ListView paddockSelectionList;

    /**
     * Replaced by a copy in initModel; it holds Paddock facets, and each one's getPaddockUUID
     * links it back to a farm Pasture.
     */
    protected List<Paddock> selectedPaddocks = new ArrayList<>();

    protected T newRecord;

    private AbstractSelectedPaddockViewAdapter<Paddock> selectedPaddockAdapter;
    private PaddockListViewAdapter paddockAdapter;
    /**
     * Final because paddockAdapter is built on this exact list, so it is cleared and refilled but
     * never replaced.
     */
    private final List<Pasture> unselectedPastures = new ArrayList<>();
    /**
     * Kept so that onPaddockRemoved can find a removed paddock's pasture by uuid and return it to
     * unselectedPastures.
     */
    private List<Pasture> farmPastures = new ArrayList<>();
    private Unbinder unbinder;

    protected abstract List<Paddock> getPaddocksForRecord(T record);

    protected abstract AbstractSelectedPaddockViewAdapter<Paddock> createSelectedPaddockViewAdapter();

    protected abstract int selectedListTitleResourceId();

    protected abstract int selectedListSubTitleResourceId();

    protected abstract int selectionsListTitleResourceId();

    protected abstract int selectionsListSubTitleResourceId();

    protected abstract int noSelectionTextResourceId();

    protected abstract int noSelectionErrorMessageResourceId();

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paddock_selection_tab, container, false);
        ObnetecApplication.get(getActivity()).inject(this);
        unbinder = ButterKnife.bind(this, view);

        if (newRecord == null) {
            // The hosting activity must be an AbstractTabbedDialog of the same record type;
            // initModel runs only if it has not been called already.
            initModel(((AbstractTabbedDialog<T>) getActivity()).getItem());
        }

        selectedListTitle.setText(selectedListTitleResourceId());
        selectedListSubTitle.setText(selectedListSubTitleResourceId());
        selectionsListTitle.setText(selectionsListTitleResourceId());
        selectionsListSubTitle.setText(selectionsListSubTitleResourceId());
        noSelectionText.setText(noSelectionTextResourceId());
        noSelectionErrorMessage.setText(noSelectionErrorMessageResourceId());
        // The error starts hidden and only appears when validate fails.
        noSelectionErrorMessage.setVisibility(View.GONE);

        selectedPaddockAdapter = createSelectedPaddockViewAdapter();
        selectedPaddockList.setAdapter(selectedPaddockAdapter);

        List<Pasture> pastures = Domain.get(Pasture.class, user.getFarmName());
        // A null lookup is treated as a farm with no pastures, so the loop below runs over an
        // empty list.
        farmPastures = pastures != null ? pastures : new ArrayList<Pasture>();
        // Cleared first so that rebuilding the view does not list a pasture twice.
        unselectedPastures.clear();
        for (Pasture pasture : farmPastures) {
            if (!isSelected(pasture.getUuid())) {
                unselectedPastures.add(pasture);
            }
        }
        paddockAdapter = new PaddockListViewAdapter(getActivity(), unselectedPastures);
        // The click resolves the pasture through the adapter by position and moves it into the
        // selected list.
        paddockAdapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addPaddock(paddockAdapter.getItem(position));
            }
        }, paddockSelectionList);
        paddockSelectionList.setAdapter(paddockAdapter);

        updateSelectionState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events reach onPaddockRemoved and onDataChanged only between onResume and onPause.
        eventBus.register(this);
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Nulled so that the unbinder != null checks elsewhere treat the views as gone.
        unbinder = null;
    }

    private boolean isSelected(String pastureUuid) {
        for (Paddock paddock : selectedPaddocks) {
            // Paddocks with a null uuid never match, so they never hide a pasture from the list
            // below.
            if (paddock.getPaddockUUID() != null && paddock.getPaddockUUID().equals(pastureUuid)) {
                return true;
            }
        }
        return false;
    }

    private void addPaddock(Pasture pasture) {
        selectedPaddocks.add(new Paddock(pasture));
        // The pasture leaves the choices once chosen; both adapters are refreshed because both
        // lists changed.
        unselectedPastures.remove(pasture);
        selectedPaddockAdapter.notifyDataSetChanged();
        paddockAdapter.notifyDataSetChanged();
        updateSelectionState();
        notifyTabDataChanged();
    }

    /**
     * The adapter has already taken the paddock out of selectedPaddocks; its pasture goes back to
     * the paddocks that can be chosen.
     */
    public void onPaddockRemoved(JSONFacetRemovedEvent jsonFacetRemovedEvent) {
        // Other facet types are ignored, and nothing is done while views are unbound because the
        // adapters would be refreshed.
        if (jsonFacetRemovedEvent.getFacet() instanceof Paddock && unbinder != null) {
            String uuid = ((Paddock) jsonFacetRemovedEvent.getFacet()).getPaddockUUID();
            for (Pasture pasture : farmPastures) {
                // The contains check stops a pasture that is already listed from being added a
                // second time.
                if (pasture.getUuid().equals(uuid) && !unselectedPastures.contains(pasture)) {
                    unselectedPastures.add(pasture);
                }
            }
            paddockAdapter.notifyDataSetChanged();
            selectedPaddockAdapter.notifyDataSetChanged();
            updateSelectionState();
            notifyTabDataChanged();
        }
    }

    /**
     * Any JSONFacetChangedEvent, of any facet type, recomputes the total and posts a tab change.
     */
    public void onDataChanged(JSONFacetChangedEvent jsonFacetChangedEvent) {
        updateTotalAppliedAreaCount();
        notifyTabDataChanged();
    }

    private void notifyTabDataChanged() {
        eventBus.post(new TabDataChangeEvent(this));
    }

    private void updateSelectionState() {
        if (unbinder != null) {
            // The placeholder shows only when nothing is selected; a non-empty selection also
            // hides an earlier validate error.
            noSelectionText.setVisibility(selectedPaddocks.isEmpty() ? View.VISIBLE : View.GONE);
            if (!selectedPaddocks.isEmpty()) {
                noSelectionErrorMessage.setVisibility(View.GONE);
            }
        }
        updateTotalAppliedAreaCount();
    }

    /**
     * @return the sum of the selected paddocks' applied areas, which is also shown on the tab
     */
    protected double updateTotalAppliedAreaCount() {
        // Sums getAreaApplied over the selection: areas 1.5 and 2.25 give 3.75. An empty selection
        // gives 0, shown as 0.00.
        double total = 0d;
        for (Paddock paddock : selectedPaddocks) {
            total += paddock.getAreaApplied();
        }
        if (unbinder != null) {
            // Locale.ENGLISH keeps the decimal point as "." on every device locale; the total is
            // returned even when no view is bound.
            totalAppliedArea.setText(String.format(Locale.ENGLISH, "%.2f", total));
        }
        return total;
    }

    @Override
    public void initModel(T record) {
        newRecord = record;
        // A new list, so adding or removing here does not change the list that
        // getPaddocksForRecord returned.
        selectedPaddocks = new ArrayList<>(getPaddocksForRecord(record));
    }

    @Override
    public T getModel() {
        return newRecord;
    }

    @Override
    public boolean validate() {
        // A tab with no paddocks selected is invalid; the error text is shown or hidden only while
        // views are bound.
        boolean valid = !selectedPaddocks.isEmpty();
        if (unbinder != null) {
            noSelectionErrorMessage.setVisibility(valid ? View.GONE : View.VISIBLE);
        }
        return valid;
    }
}
