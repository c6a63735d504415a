package com.obnetec.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

/**
 * Binds the views of SelectedMobsSummary and wires onAddFeedOnOfferRecordClick, onGrazingDaysRemainingClick to their clicks.
 */
public class SelectedMobsSummary_ViewBinding<T extends SelectedMobsSummary> implements Unbinder {
  protected T target;

  private View viewGrazingDaysRemaining;

  private View viewFeedBudgetRecordsOldReassureButton;

  private View viewFeedBudgetRecordsOldReplaceButton;

  private View viewFeedBudgetRecordsMissingReplaceButton;

  public SelectedMobsSummary_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.deleteBtn = finder.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteBtn'", ImageButton.class);
    target.categoryContainer = finder.findRequiredViewAsType(source, R.id.categoryContainer, "field 'categoryContainer'", ViewGroup.class);
    target.mWeightCount = finder.findRequiredViewAsType(source, R.id.weightCount, "field 'mWeightCount'", TextView.class);
    target.mHead = finder.findRequiredViewAsType(source, R.id.head, "field 'mHead'", TextView.class);
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.deleteBtnContainer = finder.findRequiredViewAsType(source, R.id.deleteButtonContainer, "field 'deleteBtnContainer'", LinearLayout.class);
    target.mAge = finder.findRequiredViewAsType(source, R.id.age, "field 'mAge'", TextView.class);
    target.moveBtn = finder.findRequiredViewAsType(source, R.id.moveButton, "field 'moveBtn'", TextView.class);
    target.moveSmallBtn = finder.findRequiredViewAsType(source, R.id.moveButtonSmall, "field 'moveSmallBtn'", ImageButton.class);
    target.dseLoadLabel = finder.findRequiredViewAsType(source, R.id.dseLoad, "field 'dseLoadLabel'", TextView.class);
    target.feedOnOfferLabel = finder.findRequiredViewAsType(source, R.id.feed_on_offer, "field 'feedOnOfferLabel'", TextView.class);
    view = finder.findRequiredView(source, R.id.grazing_days_remaining, "field 'grazingDaysRemainingLabel' and method 'onGrazingDaysRemainingClick'");
    target.grazingDaysRemainingLabel = finder.castView(view, R.id.grazing_days_remaining, "field 'grazingDaysRemainingLabel'", TextView.class);
    viewGrazingDaysRemaining = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrazingDaysRemainingClick();
      }
    });
    target.feedBudgetRecordsMissingSection = finder.findRequiredViewAsType(source, R.id.feed_budget__records_missing_section, "field 'feedBudgetRecordsMissingSection'", ViewGroup.class);
    target.feedBudgetRecordsOldSection = finder.findRequiredViewAsType(source, R.id.feed_budget__records_old_section, "field 'feedBudgetRecordsOldSection'", ViewGroup.class);
    view = finder.findRequiredView(source, R.id.feed_budget__records_old_reassure_button, "method 'onAddFeedOnOfferRecordClick'");
    viewFeedBudgetRecordsOldReassureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFeedOnOfferRecordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.feed_budget__records_old_replace_button, "method 'onAddFeedOnOfferRecordClick'");
    viewFeedBudgetRecordsOldReplaceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFeedOnOfferRecordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.feed_budget__records_missing_replace_button, "method 'onAddFeedOnOfferRecordClick'");
    viewFeedBudgetRecordsMissingReplaceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFeedOnOfferRecordClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deleteBtn = null;
    target.categoryContainer = null;
    target.mWeightCount = null;
    target.mHead = null;
    target.image = null;
    target.deleteBtnContainer = null;
    target.mAge = null;
    target.moveBtn = null;
    target.moveSmallBtn = null;
    target.dseLoadLabel = null;
    target.feedOnOfferLabel = null;
    target.grazingDaysRemainingLabel = null;
    target.feedBudgetRecordsMissingSection = null;
    target.feedBudgetRecordsOldSection = null;

    viewGrazingDaysRemaining.setOnClickListener(null);
    viewGrazingDaysRemaining = null;
    viewFeedBudgetRecordsOldReassureButton.setOnClickListener(null);
    viewFeedBudgetRecordsOldReassureButton = null;
    viewFeedBudgetRecordsOldReplaceButton.setOnClickListener(null);
    viewFeedBudgetRecordsOldReplaceButton = null;
    viewFeedBudgetRecordsMissingReplaceButton.setOnClickListener(null);
    viewFeedBudgetRecordsMissingReplaceButton = null;

    this.target = null;
  }
}
