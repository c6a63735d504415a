/*
 * Lists the farm's sale records, newest application date first, optionally limited to the mob
 * group named in the arguments. The query, layout manager and adapter are rebuilt on every
 * onResume. A record uuid from saved state or arguments is then selected and scrolled to once that
 * resume has returned. User selections are tracked in selectedUuid, saved across recreation and
 * forwarded to the activity when it implements SaleRecordSelectionListener. Edit-mode callbacks
 * dim and lock the list while a record is being edited.
 */
package com.obnetec.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.adapter.ItemSelectionListener;
import com.obnetec.app.ui.adapter.SaleRecordsAdapter;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.SaleRecord;

import java.util.List;

import javax.inject.Inject;

public class SaleRecordsListFragment extends Fragment implements ItemSelectionListener<SaleRecord>, SaleRecordsExistingRecordFragment.SaleRecordUpdateListener {
    @BindView(R.id.sale_records_list)
    RecyclerView saleRecordsList;
    @BindView(R.id.sale_records_list_empty_indicator)
    TextView emptyIndicator;

    @Inject
    DomainService domainService;

    @Inject
    User user;


    /**
     * Activities implement this to opt in to selection callbacks; onItemSelected forwards only
     * when the activity is an instance of it.
     */
    public interface SaleRecordSelectionListener extends ItemSelectionListener<SaleRecord> {

    }

    private Unbinder unbinder;

    private SaleRecordsAdapter saleRecordsAdapter;
    /**
     * Mob group id from the arguments; when null the list shows every sale record of the user's
     * farm.
     */
    private String mobId;
    /**
     * Uuid still waiting to be selected, cleared once the deferred selection has run; selectedUuid
     * instead holds the record the user currently has chosen.
     */
    private String uuidToSelect;
    private String selectedUuid;
    /**
     * Bound to the main looper so the posted selection runs on the UI thread; its pending messages
     * are dropped in onDestroy.
     */
    private final Handler onResumeHandler = new Handler(Looper.getMainLooper());

    /**
     * True only between onCreateView and onDestroyView, while the ButterKnife view fields are
     * non-null.
     */
    private boolean isBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ObnetecApplication.get(getActivity()).inject(this);

        // Saved state wins over arguments, so a record picked after launch survives recreation
        // instead of reverting to the one the fragment was opened with.
        if(savedInstanceState != null) {
            this.uuidToSelect = savedInstanceState.getString("SALE_RECORD_UUID");
        }

        if(uuidToSelect == null) {
            Bundle args = getArguments();
            if(args != null) {
                this.uuidToSelect = args.getString("SALE_RECORD_UUID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sale_records_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        this.isBound = true;

        saleRecordsList.setHasFixedSize(true);

        Bundle args = getArguments();
        if(args != null) {
            this.mobId = args.getString("MOB_GROUP_ID_KEY");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isBound = false;
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        List<SaleRecord> saleRecords;
        // With a mob id the query adds the filter livestockGroupId = ? bound to mobId; both
        // branches are scoped to the user's farm and sorted by applicationDate descending.
        if(mobId != null) {
            saleRecords = domainService.get(SaleRecord.class,
                    "applicationDate DESC",
                    user.getFarmName(),
                    "livestockGroupId = ?",
                    mobId);
        } else {
            saleRecords = domainService.get(SaleRecord.class, "applicationDate DESC", user.getFarmName());
        }

        saleRecordsList.setHasFixedSize(true);

        saleRecordsList.setLayoutManager(new LinearLayoutManager(getContext()));

        saleRecordsAdapter = new SaleRecordsAdapter(saleRecords, this);
        saleRecordsList.setAdapter(saleRecordsAdapter);

        if(saleRecords.isEmpty()) {
            emptyIndicator.setVisibility(View.VISIBLE);
            saleRecordsList.setVisibility(View.GONE);
        } else {
            emptyIndicator.setVisibility(View.GONE);
            saleRecordsList.setVisibility(View.VISIBLE);
        }

        // Reset on each resume; it is set again only through onItemSelected.
        selectedUuid = null;

        if(uuidToSelect != null) {
            // Posting defers the selection until after onResume returns; the runnable rechecks
            // uuidToSelect and isBound because the view may have been destroyed before it runs.
            onResumeHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(uuidToSelect != null && isBound) {
                        SaleRecord saleRecord = domainService.getById(SaleRecord.class, uuidToSelect);

                        if (saleRecord != null) {
                            // selectRecord yields the record's position in the adapter; a negative
                            // result skips the scroll.
                            int positionInList = saleRecordsAdapter.selectRecord(saleRecord);
                            if(positionInList >= 0 && isBound) {
                                saleRecordsList.scrollToPosition(positionInList);
                            }
                        }
                        // Cleared even when no record is found, so later resumes do not retry; the
                        // uuid is kept only if the view was gone when the runnable ran.
                        uuidToSelect = null;
                    }
                }
            });

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a non-null selection is written, so with nothing selected a recreated fragment
        // falls back to the uuid in its arguments.
        if(selectedUuid != null) {
            outState.putString("SALE_RECORD_UUID", selectedUuid);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending selection runnable so it cannot reach the domain service or adapter
        // after destruction.
        onResumeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(SaleRecord saleRecord) {
        // A null record clears the selection and is still forwarded to the activity.
        if(saleRecord == null) {
            selectedUuid = null;
        } else{
            selectedUuid = saleRecord.getUuid();
        }

        // Inform our parent if it is listening
        Activity activity = getActivity();
        if(activity instanceof SaleRecordSelectionListener) {
            ((SaleRecordSelectionListener) activity).onItemSelected(saleRecord);
        }
    }

    @Override
    public void onEnterEditMode(SaleRecord item) {
        // The alpha change needs the bound view, while the adapter lock is applied regardless;
        // onExitEditMode undoes both.
        if (isBound) {
            saleRecordsList.setAlpha(0.5F);
        }

        saleRecordsAdapter.lock();
    }

    @Override
    public void onExitEditMode(SaleRecord item) {
        if (isBound) {
            saleRecordsList.setAlpha(1.0F);
        }

        saleRecordsAdapter.unlock();
    }

    @Override
    public void onItemUpdated(SaleRecord saleRecord) {
        // Hands the edited record to the adapter; the list is not re-queried until the next
        // onResume.
        saleRecordsAdapter.updateRecord(saleRecord);
    }
}
