package com.obnetec.app.ui.fragment.segments;

/**
 * A section of a read screen that follows its host fragment's lifecycle: the host forwards each
 * callback, and refresh reloads the section's records.
 */
public interface Segment {
    /**
     * The host forwards its own callbacks in fragment order, so onDestroyView always comes before
     * onDestroy.
     */
    void onStart();

    void onStop();

    void refresh();

    void onDestroyView();

    void onDestroy();
}
