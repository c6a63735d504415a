/*
 * Looks up every @BindView field of a PastureInfoWindow in the given source and attaches touch
 * listeners that call its two @OnTouch methods. unbind reverses both steps. It clears the fields,
 * detaches the listeners and drops the target, so each binding can be unbound only once.
 */
package com.obnetec.app.ui.infowindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class PastureInfoWindow_ViewBinding<T extends PastureInfoWindow> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View pgrActionView;

  private View fooActionView;

  public PastureInfoWindow_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the source or the view has another
    // type; the quoted text names the field in that error.
    target.mPaddockImage = finder.findRequiredViewAsType(source, R.id.paddockImage, "field 'mPaddockImage'", ImageView.class);
    target.mInfocardTitle = finder.findRequiredViewAsType(source, R.id.infocardTitle, "field 'mInfocardTitle'", TextView.class);
    target.mWitholdingText = finder.findRequiredViewAsType(source, R.id.withholdingText, "field 'mWitholdingText'", TextView.class);
    target.mGrazingdays = finder.findRequiredViewAsType(source, R.id.grazingDays, "field 'mGrazingdays'", TextView.class);
    target.mFeedOnOffer = finder.findRequiredViewAsType(source, R.id.feedOnOffer, "field 'mFeedOnOffer'", TextView.class);
    target.mLandarea = finder.findRequiredViewAsType(source, R.id.landarea, "field 'mLandarea'", TextView.class);
    target.stockingRate = finder.findRequiredViewAsType(source, R.id.stockingRate, "field 'stockingRate'", TextView.class);
    target.mPastureState = finder.findRequiredViewAsType(source, R.id.pastureState, "field 'mPastureState'", TextView.class);
    target.mWithholdingState = finder.findRequiredViewAsType(source, R.id.withholdingState, "field 'mWithholdingState'", TextView.class);
    target.mPastureVegetation = finder.findRequiredViewAsType(source, R.id.pastureVegetation, "field 'mPastureVegetation'", TextView.class);
    target.grazingDaysRemaining = finder.findRequiredViewAsType(source, R.id.grazing_days_remaining, "field 'grazingDaysRemaining'", TextView.class);
    target.feedInfoWindowAction = finder.findRequiredView(source, R.id.feedInfoWindowAction, "field 'feedInfoWindowAction'");
    target.improvementsWindowAction = finder.findRequiredView(source, R.id.improvementsWindowAction, "field 'improvementsWindowAction'");
    target.cultivateInfoWindowAction = finder.findRequiredView(source, R.id.cultivateAction, "field 'cultivateInfoWindowAction'");
    target.seedInfoWindowAction = finder.findRequiredView(source, R.id.seedInfoWindowAction, "field 'seedInfoWindowAction'");
    target.harvestAction = finder.findRequiredView(source, R.id.harvestAction, "field 'harvestAction'");
    target.container = finder.findRequiredViewAsType(source, R.id.pastureInfoWindowBorder, "field 'container'", ViewGroup.class);
    target.actionToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'actionToolbar'", ViewGroup.class);
    // The view local is reused for both listener targets, and each target is also kept in a field
    // for unbind.
    view = finder.findRequiredView(source, R.id.pgrAction, "method 'handlePGRButton'");
    pgrActionView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The view and event are not forwarded, because handlePGRButton takes no arguments; its
        // boolean result tells the view whether the touch was consumed.
        return target.handlePGRButton();
      }
    });
    view = finder.findRequiredView(source, R.id.fooAction, "method 'handleFOOButton'");
    fooActionView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Both arguments are passed on to match handleFOOButton's signature.
        return target.handleFOOButton(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPaddockImage = null;
    target.mInfocardTitle = null;
    target.mWitholdingText = null;
    target.mGrazingdays = null;
    target.mFeedOnOffer = null;
    target.mLandarea = null;
    target.stockingRate = null;
    target.mPastureState = null;
    target.mWithholdingState = null;
    target.mPastureVegetation = null;
    target.grazingDaysRemaining = null;
    target.feedInfoWindowAction = null;
    target.improvementsWindowAction = null;
    target.cultivateInfoWindowAction = null;
    target.seedInfoWindowAction = null;
    target.harvestAction = null;
    target.container = null;
    target.actionToolbar = null;

    // The listeners are removed before the view references are dropped, so these views stop
    // calling into the target.
    pgrActionView.setOnTouchListener(null);
    pgrActionView = null;
    fooActionView.setOnTouchListener(null);
    fooActionView = null;

    this.target = null;
  }
}
