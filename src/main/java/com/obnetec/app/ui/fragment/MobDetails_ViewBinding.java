/*
 * Extends the parent fragment type's binding with MobDetails' own fields and click handlers. The
 * constructor lets the parent bind first, then looks up every detail view by id and attaches
 * debounced listeners. unbind lets the parent clear its part, then nulls these fields and detaches
 * each listener through the view references stored here. For DSE, weight and score, the value view
 * and its label call the same handler, so tapping either side of a row has the same effect.
 */
package com.obnetec.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class MobDetails_ViewBinding<T extends MobDetails> extends BaseReadFragment_ViewBinding<T> {
  /**
   * These seven references exist only so unbind can detach listeners; three of the views also back
   * target fields, while the three label views and the worm test view back none.
   */
  private View dseView;

  private View weightView;

  private View scoreView;

  private View dseLabelView;

  private View weightLabelView;

  private View scoreLabelView;

  private View addWormTestRecordView;

  public MobDetails_ViewBinding(T target, Finder finder, Object source) {
    // Parent bindings run first, so a missing id there fails before any MobDetails field is
    // assigned.
    super(target, finder, source);

    // Every required lookup throws if its id is absent or the view has another type, so the layout
    // must keep all these ids; the quoted text only names the field in that error.
    target.mMobTitleText = finder.findRequiredViewAsType(source, R.id.mobTitleText, "field 'mMobTitleText'", TextView.class);
    // Field names and ids differ here and further down; this field, for example, takes the
    // descriptionHeader view, so match ids, not field names, when editing the layout.
    target.mDescriptionEditText = finder.findRequiredViewAsType(source, R.id.descriptionHeader, "field 'mDescriptionEditText'", TextView.class);
    target.subtype = finder.findRequiredViewAsType(source, R.id.subtype, "field 'subtype'", TextView.class);
    target.subTypeLabel = finder.findRequiredViewAsType(source, R.id.subTypeLabel, "field 'subTypeLabel'", TextView.class);
    target.dateOfBirth = finder.findRequiredViewAsType(source, R.id.dateOfBirth, "field 'dateOfBirth'", TextView.class);
    target.breed = finder.findRequiredViewAsType(source, R.id.breed, "field 'breed'", TextView.class);
    target.breedLabel = finder.findRequiredViewAsType(source, R.id.breedLabel, "field 'breedLabel'", TextView.class);
    // This view is both a field and a click target, so it is fetched as a View, kept in dseView
    // for unbind, and cast for the field.
    View view = finder.findRequiredView(source, R.id.dse, "field 'mDseText' and method 'openNewDSE'");
    target.mDseText = finder.castView(view, R.id.dse, "field 'mDseText'", TextView.class);
    dseView = view;
    // Debounced: further clicks are dropped until the main thread re-enables the listener, so a
    // double tap calls openNewDSE once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNewDSE();
      }
    });
    // Same pattern as dse: field, kept view and openNewWeight handler all on one view.
    view = finder.findRequiredView(source, R.id.weight, "field 'weightText' and method 'openNewWeight'");
    target.weightText = finder.castView(view, R.id.weight, "field 'weightText'", TextView.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNewWeight();
      }
    });
    // Same pattern again, for score with openNewScore.
    view = finder.findRequiredView(source, R.id.score, "field 'scoreText' and method 'openNewScore'");
    target.scoreText = finder.castView(view, R.id.score, "field 'scoreText'", TextView.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNewScore();
      }
    });
    target.noRestrictions = finder.findRequiredViewAsType(source, R.id.noRestrictions, "field 'noRestrictions'", TextView.class);
    target.esi = finder.findRequiredViewAsType(source, R.id.esi, "field 'esi'", TextView.class);
    target.whp = finder.findRequiredViewAsType(source, R.id.whp, "field 'whp'", TextView.class);
    // priceView takes the purchaseDetails group as a ViewGroup, a container rather than text.
    target.priceView = finder.findRequiredViewAsType(source, R.id.purchaseDetails, "field 'priceView'", ViewGroup.class);
    target.priceText = finder.findRequiredViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
    target.purchaseDate = finder.findRequiredViewAsType(source, R.id.purchaseDate, "field 'purchaseDate'", TextView.class);
    target.mobSize = finder.findRequiredViewAsType(source, R.id.mobSize, "field 'mobSize'", TextView.class);
    target.tagColor = finder.findRequiredViewAsType(source, R.id.tagColor, "field 'tagColor'", TextView.class);
    target.shearingContainer = finder.findRequiredViewAsType(source, R.id.shearingHistoryContainer, "field 'shearingContainer'", ViewGroup.class);
    target.crutchingContainer = finder.findRequiredViewAsType(source, R.id.crutchingHistoryContainer, "field 'crutchingContainer'", ViewGroup.class);
    target.micronContainer = finder.findRequiredViewAsType(source, R.id.micronScoreContainer, "field 'micronContainer'", ViewGroup.class);
    // Only fields are bound for this button and the drench action; no click listener is attached
    // to either of them here.
    target.addMedicalHistory = finder.findRequiredViewAsType(source, R.id.addMedicalHistoryBtn, "field 'addMedicalHistory'", Button.class);
    target.mDrenchAction = finder.findRequiredViewAsType(source, R.id.drenchAction, "field 'mDrenchAction'", ImageButton.class);
    // The identification rows below come as label and value pairs, each bound to its own field.
    target.noIndividualTracking = finder.findRequiredViewAsType(source, R.id.noIndividualTracking, "field 'noIndividualTracking'", TextView.class);
    target.idNumLabel = finder.findRequiredViewAsType(source, R.id.idNumLabel, "field 'idNumLabel'", TextView.class);
    target.idNum = finder.findRequiredViewAsType(source, R.id.idNum, "field 'idNum'", TextView.class);
    target.nlisIdLabel = finder.findRequiredViewAsType(source, R.id.nlisIdLabel, "field 'nlisIdLabel'", TextView.class);
    target.nlisId = finder.findRequiredViewAsType(source, R.id.nlisId, "field 'nlisId'", TextView.class);
    target.rfidLabel = finder.findRequiredViewAsType(source, R.id.rfidLabel, "field 'rfidLabel'", TextView.class);
    target.rfid = finder.findRequiredViewAsType(source, R.id.rfid, "field 'rfid'", TextView.class);
    target.studNameLabel = finder.findRequiredViewAsType(source, R.id.studNameLabel, "field 'studNameLabel'", TextView.class);
    target.studName = finder.findRequiredViewAsType(source, R.id.studName, "field 'studName'", TextView.class);
    target.tattooLabel = finder.findRequiredViewAsType(source, R.id.tattooLabel, "field 'tattooLabel'", TextView.class);
    target.tattoo = finder.findRequiredViewAsType(source, R.id.tattoo, "field 'tattoo'", TextView.class);
    target.sireIdLabel = finder.findRequiredViewAsType(source, R.id.sireIdLabel, "field 'sireIdLabel'", TextView.class);
    target.sireId = finder.findRequiredViewAsType(source, R.id.sireId, "field 'sireId'", TextView.class);
    target.damIdLabel = finder.findRequiredViewAsType(source, R.id.damIdLabel, "field 'damIdLabel'", TextView.class);
    target.damId = finder.findRequiredViewAsType(source, R.id.damId, "field 'damId'", TextView.class);
    // The pasture group and its two values use ids in a different style, feed_on_offer and
    // grazing_days_remaining.
    target.pastureFeed = finder.findRequiredViewAsType(source, R.id.pastureFeed, "field 'pastureFeed'", ViewGroup.class);
    target.pastureFeedOnOffer = finder.findRequiredViewAsType(source, R.id.feed_on_offer, "field 'pastureFeedOnOffer'", TextView.class);
    target.pastureGrazingDaysRemaining = finder.findRequiredViewAsType(source, R.id.grazing_days_remaining, "field 'pastureGrazingDaysRemaining'", TextView.class);
    target.joiningHistoryContainer = finder.findRequiredViewAsType(source, R.id.joiningHistoryContainer, "field 'joiningHistoryContainer'", ViewGroup.class);
    target.fertilityHistoryContainer = finder.findRequiredViewAsType(source, R.id.fertilityHistoryContainer, "field 'fertilityHistoryContainer'", ViewGroup.class);
    target.markingHistoryContainer = finder.findRequiredViewAsType(source, R.id.markingHistoryContainer, "field 'markingHistoryContainer'", ViewGroup.class);
    // Labels carry no field, only the handler of their value row, so DSE, weight and score respond
    // to a tap on either the label or the value.
    view = finder.findRequiredView(source, R.id.dseLabel, "method 'openNewDSE'");
    dseLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNewDSE();
      }
    });
    view = finder.findRequiredView(source, R.id.weightLabel, "method 'openNewWeight'");
    weightLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNewWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.scoreLabel, "method 'openNewScore'");
    scoreLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNewScore();
      }
    });
    // Handler only: the worm test record view calls handleWormTest and has no field.
    view = finder.findRequiredView(source, R.id.addWormTestRecord, "method 'handleWormTest'");
    addWormTestRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleWormTest();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is copied to a local before super.unbind(), because the parent may clear the
    // inherited reference; the nulling below uses the copy.
    T target = this.target;
    super.unbind();

    // Fields are nulled so the fragment no longer holds views once their hierarchy is torn down.
    target.mMobTitleText = null;
    target.mDescriptionEditText = null;
    target.subtype = null;
    target.subTypeLabel = null;
    target.dateOfBirth = null;
    target.breed = null;
    target.breedLabel = null;
    target.mDseText = null;
    target.weightText = null;
    target.scoreText = null;
    target.noRestrictions = null;
    target.esi = null;
    target.whp = null;
    target.priceView = null;
    target.priceText = null;
    target.purchaseDate = null;
    target.mobSize = null;
    target.tagColor = null;
    target.shearingContainer = null;
    target.crutchingContainer = null;
    target.micronContainer = null;
    target.addMedicalHistory = null;
    target.mDrenchAction = null;
    target.noIndividualTracking = null;
    target.idNumLabel = null;
    target.idNum = null;
    target.nlisIdLabel = null;
    target.nlisId = null;
    target.rfidLabel = null;
    target.rfid = null;
    target.studNameLabel = null;
    target.studName = null;
    target.tattooLabel = null;
    target.tattoo = null;
    target.sireIdLabel = null;
    target.sireId = null;
    target.damIdLabel = null;
    target.damId = null;
    target.pastureFeed = null;
    target.pastureFeedOnOffer = null;
    target.pastureGrazingDaysRemaining = null;
    target.joiningHistoryContainer = null;
    target.fertilityHistoryContainer = null;
    target.markingHistoryContainer = null;

    // Listeners are removed through the stored views; without this, those views would keep
    // referencing the target after unbind.
    dseView.setOnClickListener(null);
    dseView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    dseLabelView.setOnClickListener(null);
    dseLabelView = null;
    weightLabelView.setOnClickListener(null);
    weightLabelView = null;
    scoreLabelView.setOnClickListener(null);
    scoreLabelView = null;
    addWormTestRecordView.setOnClickListener(null);
    addWormTestRecordView = null;
  }
}
