/*
 * Edits the larval culture counts of a worm test record in a dialog tab. onCreateView binds the
 * seven fields, fetches the record from the hosting dialog if initModel has not run yet, and fills
 * each field from the stored result. finaliseTab copies the field values back into the held
 * LarvalCultureResult, and updateModel then sets that object on the record. The bound flag records
 * whether views exist, so that finaliseTab only reads fields that are attached.
 */
package com.obnetec.app.activity.mob.wormcount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.record.facet.mob.wormtest.LarvalCultureResult;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

/**
 * Dialog tab that edits the larval culture (larval differentiation) of a WormTestRecord: one
 * result per worm genus. An empty field is stored as LarvalCultureResult.NO_RESULT.
 */
public class LarvalCulturePanel extends DialogTab<WormTestRecord> {

    @BindView(R.id.ostertagia) EditTextField ostertagia;
    @BindView(R.id.telodorsagia) EditTextField telodorsagia;
    @BindView(R.id.trichostrongylus) EditTextField trichostrongylus;
    @BindView(R.id.haemonchus) EditTextField haemonchus;
    @BindView(R.id.cooperia) EditTextField cooperia;
    @BindView(R.id.oesophagostomum) EditTextField oesophagostomum;
    @BindView(R.id.larvalOther) EditTextField other;

    /**
     * Stays null until initModel runs; onCreateView uses that to decide whether it must fetch the
     * record itself.
     */
    private WormTestRecord record = null;
    private LarvalCultureResult larvalCulture;
    /**
     * Set true after ButterKnife.bind and false in onDestroyView; finaliseTab reads the fields
     * only while this is true.
     */
    private boolean bound = false;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mob__worm_test__larval_culture, container, false);
        unbinder = ButterKnife.bind(this, view);
        bound = true;

        if (record == null) {
            // The hosting activity must be a WormTestDialog or this cast throws; a record given
            // earlier through initModel is kept and not replaced.
            initModel(((WormTestDialog) getActivity()).getItem());
        }

        showResult(ostertagia, larvalCulture.getOstertagia());
        showResult(telodorsagia, larvalCulture.getTelodorsagia());
        showResult(trichostrongylus, larvalCulture.getTrichostrongylus());
        showResult(haemonchus, larvalCulture.getHaemonchus());
        showResult(cooperia, larvalCulture.getCooperia());
        showResult(oesophagostomum, larvalCulture.getOesophagostomum());
        showResult(other, larvalCulture.getOther());

        return view;
    }

    /**
     * A stored NO_RESULT is shown as an empty field, so readResult turns that field back into
     * NO_RESULT.
     */
    private static void showResult(EditTextField field, int result) {
        if (result == LarvalCultureResult.NO_RESULT) {
            field.setText("");
        } else {
            field.setText(result);
        }
    }

    private static int readResult(EditTextField field) {
        // A blank field becomes NO_RESULT and any other text goes through getValueAsInt, so blank
        // and zero stay distinct.
        return field.isEmpty() ? LarvalCultureResult.NO_RESULT : field.getValueAsInt();
    }

    @Override
    public void initModel(WormTestRecord item) {
        this.record = item;
        // finaliseTab writes into this held object, and updateModel sets it back on the record.
        this.larvalCulture = item.getLarvalDifferentiation();
    }

    @Override
    public WormTestRecord getModel() {
        return record;
    }

    @Override
    public void finaliseTab() {
        // Only bound views are read; otherwise the record keeps what it had.
        if (bound) {
            larvalCulture.setOstertagia(readResult(ostertagia));
            larvalCulture.setTelodorsagia(readResult(telodorsagia));
            larvalCulture.setTrichostrongylus(readResult(trichostrongylus));
            larvalCulture.setHaemonchus(readResult(haemonchus));
            larvalCulture.setCooperia(readResult(cooperia));
            larvalCulture.setOesophagostomum(readResult(oesophagostomum));
            larvalCulture.setOther(readResult(other));
        }
    }

    @Override
    public void updateModel() {
        // Does nothing if initModel never ran, because larvalCulture would still be unset.
        if (record != null) {
            record.setLarvalDifferentiation(larvalCulture);
        }
    }

    @Override
    public boolean validate() {
        // Every entry passes, including blank fields and any integer.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared before unbind so that a later finaliseTab does not read fields the unbinder has
        // just set to null.
        bound = false;
        unbinder.unbind();
    }
}
