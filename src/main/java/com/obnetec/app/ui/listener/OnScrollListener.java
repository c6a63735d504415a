package com.obnetec.app.ui.listener;

/**
 * Listener for scroll changes.
 */
public interface OnScrollListener {
  /**
   * Called on scroll.
   *
   * @param position the position index
   * @param offset the scroll offset
   */
  void onScroll(int position, float offset);
}
