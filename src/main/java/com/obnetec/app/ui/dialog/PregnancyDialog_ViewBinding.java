/*
 * Assigns PregnancyDialog's view fields from the layout source and later clears them. The
 * constructor looks up each id through the Finder and writes the result straight into the target's
 * package-visible fields; unbind sets them all back to null and drops the target, so each binding
 * can be released only once.
 */
package com.obnetec.app.ui.dialog;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class PregnancyDialog_ViewBinding<T extends PregnancyDialog> implements Unbinder {
  /**
   * Kept so unbind can reach the same fields; set to null once they are cleared, which marks the
   * binding as spent.
   */
  protected T target;

  public PregnancyDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing or the view is not
    // of the requested class.
    target.mDate = finder.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mDateSelector = finder.findRequiredViewAsType(source, R.id.dateSelector, "field 'mDateSelector'", TextView.class);
    target.mCurrentCount = finder.findRequiredViewAsType(source, R.id.currentCount, "field 'mCurrentCount'", TextView.class);
    target.mCurrentTotal = finder.findRequiredViewAsType(source, R.id.currentTotal, "field 'mCurrentTotal'", TextView.class);
    target.mPregToolbar = finder.findRequiredViewAsType(source, R.id.pregToolbar, "field 'mPregToolbar'", LinearLayout.class);
    target.mNotPregnantCount = finder.findRequiredViewAsType(source, R.id.notPregnantCount, "field 'mNotPregnantCount'", EditText.class);
    target.mNotPregnantTotal = finder.findRequiredViewAsType(source, R.id.notPregnantTotal, "field 'mNotPregnantTotal'", TextView.class);
    target.mCurrentPregnantCount = finder.findRequiredViewAsType(source, R.id.currentPregnantCount, "field 'mCurrentPregnantCount'", EditText.class);
    target.mCurrentTriples = finder.findRequiredViewAsType(source, R.id.currentTriples, "field 'mCurrentTriples'", EditText.class);
    // This lookup alone is optional and may leave the field null, which onCreate uses to pick
    // INVISIBLE or GONE for the triples cell.
    target.pregTestTableSecondRow = finder.findOptionalView(source, R.id.pregTest2ndRow);
    target.mCurrentPregnantTotal = finder.findRequiredViewAsType(source, R.id.currentPregnantTotal, "field 'mCurrentPregnantTotal'", TextView.class);
    target.mCurrentPregnantPercent = finder.findRequiredViewAsType(source, R.id.currentPregnantPercent, "field 'mCurrentPregnantPercent'", TextView.class);
    target.mCurrentTwinsTotlal = finder.findRequiredViewAsType(source, R.id.currentTwinsTotal, "field 'mCurrentTwinsTotlal'", TextView.class);
    target.mCurrentTwins = finder.findRequiredViewAsType(source, R.id.currentTwins, "field 'mCurrentTwins'", EditText.class);
    target.currentTriplesTotal = finder.findRequiredViewAsType(source, R.id.currentTriplesTotal, "field 'currentTriplesTotal'", TextView.class);
    target.runningCount = finder.findRequiredViewAsType(source, R.id.runningCount, "field 'runningCount'", TextView.class);
    target.mOkButton = finder.findRequiredViewAsType(source, R.id.okButton, "field 'mOkButton'", Button.class);
    target.mCancelButton = finder.findRequiredViewAsType(source, R.id.cancelButton, "field 'mCancelButton'", Button.class);
    // Typed as a plain View, so no class check is applied to this lookup.
    target.triplesContainer = finder.findRequiredView(source, R.id.triplesContainer, "field 'triplesContainer'");
    target.singles = finder.findRequiredViewAsType(source, R.id.singles, "field 'singles'", ImageView.class);
    target.empty = finder.findRequiredViewAsType(source, R.id.empty, "field 'empty'", ImageView.class);
    target.twins = finder.findRequiredViewAsType(source, R.id.twins, "field 'twins'", ImageView.class);
    target.triples = finder.findRequiredViewAsType(source, R.id.triples, "field 'triples'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the activity drop its references to the views.
    target.mDate = null;
    target.mDateSelector = null;
    target.mCurrentCount = null;
    target.mCurrentTotal = null;
    target.mPregToolbar = null;
    target.mNotPregnantCount = null;
    target.mNotPregnantTotal = null;
    target.mCurrentPregnantCount = null;
    target.mCurrentTriples = null;
    target.pregTestTableSecondRow = null;
    target.mCurrentPregnantTotal = null;
    target.mCurrentPregnantPercent = null;
    target.mCurrentTwinsTotlal = null;
    target.mCurrentTwins = null;
    target.currentTriplesTotal = null;
    target.runningCount = null;
    target.mOkButton = null;
    target.mCancelButton = null;
    target.triplesContainer = null;
    target.singles = null;
    target.empty = null;
    target.twins = null;
    target.triples = null;

    // From here on, the check above rejects any further unbind call.
    this.target = null;
  }
}
