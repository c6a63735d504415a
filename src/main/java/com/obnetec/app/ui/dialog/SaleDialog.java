/*
 * Record dialog for selling a group: it binds views and injects dependencies, then gives the
 * embedded sale fragment the group ID from the MOB_ID intent extra. The save menu item tells the
 * fragment to record the sale. When the fragment reports success, the dialog returns RESULT_OK and
 * closes.
 */
package com.obnetec.app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.ui.fragment.SaleRecordsNewRecordFragment;

public class SaleDialog extends AbstractRecordDialog {

    private SaleRecordsNewRecordFragment saleRecordFragment;

    public SaleDialog() {
        // Passes the layout, title string and save menu item ID to AbstractRecordDialog.
        super(R.layout.dialog_mobgroup_action_sell, R.string.sale_dialog_title, R.id.record_menu_save);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        ObnetecApplication.get(this).inject(this);

        // The ID arrives as the "MOB_ID" extra and may be null if the caller omits it.
        String mobLivestockGroupId = getIntent().getStringExtra("MOB_ID");

        // The fragment comes from the layout inflated by the superclass, so it exists only after
        // super.onCreate.
        saleRecordFragment = (SaleRecordsNewRecordFragment)getSupportFragmentManager().findFragmentById(R.id.sale_records_record_fragment);

        saleRecordFragment.setMobLivestockGroupId(mobLivestockGroupId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        if (menuItem.getItemId() == R.id.record_menu_save) {
            handled = true;
            // RESULT_OK is set only from the callback, after the fragment reports a completed
            // sale.
            saleRecordFragment.recordSale(new SaleRecordsNewRecordFragment.OnSaleListener() {
                @Override
                public void onSale() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
        // Any other menu item is reported as not handled.
        return handled;
    }
}
