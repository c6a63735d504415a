package com.obnetec.app.ui.listener;

import android.view.View;

/**
 * Reports selection and cancel events for a single view.
 */
public interface OnSelectionListener {
  /** Called when the view is selected. */
  void onSelected(View view);

  /** Called when the selection is canceled. */
  void onCanceled(View view);
}
