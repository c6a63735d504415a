/*
 * Fills the nine view fields of a paddock row holder by looking each id up in the source through
 * the Finder, and clears them again on unbind. Each lookup is required, so a layout that lacks any
 * of these ids, or has one of the wrong type, fails at bind time. unbind works once only, because
 * it drops the target at the end.
 */
package com.obnetec.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.obnetec.R;

public class PaddockListViewAdapter$PaddockViewHolder_ViewBinding<T extends PaddockListViewAdapter.PaddockViewHolder> implements Unbinder {

	protected T target;

	public PaddockListViewAdapter$PaddockViewHolder_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		// The description string names the holder field, so a failed lookup reports which field
		// could not be bound.
		target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		target.areaSize = finder.findRequiredViewAsType(source, R.id.paddockSizeText, "field 'areaSize'", TextView.class);
		target.metricLabel = finder.findRequiredViewAsType(source, R.id.sizeMetricLabel, "field 'metricLabel'", TextView.class);
		target.thumbnail = finder.findRequiredViewAsType(source, R.id.paddockImage, "field 'thumbnail'", ImageView.class);
		target.state = finder.findRequiredViewAsType(source, R.id.stateText, "field 'state'", TextView.class);
		target.vegetation = finder.findRequiredViewAsType(source, R.id.feedTypeText, "field 'vegetation'", TextView.class);
		target.mobLabel1 = finder.findRequiredViewAsType(source, R.id.mobLabel, "field 'mobLabel1'", TextView.class);
		target.mobLabel2 = finder.findRequiredViewAsType(source, R.id.mobLabel2, "field 'mobLabel2'", TextView.class);
		target.mobLabel3 = finder.findRequiredViewAsType(source, R.id.mobLabel3, "field 'mobLabel3'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds the target already null and throws here instead of silently doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.title = null;
		target.areaSize = null;
		target.metricLabel = null;
		target.thumbnail = null;
		target.state = null;
		target.vegetation = null;
		target.mobLabel1 = null;
		target.mobLabel2 = null;
		target.mobLabel3 = null;

		// Dropping the target releases the holder and marks these bindings as cleared.
		this.target = null;
	}
}
