/*
 * Exercises the rainfall page and its record dialog from end to end. The tests add a reading with
 * a new gauge, see the chart appear once a record exists, hit the validation messages, and edit
 * and remove a reading through the chart's selected bar; a second test checks the date label on a
 * reading made west of UTC. The dialog is an activity that the page's menu starts, so each step
 * builds it from the intent the page started and clicks its OK button. The main looper is then run
 * so that the save and the page's refresh finish before the checks.
 */
package com.obnetec.app.activity.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.obnetec.R;
import com.obnetec.app.activity.inventory.Farm;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.ui.dialog.RainfallRecordDialog;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.api.geo.LandmarkType;
import com.obnetec.domain.model.record.RainfallRecord;
import com.obnetec.ui.widget.EditTextField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

@RunWith(RobolectricTestRunner.class)
public class RainfallDataActivityTest {

    @Test
    public void rainfallIsAddedChartedEditedAndDeletedFromTheMenu() throws Exception {
        User farmer = Farm.signIn();
        RainfallDataActivity page = Robolectric.buildActivity(RainfallDataActivity.class).setup().get();
        BarChart chart = (BarChart) page.findViewById(R.id.rainfall_chart);
        // With no records yet, the chart is hidden.
        assertEquals(View.GONE, chart.getVisibility());

        shadowOf(page).clickMenuItem(R.id.rainfall_data_menu_add);
        // Robolectric records the started intent instead of launching it, so the dialog is built
        // from that intent by hand.
        RainfallRecordDialog add = Robolectric.buildActivity(RainfallRecordDialog.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Saving with no amount is refused with words saying what to enter.
        add.findViewById(R.id.okButton).performClick();
        Farm.idle();
        // The error text is the errorMessage view nested inside the amount field, not a view for
        // the whole page.
        TextView amountError = add.findViewById(R.id.rainfallEditText).findViewById(R.id.errorMessage);
        assertTrue(amountError.isShown());
        assertEquals("Enter the rainfall", amountError.getText().toString());
        ((EditTextField) add.findViewById(R.id.addRainGauge)).setText("House gauge");
        ((EditTextField) add.findViewById(R.id.rainfallEditText)).setText("12.5");
        add.findViewById(R.id.okButton).performClick();
        Farm.idle();

        // Typing a gauge name creates a rain-gauge landmark on save, and the new record points at
        // it by UUID.
        List<Landmark> gauges = Landmark.getLandmarksOfType(LandmarkType.RAINGAUGE, farmer.getFarmName());
        assertEquals(1, gauges.size());
        List<RainfallRecord> records = Domain.get(RainfallRecord.class, farmer.getFarmName());
        assertEquals(1, records.size());
        RainfallRecord record = records.get(0);
        assertEquals(gauges.get(0).getUuid(), record.getRainGauge());
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The chart shows again, with the reading as the height of its first bar, 12.5.
        assertEquals(12.5f, chart.getData().getEntry(0, 0).getY(), 0.01f);

        // A second reading for the same gauge and day is refused.
        shadowOf(page).clickMenuItem(R.id.rainfall_data_menu_add);
        // Only the amount is set, so the gauge and date keep the dialog's defaults, and these
        // match the first reading.
        RainfallRecordDialog again = Robolectric.buildActivity(RainfallRecordDialog.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditTextField) again.findViewById(R.id.rainfallEditText)).setText("3");
        // No looper run comes before the checks: the duplicate message is already showing after
        // the click, and the count stays at 1.
        again.findViewById(R.id.okButton).performClick();
        TextView dateError = again.findViewById(R.id.dateErrorMessage);
        assertTrue(dateError.isShown());
        assertEquals("This rain gauge already has a reading for that day", dateError.getText().toString());
        assertEquals(1, Domain.get(RainfallRecord.class, farmer.getFarmName()).size());

        // Highlighting the first bar selects its record, and the edit and remove menu items act on
        // it; the edit intent names it by RECORD_UUID.
        chart.highlightValue(new Highlight(0, 0), true);
        shadowOf(page).clickMenuItem(R.id.rainfall_data_menu_edit);
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(record.getUuid(), edit.getStringExtra(RainfallRecordDialog.RECORD_UUID));
        RainfallRecordDialog editor = Robolectric.buildActivity(RainfallRecordDialog.class, edit).setup().get();
        ((EditTextField) editor.findViewById(R.id.rainfallEditText)).setText("20");
        editor.findViewById(R.id.okButton).performClick();
        Farm.idle();
        // The edit changes the same record, found by its UUID, from 12.5 to 20.
        assertEquals(20f, Domain.getRainfallRecord(record.getUuid()).getMillimeters(), 0.01f);

        chart.highlightValue(new Highlight(0, 0), true);
        // Remove asks for confirmation first, and the positive button carries it out.
        shadowOf(page).clickMenuItem(R.id.rainfall_data_menu_remove);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Farm.idle();
        // The removed record stays stored with a non-zero state, and with no active reading left
        // the chart is hidden again.
        assertNotEquals(0, Domain.getById(RainfallRecord.class, record.getUuid()).getState());
        assertEquals(View.GONE, chart.getVisibility());
    }

    @Test
    public void aReadingWestOfUtcIsLabelledWithItsOwnDay() throws Exception {
        // The JVM and Joda-Time each keep their own default zone, so both are saved here and both
        // are switched.
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        // New York lies behind UTC, so for part of each day its local date is a day earlier than
        // the UTC date, and a label built from the UTC day would show the wrong date.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"));
        try {
            Farm.signIn();
            RainfallDataActivity page = Robolectric.buildActivity(RainfallDataActivity.class).setup().get();
            shadowOf(page).clickMenuItem(R.id.rainfall_data_menu_add);
            RainfallRecordDialog add = Robolectric.buildActivity(RainfallRecordDialog.class, shadowOf(page).getNextStartedActivity()).setup().get();
            ((EditTextField) add.findViewById(R.id.addRainGauge)).setText("House gauge");
            ((EditTextField) add.findViewById(R.id.rainfallEditText)).setText("12.5");
            add.findViewById(R.id.okButton).performClick();
            Farm.idle();

            BarChart chart = (BarChart) page.findViewById(R.id.rainfall_chart);
            // The expected label is today's local date in the default locale's short format, which
            // the x-axis formatter must produce from the new bar's x value.
            assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date()),
                    chart.getXAxis().getFormattedLabel(chart.getData().getEntry(0, 0).getX()));
        } finally {
            // Restoring both zones in finally keeps them from leaking into later tests, even when
            // an assertion fails.
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
