/*
 * Shows and edits the outcome of a harvest: date, paddock, area, yield, moisture, protein, grade
 * and notes. When the view is created it uses DomainService to look up the paddock's name and
 * arable size. It also finds the latest seed record for that paddock to get the sown area, which
 * drives the area hint and a live tonnes-per-hectare figure beside the yield. Values stored on the
 * record override the arable-size default. updateModel writes the fields back while bound, scaling
 * tonnes to thousandths and using the paddock's arable size when no area was entered.
 */
package com.obnetec.app.activity.harvest;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.record.HarvestRecord;
import com.obnetec.domain.model.record.SeedRecord;
import com.obnetec.domain.model.record.facet.Paddock;
import com.obnetec.ui.widget.AbstractEditTextField;
import com.obnetec.ui.widget.DateField;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class HarvestDetails extends DialogTab<HarvestRecord> {

  @BindView(R.id.applicationDate) DateField applicationDate;
  @BindView(R.id.cropName)        TextView cropName;
  @BindView(R.id.paddockName)     TextView paddockName;
  @BindView(R.id.area)            EditTextField area;
  @BindView(R.id.yield)           EditTextField yield;
  @BindView(R.id.moisture)        EditTextField moisture;
  @BindView(R.id.protein)         EditTextField protein;
  @BindView(R.id.grade)           EditTextField grade;
  @BindView(R.id.notes)           EditTextField notes;

  /**
   * The "#" patterns drop trailing zeros, so 12.5 shows as "12.5" and 12.0 as "12".
   */
  private final static DecimalFormat areaFormat = new DecimalFormat("#.##");
  private final static DecimalFormat yieldFormat = new DecimalFormat("#.###");
  private final static DecimalFormat percentFormat = new DecimalFormat("#.##");

  @Inject DomainService domainService;

  private HarvestRecord record;
  private Unbinder unbinder;
  private boolean isBound = false;
  /**
   * Zero means unknown; both are filled only in onCreateView, and updateModel uses paddockArea as
   * a fallback.
   */
  private double sownArea = 0;
  private double paddockArea = 0;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.paddock__harvest_details, container, false);
    view.setNestedScrollingEnabled(false);
    ObnetecApplication.get(getActivity()).inject(this);
    unbinder = ButterKnife.bind(this, view);
    isBound = true;

    if (record == null)
      initModel((HarvestRecord) ((AbstractTabbedDialog) getActivity()).getItem());

    // A date of 0 means unset, so the DateField keeps its own default.
    if (record.getApplicationDate() != 0)
      applicationDate.setDateTime(new DateTime(record.getApplicationDate()));

    String paddockId = record.getPaddockId();
    if (paddockId != null) {
      Pasture pasture = domainService.getPasture(paddockId);
      if (pasture != null) {
        paddockName.setText(pasture.getTitle());
        // The arable size prefills the area, but a positive area on the record overwrites it
        // further down.
        paddockArea = pasture.getArableLandSize();
        area.setText(areaFormat.format(paddockArea));
      }

      // Sorted newest first, so element 0 is the latest sowing on this paddock.
      List<SeedRecord> records = domainService.getRecordsByPaddock(SeedRecord.class, "paddockId",
              paddockId, "applicationDate DESC");
      if (!records.isEmpty()) {
        SeedRecord seedRecord = records.get(0);

        List<Paddock> paddocks = seedRecord.getPaddocks();
        // A seed record can span several paddocks; the area applied to this one is used, and the
        // record's paddock size is used if this paddock is not found or has no positive area.
        for (Paddock paddock : paddocks) {
          if (paddockId.equals(paddock.getPaddockUUID())) {
            sownArea = paddock.getAreaApplied();
            break;
          }
        }
        if (sownArea <= 0)
          sownArea = seedRecord.getPaddockSize();
      }
    }

    if (sownArea > 0) {
      // With 40 ha sown the suffix reads "ha (of 40.00 ha sown)", using a thin space before "ha".
      area.setAfterText(String.format(Locale.ENGLISH, "ha (of %.2f\u2009ha sown)", sownArea));
    }

    yield.setListener(new AbstractEditTextField.ChangeListener() {
      @Override
      public void onTextChange(CharSequence text) {
        // Without a known sown area the suffix is never changed; with 40 ha sown, 100 tonnes shows
        // "tonnes (2.50 t/ha sown)", and zero shows plain "tonnes".
        if (sownArea > 0) {
          double yieldValue = HarvestDetails.this.yield.getValueAsDouble();
          if (yieldValue > 0)
            HarvestDetails.this.yield.setAfterText(String.format(Locale.ENGLISH, "tonnes (%.2f\u2009t/ha sown)", yieldValue / sownArea));
          else
            HarvestDetails.this.yield.setAfterText("tonnes");
        }
      }
    });

    cropName.setText(record.getCropType());

    if (record.getArea() > 0)
      area.setText(areaFormat.format(record.getArea()));
    // Yield is stored in thousandths of a tonne, so 2500 shows as "2.5".
    if (record.getYield() > 0)
      yield.setText(yieldFormat.format(record.getYield() / 1000));
    if (record.getMoisture() > 0)
      moisture.setText(percentFormat.format(record.getMoisture()));
    if (record.getProtein() > 0)
      protein.setText(percentFormat.format(record.getProtein()));
    grade.setText(record.getGrade());
    notes.setText(record.getNotes());

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared before unbind nulls the view fields, so updateModel becomes a no-op.
    isBound = false;
    unbinder.unbind();
  }

  @Override
  public void initModel(HarvestRecord record) {
    this.record = record;
  }

  @Override
  public void updateModel() {
    if (record == null || !isBound)
      return;

    record.setApplicationDate(applicationDate.getDateAsLong());
    double areaValue = area.getValueAsDouble();
    // an empty area falls back to the paddock's arable size
    if (areaValue == 0)
      areaValue = paddockArea;
    record.setArea(areaValue);
    // Tonnes are scaled back to thousandths, so "2.5" is stored as 2500.0.
    record.setYield(yield.getValueAsDouble() * 1000);
    record.setMoisture(moisture.getValueAsDouble());
    record.setProtein(protein.getValueAsDouble());
    record.setGrade(grade.getText().trim());
    record.setNotes(notes.getText().trim());
  }

  @Override
  public boolean validate() {
    // No input is rejected here.
    return true;
  }

  @Override
  public HarvestRecord getModel() {
    // Returns the same instance that updateModel writes into.
    return record;
  }

}
