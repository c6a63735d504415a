/*
 * Holds ButterKnife's view bindings for CultivationSegment. The constructor looks up the
 * no-history text, the container and the add button in the source. It stores the first two in the
 * segment's fields and routes button clicks to addCultivation. unbind undoes all of this and may
 * run only once.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class CultivationSegment_ViewBinding<T extends CultivationSegment> implements Unbinder {
  protected T target;

  private View addCultivationView;

  public CultivationSegment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups throw if an id is missing or of the wrong type, so a mismatched layout
    // fails at bind time.
    target.noCultivationHistoryText = finder.findRequiredViewAsType(source, R.id.noCultivationText, "field 'noCultivationHistoryText'", TextView.class);
    target.cultivationContainer = finder.findRequiredViewAsType(source, R.id.cultivationContainer, "field 'cultivationContainer'", LinearLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.addCultivationBtn, "method 'addCultivation'");
    addCultivationView = view;
    // The debouncing listener ignores a second click that comes before the first one has been
    // handled, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCultivation();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noCultivationHistoryText = null;
    target.cultivationContainer = null;

    addCultivationView.setOnClickListener(null);
    addCultivationView = null;

    this.target = null;
  }
}
