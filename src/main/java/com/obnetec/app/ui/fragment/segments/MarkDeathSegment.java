/*
 * Shows a mob's death records as a table inside a fragment, and lets the user add a death or edit
 * a movement linked to a death. The constructor binds views, injects services, starts an
 * asynchronous load through DomainAsync and wires the add button, and refresh repeats that load.
 * Each pending load is kept in asyncTasks so onDestroy can cancel it, and onDestroyView releases
 * the bound views. The callback checks deathContent for null so a load that finishes after the
 * views are released does nothing.
 */
package com.obnetec.app.ui.fragment.segments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.EditMobMoveDialog;
import com.obnetec.app.ui.dialog.MobDeathDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.record.DeathRecord;
import com.obnetec.domain.model.record.MovementRecord;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MarkDeathSegment implements Segment {


    @Inject
    DomainAsync domainAsync;

    @Inject
    DomainService domainService;

    @Inject
    User user;

    @Inject
    ViewFactory viewFactory;

    @Inject
    MobLifeCycleService mobLifeCycleService;

    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.progressBarDeath)
    ProgressBar progressBar;

    @BindView(R.id.deathContent)
    ViewGroup deathContent;

    @BindView(R.id.addDeathRecord)
    Button addDeathsBtn;

    private Unbinder unbinder;

    private Context context;
    private MobLivestockGroup mob;
    /**
     * Dialogs are started through this fragment so their results come back to the fragment's
     * onActivityResult.
     */
    private final Fragment fragment;

    /**
     * Loads that are still pending, so that onDestroy can cancel them.
     */
    private List<AsyncTask> asyncTasks = new ArrayList<>();

    public MarkDeathSegment(View root, final Fragment fragment, final MobLivestockGroup mob) {

        // Binding and injection must both happen before loadView, which uses deathContent,
        // domainAsync and viewFactory, and before addDeathsBtn is given its listener.
        unbinder = ButterKnife.bind(this, root);
        ObnetecApplication.get(fragment.getContext()).inject(this);
        context = fragment.getContext();
        this.mob = mob;
        this.fragment = fragment;
        loadView(context, mob);

        addDeathsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the mob's uuid and asset type name as extras, and its result
                // reaches the fragment with request code 12.
                Intent i = new Intent(context, MobDeathDialog.class);
                i.putExtra("MOB_ID", mob.getUuid());
                i.putExtra("MOB_TYPE", mob.getAssetType().name());
                fragment.startActivityForResult(i, 12);
                userAnalytics.button("MobDeathHistory", "Add");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Each task is cancelled with interruption allowed, and the list is then cleared so a
        // second onDestroy has nothing left to cancel.
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void refresh() {
        // Reuses the context and mob given at construction; each call adds another task to
        // asyncTasks.
        loadView(context, mob);
    }

    private void loadView(final Context context, final MobLivestockGroup mob) {
        // getDeathRecords returns the task that it started, and that task is tracked; the listener
        // runs once the records are retrieved.
        asyncTasks.add(domainAsync.getDeathRecords(mob.getUuid(), mob.getAssetType(), new ModelRetrievedListener<List<DeathRecord>>() {
            @Override
            public void onModelRetrieved(List<DeathRecord> records) {
                // After onDestroyView unbinds, deathContent is null, so late results are dropped
                // instead of being added to a released view.
                if (deathContent != null) {
                    // Clearing first makes a refresh replace the old table rather than stack a
                    // second one under it.
                    deathContent.removeAllViews();
                    // The three header labels fix the column order, and mapRow must return its
                    // views in that same order: date, deaths, remaining.
                    deathContent.addView(viewFactory.createTable(context, new String[]{"DATE", "DEATHS", "REMAINING"},
                        Color.parseColor("#ffd9432f"),
                            new RowMapper<DeathRecord>() {
                                @Override
                                public View[] mapRow(DeathRecord record) {

                                    TextView date = new TextView(context);
                                    date.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

                                    TextView mdeaths = new TextView(context);
                                    mdeaths.setText(String.valueOf(record.getDeaths()));

                                    TextView remaining = new TextView(context);
                                    remaining.setText(String.valueOf(record.getRemaining()));

                                    TextView[] views = new TextView[3];
                                    views[0] = date;
                                    views[1] = mdeaths;
                                    views[2] = remaining;

                                    // Partial records are drawn in grey and all other records in
                                    // black, with every cell of a row in the same colour.
                                    if (record.isPartial()) {
                                        UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), views);
                                    } else {
                                        UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), views);
                                    }

                                    return views;
                                }

                                @Override
                                public void rowClicked(DeathRecord recordToDelete, LinearLayout row) {
                                    List<MovementRecord> existingMovementRecords = domainService.getLinkedMovementRecords(recordToDelete.getUuid());
                                    if(existingMovementRecords.size() > 0){
                                        Intent intent = new Intent(context, EditMobMoveDialog.class);
                                        intent.putExtra("RECORD_ID", existingMovementRecords.get(0).getUuid());
                                        fragment.startActivityForResult(intent, MovementHistorySegment.REQUEST_EDIT);
                                        userAnalytics.action("MobDeathHistory","OpenEditMove");
                                    }
                                }
                            }, records));

                }
                asyncTasks.remove(this);
            }
        }));
    }

    /**
     * Passes returnLivestockToMobCat through to the service. On success it hides the row instead
     * of reloading the table; on failure it leaves the row and shows an error toast.
     */
    private void deleteRecord(DeathRecord recordToDelete, LinearLayout row, boolean returnLivestockToMobCat) {
        boolean success = mobLifeCycleService.deleteDeathRecord(recordToDelete, returnLivestockToMobCat, user);

        if (success) {
            row.setVisibility(View.GONE);
            Toast.makeText(context, context.getString(R.string.treatment_record_delete_success), Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(context, context.getString(R.string.treatment_record_delete_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets the bound views to null, which the null check in the load callback
        // depends on.
        unbinder.unbind();
    }
}
