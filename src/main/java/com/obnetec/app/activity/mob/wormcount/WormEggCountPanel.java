/*
 * Runs one tab of the worm test dialog, where the user records faecal egg counts for six parasite
 * groups on a WormTestRecord. Each group has an add label and a result row holding an average and
 * an optional min–max range, and whether that row is visible decides if the group is kept.
 * onCreateView loads the record's stored results into the rows. The add and remove click handlers
 * toggle the rows, and remove also drops the stored result. validate checks the visible rows,
 * finaliseTab copies them into the shared results object, and updateModel writes that object back
 * into the record; the results object is set in onCreateView, so that must run first.
 */
package com.obnetec.app.activity.mob.wormcount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.domain.model.record.WormTestRecord;
import com.obnetec.domain.model.record.facet.FacetFactory;
import com.obnetec.domain.model.record.facet.mob.wormtest.WormEggCountTestResult;
import com.obnetec.domain.model.record.facet.mob.wormtest.WormEggCountTestResults;
import com.obnetec.domain.persistence.TransactionFactory;
import com.obnetec.ui.widget.EditTextField;
import com.obnetec.ui.widget.tabbedactivity.DialogTab;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class WormEggCountPanel extends DialogTab<WormTestRecord> {

    @Inject
    RecordFactory recordFactory;

    @Inject
    TransactionFactory transactionFactory;

    @Inject
    DomainService domainService;

    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroyView;
     * finaliseTab tests this field to tell whether the views are currently bound.
     */
    @BindView(R.id.faecalEggCountContainer) ScrollView container;
    @BindView(R.id.coccidiaAdd) TextView coccidiaAdd;
    @BindView(R.id.strongylesAdd) TextView strongylesAdd;
    @BindView(R.id.nematodirusAdd) TextView nematodirusAdd;
    @BindView(R.id.trichoscrongylusAdd) TextView trichoscrongylusAdd;
    @BindView(R.id.liverFlukeAdd) TextView liverFlukeAdd;
    @BindView(R.id.otherAdd) TextView otherAdd;

    /**
     * Each parasite has three input fields: the average is required whenever its row is visible,
     * while the two range bounds must be both blank or both filled (see validateResult).
     */
    @BindView(R.id.nematodirusAverage) EditTextField nematodirusAverage;
    @BindView(R.id.nematodirusRangeMin) EditTextField nematodirusRangeMin;
    @BindView(R.id.nematodirusRangeMax) EditTextField nematodirusRangeMax;

    @BindView(R.id.strongylesAverage) EditTextField strongylesAverage;
    @BindView(R.id.strongylesRangeMin) EditTextField strongylesRangeMin;
    @BindView(R.id.strongylesRangeMax) EditTextField strongylesRangeMax;

    @BindView(R.id.coccidiaAverage) EditTextField coccidiaAverage;
    @BindView(R.id.coccidiaRangeMin) EditTextField coccidiaRangeMin;
    @BindView(R.id.coccidiaRangeMax) EditTextField coccidiaRangeMax;

    @BindView(R.id.trichoscrongylusAverage) EditTextField trichoscrongylusAverage;
    @BindView(R.id.trichoscrongylusRangeMin) EditTextField trichoscrongylusRangeMin;
    @BindView(R.id.trichoscrongylusRangeMax) EditTextField trichoscrongylusRangeMax;

    @BindView(R.id.liverFlukeAverage) EditTextField liverFlukeAverage;
    @BindView(R.id.liverFlukeRangeMin) EditTextField liverFlukeRangeMin;
    @BindView(R.id.liverFlukeRangeMax) EditTextField liverFlukeRangeMax;
    
    @BindView(R.id.otherAverage) EditTextField otherAverage;
    @BindView(R.id.otherRangeMin) EditTextField otherRangeMin;
    @BindView(R.id.otherRangeMax) EditTextField otherRangeMax;

    /**
     * Row visibility records which parasites are included: finaliseTab and validateResult only
     * look at rows that are VISIBLE, and the show and remove methods are the only places that
     * change it.
     */
    @BindView(R.id.strongylesResult) LinearLayout strongylesResult;
    @BindView(R.id.nematodirusResult) LinearLayout nematodirusResult;
    @BindView(R.id.trichoscrongylusResult) LinearLayout trichoscrongylusResult;
    @BindView(R.id.liverFlukeResult) LinearLayout liverFlukeResult;
    @BindView(R.id.coccidiaResult) LinearLayout coccidiaResult;
    @BindView(R.id.otherResult) LinearLayout otherResult;

    /**
     * Stays null until initModel runs; the fragment keeps it when the view is destroyed, so a
     * recreated view reuses it instead of asking the dialog again.
     */
    private WormTestRecord record = null;
    /**
     * Taken from the record in onCreateView and edited in place by finaliseTab and the remove
     * methods; updateModel passes this object back to the record.
     */
    private WormEggCountTestResults eggCountResults;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mob__worm_test__worm_egg_count, container, false);
        ObnetecApplication.get(getActivity()).inject(this);
        // Views must be bound before the show and remove calls below, which set visibility and
        // text on them.
        unbinder = ButterKnife.bind(this, view);

        if (record == null) {
            // On first creation the record comes from the hosting activity, which must be a
            // WormTestDialog or the cast throws.
            initModel(((WormTestDialog)getActivity()).getItem());
        }
        // Must be assigned before the rows are set up, because each remove method calls
        // removeResultFor on it.
        eggCountResults = record.getWormEggCountTestResults();

        // Each parasite is looked up by a fixed string key, and finaliseTab and the remove methods
        // use the same keys, so all three places must stay in step.
        if (eggCountResults.containsResultFor("strongyles")) {
            showStrongylesRow(eggCountResults.getResultFor("strongyles"));
        } else removeStrongylesRow();

        if (eggCountResults.containsResultFor("nematodirus")) {
            showNematodesRow(eggCountResults.getResultFor("nematodirus"));
        } else removeNematodesRow();

        if (eggCountResults.containsResultFor("trichoscrongylus")) {
            showTrichoscrongylusRow(eggCountResults.getResultFor("trichoscrongylus"));
        } else removeTrichoscrongylusRow();

        if (eggCountResults.containsResultFor("liverFluke")) {
            showLiverFlukeRow(eggCountResults.getResultFor("liverFluke"));
        } else removeLiverFlukeRow();

        if (eggCountResults.containsResultFor("coccidia")) {
            showCoccidiaRow(eggCountResults.getResultFor("coccidia"));
            showCoccidiaRow();
        } else removeCoccidiaRow();

        if (eggCountResults.containsResultFor("other")) {
            showOtherRow(eggCountResults.getResultFor("other"));
            showOtherRow();
        } else removeOtherRow();

        return view;
    }

    @Override
    public void initModel(WormTestRecord item) {
        // Only stores the reference; onCreateView reads the results from it later.
        this.record = item;
    }

    @Override
    public void finaliseTab() {
        // container is null before the views are bound and after unbind, when the rows cannot be
        // read, so nothing is written then.
        if (container != null) {
            // Results are retrieved here and put into the model

            // strongyles
            if (strongylesResult.getVisibility() == View.VISIBLE) {
                // A new result object is built for each visible row and stored under the
                // parasite's key by addResult.
                WormEggCountTestResult strongylesFecResult = FacetFactory.create(WormEggCountTestResult.class);
                // A blank bound is stored as -1, the same marker setResults skips when filling the
                // fields; for example, average 450 with both range fields blank is saved as (450,
                // -1, -1).
                int rangeMin = strongylesRangeMin.isEmpty()? -1:strongylesRangeMin.getValueAsInt();
                int rangeMax = strongylesRangeMax.isEmpty()? -1:strongylesRangeMax.getValueAsInt();
                // The average is read without a blank check; validateResult is the check that
                // rejects a visible row whose average is blank.
                strongylesFecResult.setResults(strongylesAverage.getValueAsInt(), rangeMin, rangeMax);
                eggCountResults.addResult("strongyles", strongylesFecResult);
            }

            // nematodrius
            if (nematodirusResult.getVisibility() == View.VISIBLE){
                WormEggCountTestResult nematodriusFecResult = FacetFactory.create(WormEggCountTestResult.class);
                int rangeMin = nematodirusRangeMin.isEmpty()? -1:nematodirusRangeMin.getValueAsInt();
                int rangeMax = nematodirusRangeMax.isEmpty()? -1:nematodirusRangeMax.getValueAsInt();
                nematodriusFecResult.setResults(nematodirusAverage.getValueAsInt(), rangeMin, rangeMax);
                eggCountResults.addResult("nematodirus", nematodriusFecResult);
            }

            // trichoscrongylus
            if (trichoscrongylusResult.getVisibility() == View.VISIBLE) {
                WormEggCountTestResult trichoscrongylusFecResult = FacetFactory.create(WormEggCountTestResult.class);
                int rangeMin = trichoscrongylusRangeMin.isEmpty()? -1:trichoscrongylusRangeMin.getValueAsInt();
                int rangeMax = trichoscrongylusRangeMax.isEmpty()? -1:trichoscrongylusRangeMax.getValueAsInt();
                trichoscrongylusFecResult.setResults(trichoscrongylusAverage.getValueAsInt(), rangeMin, rangeMax);
                eggCountResults.addResult("trichoscrongylus", trichoscrongylusFecResult);
            }

            // liverFluke
            if (liverFlukeResult.getVisibility() == View.VISIBLE) {
                WormEggCountTestResult liverFlukeFecResult = FacetFactory.create(WormEggCountTestResult.class);
                int rangeMin = liverFlukeRangeMin.isEmpty()? -1:liverFlukeRangeMin.getValueAsInt();
                int rangeMax = liverFlukeRangeMax.isEmpty()? -1:liverFlukeRangeMax.getValueAsInt();
                liverFlukeFecResult.setResults(liverFlukeAverage.getValueAsInt(), rangeMin, rangeMax);
                eggCountResults.addResult("liverFluke", liverFlukeFecResult);
            }

            // coccidia
            if (coccidiaResult.getVisibility() == View.VISIBLE) {
                WormEggCountTestResult coccidaFecResult = FacetFactory.create(WormEggCountTestResult.class);
                int rangeMin = coccidiaRangeMin.isEmpty()? -1:coccidiaRangeMin.getValueAsInt();
                int rangeMax = coccidiaRangeMax.isEmpty()? -1:coccidiaRangeMax.getValueAsInt();
                coccidaFecResult.setResults(coccidiaAverage.getValueAsInt(), rangeMin, rangeMax);
                eggCountResults.addResult("coccidia", coccidaFecResult);
            }

            // other 
            if (otherResult.getVisibility() == View.VISIBLE) {
                WormEggCountTestResult otherFecResult = FacetFactory.create(WormEggCountTestResult.class);
                int rangeMin = otherRangeMin.isEmpty()? -1:otherRangeMin.getValueAsInt();
                int rangeMax = otherRangeMax.isEmpty()? -1:otherRangeMax.getValueAsInt();
                otherFecResult.setResults(otherAverage.getValueAsInt(), rangeMin, rangeMax);
                eggCountResults.addResult("other", otherFecResult);
            }
        }
    }

    @Override
    public void updateModel() {
        // Both are null until initModel and onCreateView have run, so calling this before the view
        // exists leaves the record unchanged.
        if (record != null && eggCountResults != null) {
            record.setWormEggCountResults(eggCountResults);
        }
    }

    @Override
    public boolean validate() {
        boolean allResultsAreValid = true;

        // Every parasite is checked even after one fails, so the message can name all failing
        // parasites at once.
        List<String> failedResults = new ArrayList<>();

        // validate strongyles
        if (!validateResult(getString(R.string.mob__worm_test__parasite__strongyles), strongylesResult, strongylesAverage, strongylesRangeMin, strongylesRangeMax)) {
            failedResults.add(getString(R.string.mob__worm_test__parasite__strongyles));
            allResultsAreValid = false;
        }

        // validate nematodrius
        if (!validateResult(getString(R.string.mob__worm_test__parasite__nematodrius), nematodirusResult, nematodirusAverage, nematodirusRangeMin, nematodirusRangeMax)) {
            failedResults.add(getString(R.string.mob__worm_test__parasite__nematodrius));
            allResultsAreValid = false;
        }

        // validate trichoscrongylus
        if (!validateResult(getString(R.string.mob__worm_test__parasite__trichoscrongylus), trichoscrongylusResult, trichoscrongylusAverage, trichoscrongylusRangeMin, trichoscrongylusRangeMax)) {
            failedResults.add(getString(R.string.mob__worm_test__parasite__trichoscrongylus));
            allResultsAreValid = false;
        }

        // validate liver fluke
        if (!validateResult(getString(R.string.mob__worm_test__parasite__liver_fluke), liverFlukeResult, liverFlukeAverage, liverFlukeRangeMin, liverFlukeRangeMax)) {
            failedResults.add(getString(R.string.mob__worm_test__parasite__liver_fluke));
            allResultsAreValid = false;
        }

        // validate coccidia
        if (!validateResult(getString(R.string.mob__worm_test__parasite__coccidia), coccidiaResult, coccidiaAverage, coccidiaRangeMin, coccidiaRangeMax)) {
            failedResults.add(getString(R.string.mob__worm_test__parasite__coccidia));
            allResultsAreValid = false;
        }

        // validate other
        if (!validateResult(getString(R.string.mob__worm_test__parasite__other), otherResult, otherAverage, otherRangeMin, otherRangeMax)) {
            failedResults.add(getString(R.string.mob__worm_test__parasite__other));
            allResultsAreValid = false;
        }

        if (!allResultsAreValid) {
            // Display names are joined with the localized comma separator and put into the
            // invalid-count message; if strongyles and coccidia both fail, one toast names both.
            String failedResultsString = StringUtils.join(failedResults, getString(R.string.app__separator__comma));
            Toast.makeText(getActivity(), String.format(getString(R.string.mob__worm_test__invalid_wec), failedResultsString), Toast.LENGTH_LONG).show();
        }

        // When false is returned, the toast has already been shown.
        return allResultsAreValid;
    }

    /**
     * Checks only whether fields are blank, not their numeric values. A hidden row always passes;
     * a visible row fails if its average is blank, or if exactly one of its two range bounds is
     * filled.
     */
    boolean validateResult(String wormName, LinearLayout resultContainer, EditTextField average, EditTextField rangeMin, EditTextField rangeMax) {
        boolean valid = true;

        if (resultContainer.getVisibility() == View.VISIBLE) {
            if (average.getTrimmedTextValue().equals("")) {
                valid = false;
            }

            // Example: min "100" with max blank enters this branch and fails; both blank skips it;
            // both filled passes.
            if ((!rangeMin.getTrimmedTextValue().equals("") || !rangeMax.getTrimmedTextValue().equals(""))) {
                if (rangeMin.getTrimmedTextValue().equals("") || rangeMax.getTrimmedTextValue().equals("")) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    @Override
    public WormTestRecord getModel() {
        return record;
    }
    /*
    SHOW STRONGYLES
     */
    @OnClick(R.id.strongylesAdd)
    public void showStrongylesRow() {
        // Bound to the add label's click: the label hides and the result row appears, which makes
        // the row count in validate and finaliseTab.
        strongylesAdd.setVisibility(View.GONE);
        strongylesResult.setVisibility(View.VISIBLE);
    }

    /**
     * Used while loading: fills the fields from a stored result before showing the row.
     */
    public void showStrongylesRow(WormEggCountTestResult result) {
        setResults(result, strongylesAverage, strongylesRangeMin, strongylesRangeMax);
        showStrongylesRow();
    }

    /*
    REMOVE STRONGYLES
     */
    @OnClick(R.id.strongylesRemove)
    public void removeStrongylesRow() {
        strongylesAdd.setVisibility(View.VISIBLE);
        strongylesResult.setVisibility(View.GONE);
        // Needed because finaliseTab only adds results for visible rows and never removes those
        // for hidden ones; without this, a removed parasite would stay in the record.
        eggCountResults.removeResultFor("strongyles");
    }

    /*
    SHOW NEMATODES
     */
    @OnClick(R.id.nematodirusAdd)
    public void showNematodesRow() {
        // Same add-label and row toggle as the strongyles pair; the nematodirus, trichoscrongylus,
        // liver fluke, coccidia and other pairs below follow the same pattern with their own keys.
        nematodirusAdd.setVisibility(View.GONE);
        nematodirusResult.setVisibility(View.VISIBLE);
    }

    public void showNematodesRow(WormEggCountTestResult result) {
        setResults(result, nematodirusAverage, nematodirusRangeMin, nematodirusRangeMax);
        showNematodesRow();
    }

    /*
    REMOVE NEMATODES
     */
    @OnClick(R.id.nematodirusRemove)
    public void removeNematodesRow() {
        nematodirusAdd.setVisibility(View.VISIBLE);
        nematodirusResult.setVisibility(View.GONE);
        eggCountResults.removeResultFor("nematodirus");
    }

    /*
    SHOW TRICHOSCRONGYLUS
     */
    @OnClick(R.id.trichoscrongylusAdd)
    public void showTrichoscrongylusRow() {
        trichoscrongylusAdd.setVisibility(View.GONE);
        trichoscrongylusResult.setVisibility(View.VISIBLE);
    }

    public void showTrichoscrongylusRow(WormEggCountTestResult result) {
        setResults(result, trichoscrongylusAverage, trichoscrongylusRangeMin, trichoscrongylusRangeMax);
        showTrichoscrongylusRow();
    }

    /*
    REMOVE TRICHOSCRONGYLUS
     */
    @OnClick(R.id.trichoscrongylusRemove)
    public void removeTrichoscrongylusRow() {
        trichoscrongylusAdd.setVisibility(View.VISIBLE);
        trichoscrongylusResult.setVisibility(View.GONE);
        eggCountResults.removeResultFor("trichoscrongylus");
    }

    /*
    SHOW LIVER FLUKE
     */
    @OnClick(R.id.liverFlukeAdd)
    public void showLiverFlukeRow() {
        liverFlukeAdd.setVisibility(View.GONE);
        liverFlukeResult.setVisibility(View.VISIBLE);
    }

    public void showLiverFlukeRow(WormEggCountTestResult result) {
        setResults(result, liverFlukeAverage, liverFlukeRangeMin, liverFlukeRangeMax);
        showLiverFlukeRow();
    }

    /*
    REMOVE LIVER FLUKE
     */
    @OnClick(R.id.liverFlukeRemove)
    public void removeLiverFlukeRow() {
        liverFlukeAdd.setVisibility(View.VISIBLE);
        liverFlukeResult.setVisibility(View.GONE);
        eggCountResults.removeResultFor("liverFluke");
    }


    /*
    SHOW COCCIDIA
     */
    @OnClick(R.id.coccidiaAdd)
    public void showCoccidiaRow() {
        coccidiaAdd.setVisibility(View.GONE);
        coccidiaResult.setVisibility(View.VISIBLE);
    }

    public void showCoccidiaRow(WormEggCountTestResult result) {
        setResults(result, coccidiaAverage, coccidiaRangeMin, coccidiaRangeMax);
        showCoccidiaRow();
    }

    /*
    REMOVE COCCIDIA
     */
    @OnClick(R.id.coccidiaRemove)
    public void removeCoccidiaRow() {
        coccidiaAdd.setVisibility(View.VISIBLE);
        coccidiaResult.setVisibility(View.GONE);
        // The key must match the one finaliseTab uses for coccidia, or a removed entry would not
        // be the one that was saved.
        eggCountResults.removeResultFor("coccidia");
    }


    /*
    SHOW OTHER
     */
    @OnClick(R.id.otherAdd)
    public void showOtherRow() {
        otherAdd.setVisibility(View.GONE);
        otherResult.setVisibility(View.VISIBLE);
    }

    public void showOtherRow(WormEggCountTestResult result) {
        setResults(result, otherAverage, otherRangeMin, otherRangeMax);
        showOtherRow();
    }

    /*
    REMOVE OTHER
     */
    @OnClick(R.id.otherRemove)
    public void removeOtherRow() {
        otherAdd.setVisibility(View.VISIBLE);
        otherResult.setVisibility(View.GONE);
        // Removing the "other" entry here keeps a hidden "other" row out of the saved results.
        eggCountResults.removeResultFor("other");
    }

    /**
     * Fills a row's three fields from a stored result; a bound of -1 leaves its field as it was,
     * and finaliseTab turns a blank bound back into -1, so an unset bound is still unset after a
     * load and save.
     */
    void setResults(WormEggCountTestResult result, EditTextField meanField, EditTextField rangeMinField, EditTextField rangeMaxField) {
        meanField.setText(result.getMean());

        // -1 marks an unset range bound
        if (result.getRangeMin() != -1) {
            rangeMinField.setText(result.getRangeMin());
        }

        if (result.getRangeMax() != -1) {
            rangeMaxField.setText(result.getRangeMax());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and sets their fields to null, which is what makes finaliseTab
        // skip its work once the view is gone.
        unbinder.unbind();
    }
}
