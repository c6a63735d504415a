/*
 * Map tab of the add-mob dialog where the user picks the mob's paddock. onCreateView injects
 * dependencies, binds views, takes the AddMobBean from the host AddMob if none was set, and builds
 * a PaddockPickerMapHandler whose callback writes the chosen pasture id and coordinates into the
 * bean's mob. validate accepts only once a non-empty pasture id is stored.
 */
package com.obnetec.app.activity.mob.add;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.ui.PaddockPickerMapHandler;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

public class PaddockSelectionFromMap extends DialogTab<AddMobBean> {
    private AddMobBean addMobBean;
    private PaddockPickerMapHandler paddockPickerHandler;
    private Unbinder unbinder;

    @Inject
    User user;

    @Inject
    DomainService domainService;

    @Override
    public void initModel(AddMobBean record) {
        addMobBean = record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mob__add_mob__select_paddock, container, false);

        ObnetecApplication.get(getActivity()).inject(this);
        unbinder = ButterKnife.bind(this, view);

        if (addMobBean == null) {
            initModel(((AddMob) getActivity()).getItem());
        }

        // Built on every view creation; both callbacks read the bean set just above.
        paddockPickerHandler = new PaddockPickerMapHandler(getActivity(), view, getChildFragmentManager(), new PaddockPickerMapHandler.SelectionCallback() {
            @Override
            public void onPaddockSelection(Pasture newPaddock, LatLng newPaddockCoordinates) {
                MobLivestockGroup mob = addMobBean.getMob();
                mob.setPastureId(newPaddock.getUuid());
                mob.setLatitude(newPaddockCoordinates.latitude);
                mob.setLongitude(newPaddockCoordinates.longitude);

                FragmentActivity activity = getActivity();
                // Only an AddMob host is told about the change; under any other activity, or none,
                // the mob is still updated.
                if (activity instanceof AddMob) {
                    ((AddMob) activity).onPaddockChanged();
                }
            }

            @Override
            public void onMapReady() {
                MobLivestockGroup mob = addMobBean.getMob();

                double lat = mob.getLatitude();
                double lng = mob.getLongitude();
                // A zero latitude or longitude counts as no stored position: lat -33.9 with lng 0
                // is skipped, while -33.9, 151.2 is replayed as a map click to reselect the stored
                // paddock once the map is ready.
                if (lat != 0 && lng != 0) {
                    paddockPickerHandler.onMapClick(new LatLng(lat, lng));
                }
            }
        });

        return view;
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
        // nothing required.
    }

    @Override
    public boolean validate() {
        boolean isValid = false;
        // Without a model the tab is invalid; a null or empty pasture id also fails, so the user
        // must pick a paddock first.
        if (addMobBean != null) {
            String paddockId = addMobBean.getMob().getPastureId();
            isValid = (paddockId != null && !paddockId.isEmpty());
        }

        return isValid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
