/*
 * Click callbacks for task and pasture items, each given the clicked view and item.
 */
package com.obnetec.app.ui.listener;

import android.view.View;

import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;

public interface AssetListClickListener {

    void onTaskClicked(View v, Task t);

    void onPastureClicked(View v, Pasture p);
}
