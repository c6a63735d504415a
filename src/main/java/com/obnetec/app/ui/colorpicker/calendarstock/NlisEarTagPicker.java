package com.obnetec.app.ui.colorpicker.calendarstock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnetec.app.domain.mob.NlisEarTag;

/**
 * A dialog that shows every NLIS ear tag colour as a tag swatch with its name. A tap tells the
 * selection listener, which closes the dialog when it is done with the choice.
 */
public class NlisEarTagPicker extends DialogFragment {

    public interface SelectionListener {
        void onTagSelected(NlisEarTag tag);
    }

    private static final String KEY_CURRENT = "current";
    private static final int COLUMNS = 3;

    private SelectionListener selectionListener;

    public static NlisEarTagPicker newInstance(NlisEarTag current) {
        final NlisEarTagPicker picker = new NlisEarTagPicker();
        final Bundle args = new Bundle();
        args.putInt(KEY_CURRENT, current.getDatabaseValue());
        picker.setArguments(args);
        return picker;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final NlisEarTag current = NlisEarTag.tagByDbValue(getArguments().getInt(KEY_CURRENT));
        final int margin = dp(context, 6);
        final int padding = dp(context, 10);

        final LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(padding, padding, padding, padding);
        LinearLayout row = null;
        final NlisEarTag[] tags = NlisEarTag.values();
        for (int i = 0; i < tags.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            final NlisEarTag tag = tags[i];
            final TextView swatch = new TextView(context);
            swatch.setGravity(Gravity.CENTER);
            swatch.setPadding(padding, padding, padding, padding);
            // The current tag gets a thicker border.
            swatch.setBackground(tag.getRectangleBackgroundDrawable(context, tag == current ? 4 : 1));
            swatch.setTextColor(tag.getTextColour());
            swatch.setText(tag.getColourName(context));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onTagSelected(tag);
                    }
                }
            });
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
        // The last row is padded with empty cells so its swatches keep the same width.
        for (int i = tags.length % COLUMNS; i > 0 && i < COLUMNS; i++) {
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        }

        return new AlertDialog.Builder(context)
                .setView(grid)
                .create();
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
