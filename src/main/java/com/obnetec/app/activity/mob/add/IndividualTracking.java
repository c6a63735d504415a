/*
 * Tab holding a mob's identification fields: visual id, NLIS id, EID, stud name, tattoo, sire and
 * dam. onCreateView inflates the layout, injects dependencies and binds the views. If initModel
 * has not supplied a bean, it takes one from the host dialog, then fills each field from the mob.
 * finaliseTab copies the trimmed text back into the same mob, but only while views are bound.
 * validate accepts any input, and updateModel does nothing, so finaliseTab is the only path that
 * writes these fields.
 */
package com.obnetec.app.activity.mob.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

public class IndividualTracking extends DialogTab<AddMobBean> {

    @BindView(R.id.visualId)
    EditTextField visualId;

    @BindView(R.id.nlisId)
    EditTextField nlisId;

    @BindView(R.id.eid)
    EditTextField eid;

    @BindView(R.id.studName)
    EditTextField studName;

    @BindView(R.id.tattoo)
    EditTextField tattoo;

    @BindView(R.id.sireId)
    EditTextField sireId;

    @BindView(R.id.damId)
    EditTextField damId;

    /**
     * True between binding in onCreateView and onDestroyView. It guards against reading views that
     * unbind has set to null.
     */
    private boolean bound = false;
    /**
     * Only set in onCreateView, so onDestroyView relies on that having run first.
     */
    private Unbinder unbinder;
    private AddMobBean addMobBean;

    public IndividualTracking() {
    }

    @Override
    public void updateModel() {

    }

    @Override
    public void initModel(AddMobBean addMobBean) {
        this.addMobBean = addMobBean;
    }

    @Override
    public void finaliseTab() {
        // After onDestroyView the view fields are null, so reading them without this check would
        // throw.
        if (bound) {
            MobLivestockGroup mob = this.getModel().getMob();

            // The visual id field is stored as the mob's idNum, which EditMob compares as "idNum".
            mob.setIdNum(visualId.getTrimmedTextValue());
            mob.setNlisId(nlisId.getTrimmedTextValue());
            mob.setEid(eid.getTrimmedTextValue());
            mob.setStudName(studName.getTrimmedTextValue());
            mob.setTattoo(tattoo.getTrimmedTextValue());
            mob.setSireId(sireId.getTrimmedTextValue());
            mob.setDamId(damId.getTrimmedTextValue());
        }
    }

    @Override
    public boolean validate() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mob__add_mob__individual_tracking, container, false);

        // Inject stuff
        ObnetecApplication.get(this.getActivity()).inject(this);

        // Must come before the setText calls below, which need the view fields populated.
        unbinder = ButterKnife.bind(this, view);
        bound = true;

        if (this.addMobBean == null) {
            // Expects the host activity to be an AbstractTabbedDialog whose item is an AddMobBean,
            // as with EditMob.
            this.initModel((AddMobBean)((AbstractTabbedDialog)this.getActivity()).getItem());
        }

        MobLivestockGroup mob = this.addMobBean.getMob();

        visualId.setText(mob.getIdNum());
        nlisId.setText(mob.getNlisId());
        eid.setText(mob.getEid());
        studName.setText(mob.getStudName());
        tattoo.setText(mob.getTattoo());
        sireId.setText(mob.getSireId());
        damId.setText(mob.getDamId());

        return view;
    }

    @Override
    public AddMobBean getModel() {
        return addMobBean;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bound = false;
        // Clears every bound view field. A second call without a new bind would throw.
        unbinder.unbind();
    }
}
