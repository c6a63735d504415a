package com.obnetec.app.ui.colorpicker.calendarstock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A dialog with a grid of colour swatches. Picking one tells the listener and closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED_COLOR = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";

    private ColorPickerSwatch.OnColorSelectedListener listener;

    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        final ColorPickerDialog dialog = new ColorPickerDialog();
        final Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED_COLOR, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final Context context = getActivity();
        final int[] colors = args.getIntArray(KEY_COLORS);
        final int selectedColor = args.getInt(KEY_SELECTED_COLOR);
        final int columns = Math.max(1, args.getInt(KEY_COLUMNS));
        final int swatchDp = args.getInt(KEY_SIZE) == SIZE_LARGE ? 64 : 48;
        final int swatchPx = dp(context, swatchDp);
        final int marginPx = dp(context, 8);

        final LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setGravity(Gravity.CENTER_HORIZONTAL);
        grid.setPadding(marginPx, marginPx, marginPx, marginPx);
        LinearLayout row = null;
        for (int i = 0; colors != null && i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                grid.addView(row);
            }
            final ColorPickerSwatch swatch = new ColorPickerSwatch(context, colors[i], colors[i] == selectedColor, this);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchPx, swatchPx);
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
            row.addView(swatch, params);
        }

        return new AlertDialog.Builder(context)
                .setTitle(args.getInt(KEY_TITLE_ID))
                .setView(grid)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
        dismiss();
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
