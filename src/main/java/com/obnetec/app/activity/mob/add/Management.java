/*
 * Tab of the add-mob dialog that shares the AddMobBean but has no editable fields of its own.
 * onCreateView inflates the layout, injects dependencies, binds views and, when no model was
 * supplied through initModel, takes the bean from the hosting AddMob activity; validate always
 * accepts.
 */
package com.obnetec.app.activity.mob.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

public class Management extends DialogTab<AddMobBean> {
	private Unbinder unbinder;
	AddMobBean addMobBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mob__add_mob__management, container, false);
		ObnetecApplication.get(getActivity()).inject(this);
		unbinder = ButterKnife.bind(this, view);

		// The cast assumes the host activity is AddMob; a model set earlier through initModel is
		// kept rather than replaced.
		if (addMobBean == null) {
			initModel(((AddMob) getActivity()).getItem());
		}

		return view;
	}

	@Override
	public void initModel(AddMobBean record) {
		addMobBean = record;
	}

	@Override
	public AddMobBean getModel() {
		return addMobBean;
	}

	@Override
	public void updateModel() {
	}

	@Override
	public void finaliseTab() {
		getModel().getMob();
	}

	@Override
	public boolean validate() {
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
