/*
 * Shows and edits one worm test record in a tab of the worm test dialog. onCreateView injects
 * services and binds the layout's views. If initModel has not supplied a record, it takes the
 * dialog's item, then copies the record and its test details into the fields, looking up the
 * paddock title and the first retest task's due date. finaliseTab reads the fields back into the
 * record and its details while the views are bound, and updateModel then stores the details object
 * on the record. onDestroyView unbinds the views, which sets container to null so that a later
 * finaliseTab writes nothing.
 */
package com.obnetec.app.activity.mob.wormcount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.record.facet.Uuid;
import com.obnetec.domain.model.record.facet.mob.Mob;
import com.obnetec.domain.model.record.facet.mob.wormtest.WormTestDetails;
import com.obnetec.domain.model.task.Task;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.DropDownField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class TestDetailsPanel extends DialogTab<WormTestRecord>
{
    @Inject
    RecordFactory recordFactory;
    @Inject
    TransactionFactory transactionFactory;
    @Inject
    DomainService domainService;

    /**
     * Stays null until initModel or onCreateView sets it. Once set, later onCreateView calls keep
     * it instead of fetching the dialog's item again.
     */
    private WormTestRecord record = null;
    @BindView(R.id.wormTestDetailsContainer)
    ScrollView container;
    @BindView(R.id.dateSampleTaken)
    DateField dateSampleTaken;
    @BindView(R.id.action)
    DropDownField action;
    @BindView(R.id.paddock)
    EditTextField paddock;
    @BindView(R.id.mobs)
    EditTextField mobs;

    @BindView(R.id.recommendedDrench)
    EditTextField recommendedDrench;
    @BindView(R.id.labName)
    EditTextField labName;
    @BindView(R.id.testType)
    EditTextField testType;
    @BindView(R.id.testId)
    EditTextField testId;
    @BindView(R.id.cost)
    EditTextField cost;
    @BindView(R.id.drenchBeingTested)
    EditTextField drenchBeingTested;
    @BindView(R.id.dateSampleSubmitted)
    DateField dateSampleSubmitted;
    @BindView(R.id.dateResultsReceived)
    DateField dateResultsReceived;
    @BindView(R.id.retestDate)
    DateField retestDate;
    @BindView(R.id.notes)
    EditTextField notes;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.mob__worm_test__details, container, false);
        // Injection must happen before the retest lookup below, which uses domainService.
        ObnetecApplication.get(getActivity()).inject(this);

        unbinder = ButterKnife.bind(this, view);

        // A record passed in earlier through initModel takes precedence over the dialog's current
        // item.
        if (record == null)
        {
            initModel(((WormTestDialog)getActivity()).getItem());
        }

        testDetails = record.getTestDetails();

        dateSampleTaken.setDateTime(new DateTime(record.getSampleDate()));
        action.setSelection(record.getAction());

        recommendedDrench.setText(testDetails.getRecommendedDrench());

        Pasture pasture = Domain.getPasture(record.getPaddockId());
        paddock.setText(pasture.getTitle());

        String mobTitlesString = Mob.toPrintableString(record.getMobs());

        mobs.setText(mobTitlesString);

        labName.setText(testDetails.getLabName());
        testType.setText(testDetails.getTestType());
        testId.setText(testDetails.getTestId());

        // The pattern comes from a string resource. For example, a pattern of "0.00" would show a
        // cost of 12.5 as "12.50".
        DecimalFormat df = new DecimalFormat(getString(R.string.app__format__currency__dollars_and_cents));
        String formattedCost = df.format(testDetails.getCost());
        cost.setText(formattedCost);

        drenchBeingTested.setText(testDetails.getDrenchBeingTested());

        // -1 marks a date that has not been set
        if (testDetails.getSubmissionDateAsLong() != -1L)
        {
            dateSampleSubmitted.setDateTime(testDetails.getSubmissionDate());
        }

        if (testDetails.getDateReceivedAsLong() != -1L)
        {
            dateResultsReceived.setDateTime(testDetails.getDateReceived());
        }

        List<Uuid> taskUuids = record.getRetestTasks();
        if (taskUuids.isEmpty())
        {
            retestDate.setText(getString(R.string.mob__worm_test__details___retest__not_scheduled));
        }
        else
        {
            // Only the first retest task is shown, even when the record lists several.
            Task task = domainService.getTask(taskUuids.get(0).getUuid());
            if (task != null)
            {
                long taskDate = task.getDueDate();
                retestDate.setDateTime(new DateTime(taskDate));
            }
            else
            {
                Timber.d("Task %s could not be found. Has it been deleted? Setting to default value of unspecified.", taskUuids.get(0));
                // When the referenced task no longer exists, the record's retest date is reset to
                // 0 and the field shows the not-scheduled text.
                record.setRetestDate(0L);
                retestDate.setText(getString(R.string.mob__worm_test__details___retest__not_scheduled));
            }
        }

        notes.setText(testDetails.getNotes());

        return view;
    }

    @Override
    public void initModel(WormTestRecord item)
    {
        this.record = item;
    }

    @Override
    public void finaliseTab()
    {
        // container is null before the view is bound and after onDestroyView unbinds it. In those
        // cases the record is left unchanged.
        if (container != null)
        {
            record.setSampleDate(dateSampleTaken.getDateTime().getMillis());
            record.setAction(action.getValue());

            // The retest date is copied back only when the field does not show the literal "Not
            // scheduled" text.
            if (!retestDate.getText().equals("Not scheduled"))
            {
                record.setRetestDate(retestDate.getDateAsLong());
            }

            // Writes go to the details object held by the record, and the same object is kept in
            // the field for updateModel.
            testDetails = record.getTestDetails();

            testDetails.setRecommendedDrench(recommendedDrench.getTrimmedTextValue());
            testDetails.setLabName(labName.getTrimmedTextValue());
            testDetails.setTestType(testType.getTrimmedTextValue());
            testDetails.setTestId(testId.getTrimmedTextValue());
            testDetails.setSubmissionDate(dateSampleSubmitted.getDateAsLong());
            testDetails.setDateReceived(dateResultsReceived.getDateAsLong());
            testDetails.setDrenchBeingTested(drenchBeingTested.getTrimmedTextValue());
            testDetails.setNotes(notes.getTrimmedTextValue());
            testDetails.setCost(cost.getValueAsFloat());
        }
    }

    /**
     * Shared by onCreateView, finaliseTab and updateModel. It is null until one of the first two
     * has read it from the record.
     */
    WormTestDetails testDetails;

    @Override
    public void updateModel()
    {
        // Does nothing until both the record and its details have been loaded.
        if (this.record != null && testDetails != null)
        {
            this.record.setTestDetails(testDetails);
        }
    }

    @Override
    public boolean validate()
    {
        // Every input is accepted, so this tab reports no validation errors.
        return true;
    }

    @Override
    public WormTestRecord getModel()
    {
        return this.record;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Clears the bound view fields, including container, which finaliseTab checks.
        unbinder.unbind();
    }
}
