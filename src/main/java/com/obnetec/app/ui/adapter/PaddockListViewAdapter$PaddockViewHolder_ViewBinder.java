/*
 * Butter Knife entry point for PaddockViewHolder: bind hands the holder and its source to a
 * ViewBinding, which fills the fields and can later clear them.
 */
package com.obnetec.app.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaddockListViewAdapter$PaddockViewHolder_ViewBinder implements ViewBinder<PaddockListViewAdapter.PaddockViewHolder> {

	@Override
	public Unbinder bind(Finder finder, PaddockListViewAdapter.PaddockViewHolder target, Object source) {
		return new PaddockListViewAdapter$PaddockViewHolder_ViewBinding<>(target, finder, source);
	}
}
