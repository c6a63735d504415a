/*
 * Shows a mob's pregnancy-scan history as a table and lets the user add or delete records. The
 * constructor binds views, injects services, wires the add button and starts the first load.
 * loadView fetches records on a background AsyncTask and rebuilds the table on the main thread. A
 * sheep or cattle row mapper turns each record into cells, and clicking a row opens a delete
 * dialog. Running tasks are kept in asyncTasks so onDestroy can cancel them, and onDestroyView
 * clears the bound views, which is why the post-load step checks for null.
 */
package com.obnetec.app.ui.fragment.segments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.dialog.PregnancyDialog;
import com.obnetec.app.ui.factory.RowMapper;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.record.PregnancyRecord;
import com.obnetec.domain.model.record.PregnancyRecordSheep;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FertilityHistorySegment implements Segment {

    /**
     * These fields are package-private so the injection adapter in the same package can assign
     * them; they are null until the constructor's inject call.
     */
    @Inject
    DomainAsync domainAsync;
    @Inject
    User user;
    @Inject
    ViewFactory viewFactory;
    @Inject
    MobLifeCycleService mobLifeCycleService;
    @Inject
    UserAnalytics userAnalytics;

    /**
     * Filled by ButterKnife.bind in the constructor and set back to null by unbinder.unbind in
     * onDestroyView.
     */
    @BindView(R.id.progressBarPreg)
    ProgressBar progressBar;
    @BindView(R.id.fertilityContainer)
    ViewGroup fertilityContent;
    @BindView(R.id.addFertilityHistoryBtn)
    Button addFertilityHistoryBtn;

    /**
     * Set only by the constructor; the no-argument refresh reloads with it, and both row mappers
     * compare each record's mob id against it.
     */
    String mobId;
    AssetType assetType;
    Context context;
    Fragment fragment;
    /**
     * Holds load tasks that have started but not yet posted results; each task removes itself in
     * onPostExecute, and onDestroy cancels and clears whatever remains.
     */
    List<AsyncTask> asyncTasks = new ArrayList<>();

    private Unbinder unbinder;

    public FertilityHistorySegment(View view, Fragment fragment, String mobUuid, AssetType assetType, Context context) {
        // Binding must come first because the add button field is dereferenced below, and
        // injection must precede loadView because the load task uses mobLifeCycleService and
        // viewFactory.
        unbinder = ButterKnife.bind(this, view);
        ObnetecApplication.get(context).inject(this);
        mobId = mobUuid;
        this.assetType = assetType;
        this.context = context;
        this.fragment = fragment;
        addFertilityHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the constructor arguments captured by the listener, which match mobId and
                // assetType as first stored.
                setupDialog(context, mobUuid, assetType);
                userAnalytics.button("MobFertilityHistory", "Add");
            }
        });
        loadView(context, mobUuid, assetType);
    }

    /**
     * Lifecycle hooks required by Segment that do nothing here.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void refresh() {
        // Reloads with the values stored at construction, so it ignores any ids passed to the
        // three-argument refresh.
        loadView(context, mobId, assetType);
    }

    private void setupDialog(Context context, String mobUuid, AssetType assetType) {
        Intent launchNextActivity = new Intent(context, PregnancyDialog.class);
        // Both type extras carry the same enum name, so the dialog activity receives the asset
        // type under two keys.
        launchNextActivity.putExtra("MOB_ID", mobUuid);
        launchNextActivity.putExtra("MOB_TYPE", assetType.name());
        launchNextActivity.putExtra("ASSET_TYPE", assetType.name());
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult with request code 17.
        fragment.startActivityForResult(launchNextActivity, 17);
    }

    @Override
    public void onDestroyView() {
        // A second call would throw IllegalStateException from the view binding, so this must run
        // once per bind.
        unbinder.unbind();
    }

    private void loadView(final Context context, final String mobUuid, final AssetType assetType) {
        // Fetches records off the main thread and builds views back on it. The raw AsyncTask is
        // stored so onDestroy can cancel it.
        AsyncTask asyncTask = new AsyncTask<Void, Void, List<? extends PregnancyRecord>>() {
            @Override
            protected List<? extends PregnancyRecord> doInBackground(Void... params) {
                // Sheep records are loaded as PregnancyRecordSheep so the sheep mapper can read
                // triplet counts; every other asset type uses the base PregnancyRecord.
                if (assetType == AssetType.SHEEP) {
                    return mobLifeCycleService.getRecordsForMob(mobUuid, PregnancyRecordSheep.class);
                } else {
                    return mobLifeCycleService.getRecordsForMob(mobUuid, PregnancyRecord.class);
                }
            }

            @Override
            protected void onPostExecute(List<? extends PregnancyRecord> records) {
                // After onDestroyView has unbound the views this field is null, so late results
                // are dropped instead of being added to a discarded layout.
                if (fertilityContent != null) {
                    fertilityContent.removeAllViews();
                    if (assetType == AssetType.SHEEP) {
                        // Seven headers match the seven cells that SheepPregnancyRecordRowMapper
                        // returns per row; the two counts must stay equal.
                        fertilityContent.addView(viewFactory.createTable(context, Color.WHITE,
                                new String[]{"DATE", "MOB SIZE", "DRY", "SINGLE", "TWIN", "TRIPLET", "PERCENT"},
                                null, Color.parseColor("#306dc1"),
                                new SheepPregnancyRecordRowMapper(context),
                                records,
                                false));
                    } else {
                        // Six headers with no TRIPLET column, matching the six cells that
                        // CattlePregnancyRecordRowMapper returns.
                        fertilityContent.addView(viewFactory.createTable(context, Color.WHITE,
                                new String[]{"DATE", "MOB SIZE", "DRY", "SINGLE", "TWIN", "PERCENT"},
                                null, Color.parseColor("#306dc1"),
                                new CattlePregnancyRecordRowMapper(context),
                                records,
                                false));

                    }
                }
                // Runs on the main thread after loadView has added the task, so the task is always
                // in the list by the time it removes itself.
                asyncTasks.remove(this);

            }
        }.execute((Void[]) null);

        // A cancelled task gets onCancelled instead of onPostExecute and so never removes itself;
        // onDestroy clears such leftovers.
        asyncTasks.add(asyncTask);
    }


    private void deleteRecord(final PregnancyRecord record, final LinearLayout row, final Context context) {
        // The confirmation dialog runs the delete on the main thread when the positive button is
        // pressed, and the neutral button only closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.record_delete_title))
                .setMessage(context.getString(R.string.fertility_record_delete_desc))
                .setPositiveButton(context.getString(R.string.fertility_record_delete_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On success the row is hidden rather than the table reloaded, so the
                        // other rows keep their current views.
                        boolean success = mobLifeCycleService.deleteRecord(record, user);
                        if(success) {
                            row.setVisibility(View.GONE);
                            Toast.makeText(context, context.getString(R.string.fertility_record_delete_success), Toast.LENGTH_SHORT).show();
                            userAnalytics.action("MobWeightHistory", "Deleted");
                        } else {
                            Toast.makeText(context, context.getString(R.string.record_delete_error), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                })
                .setNeutralButton(context.getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
        // Logged when the dialog is shown, whether or not the user then confirms.
        userAnalytics.button("MobWeightHistory", "Delete");
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt a running doInBackground; clearing afterwards empties the
        // list because cancelled tasks never reach onPostExecute.
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }

    /**
     * Loads with the given arguments but leaves mobId and assetType unchanged, so row highlighting
     * and a later refresh() still use the stored values.
     */
    public void refresh(String mobId, AssetType assetType, Context context) {
        loadView(context, mobId, assetType);
    }

    /**
     * Maps one sheep record to seven text cells and forwards row clicks to deleteRecord; it is an
     * inner class so it can read mobId and call the outer methods.
     */
    private class SheepPregnancyRecordRowMapper implements RowMapper<PregnancyRecordSheep> {


        SheepPregnancyRecordRowMapper(Context context) {
            this.context = context;
        }

        private final Context context;


        @Override
        public View[] mapRow(final PregnancyRecordSheep record) {
            boolean currentMob;
            currentMob = false;
            // Records whose mob id equals this segment's mobId are drawn in black and all others
            // in grey_9; a null record mob id would throw here.
            if (record.getMobId().equals(mobId)) {
                currentMob = true;
            }
            TextView mDateTitle = new TextView(context);
            mDateTitle.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

            TextView mobSizeCell = new TextView(context);
            mobSizeCell.setText(String.valueOf(record.getMobSize()));

            TextView mDryTitle = new TextView(context);
            mDryTitle.setText(String.valueOf(record.getEmpties()));

            TextView singlesCell = new TextView(context);
            singlesCell.setText(String.valueOf(record.getSingles()));

            TextView doublesCell = new TextView(context);
            doublesCell.setText(String.valueOf(record.getDoubles()));

            TextView mTripletTitle = new TextView(context);
            mTripletTitle.setText(String.valueOf(record.getTriplets()));

            // Casting both values to double avoids integer division. With 45 pregnant out of 60
            // the result is 0.75, scaled to 75.0, then formatted and given a percent sign. A mob
            // size of 0 gives Infinity or NaN.
            double percentPregnant = (double) record.getAmountPregnant() / (double) record.getMobSize();
            percentPregnant = percentPregnant * 100;

            TextView mPercentTitle = new TextView(context);
            mPercentTitle.setText(FormatUtils.getInstance().formatShort(percentPregnant) + "%");

            // The array order must match the header order passed to createTable for sheep.
            View[] retVal = new TextView[]{mDateTitle, mobSizeCell, mDryTitle, singlesCell, doublesCell, mTripletTitle, mPercentTitle};

            asyncTasks.remove(this);
            if (currentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), retVal);
            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), retVal);
            }
            return retVal;
        }


        @Override
        public void rowClicked(final PregnancyRecordSheep record, final LinearLayout row) {
            deleteRecord(record, row, context);
        }
    }

    /**
     * Same as the sheep mapper minus the triplet cell, giving six cells per row.
     */
    private class CattlePregnancyRecordRowMapper implements RowMapper<PregnancyRecord>{


        CattlePregnancyRecordRowMapper(Context context) {
            this.context = context;
        }

        private final Context context;

        @Override
        public View[] mapRow(final PregnancyRecord record) {
            boolean currentMob;
            currentMob = false;
            if (record.getMobId().equals(mobId)) {
                currentMob = true;
            }
            TextView mDateTitle = new TextView(context);
            mDateTitle.setText(FormatUtils.getInstance().formatDateForRecord(record.getApplicationDate()));

            TextView mobSizeCell = new TextView(context);
            mobSizeCell.setText(String.valueOf(record.getMobSize()));

            TextView mDryTitle = new TextView(context);
            mDryTitle.setText(String.valueOf(record.getEmpties()));

            TextView singlesCell = new TextView(context);
            singlesCell.setText(String.valueOf(record.getSingles()));

            TextView doublesCell = new TextView(context);
            doublesCell.setText(String.valueOf(record.getDoubles()));

            // Same percentage as for sheep: with 30 pregnant out of 40 this is 0.75, then 75.0.
            double percentPregnant = (double) record.getAmountPregnant() / (double) record.getMobSize();
            percentPregnant = percentPregnant * 100;


            TextView mPercentTitle = new TextView(context);
            mPercentTitle.setText(FormatUtils.getInstance().formatShort(percentPregnant) + "%");

            // The order must match the six cattle headers.
            View[] retVal = new TextView[]{mDateTitle, mobSizeCell, mDryTitle, singlesCell, doublesCell, mPercentTitle};

            asyncTasks.remove(this);
            if (currentMob) {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), retVal);
            } else {
                UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), retVal);
            }
            return retVal;
        }

        @Override
        public void rowClicked(final PregnancyRecord record, final LinearLayout row) {
            deleteRecord(record, row, context);
        }
    }
}
