/*
 * Holds ButterKnife's view bindings for DSEHistorySegment. The add button is found once, cast into
 * addDSEBtn and wired to handleNewRow, and dseContainer is looked up as a ViewGroup. unbind nulls
 * both fields, removes the click listener and may run only once.
 */
package com.obnetec.app.ui.fragment.segments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.obnetec.R;

public class DSEHistorySegment_ViewBinding<T extends DSEHistorySegment> implements Unbinder {
  protected T target;

  private View addDSEView;

  public DSEHistorySegment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.addDSEBtn, "field 'addDSEBtn' and method 'handleNewRow'");
    // The same view serves as both the field and the click target, so a single lookup covers both;
    // castView throws if it is not a Button.
    target.addDSEBtn = finder.castView(view, R.id.addDSEBtn, "field 'addDSEBtn'", Button.class);
    addDSEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNewRow();
      }
    });
    target.dseContainer = finder.findRequiredViewAsType(source, R.id.dseContainer, "field 'dseContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addDSEBtn = null;
    target.dseContainer = null;

    // Removing the listener stops clicks after unbind from reaching a segment whose views are
    // gone.
    addDSEView.setOnClickListener(null);
    addDSEView = null;

    this.target = null;
  }
}
