/*
 * Builds Android views in code: anchored list popups with an optional "add item" entry, simple
 * tables of records, and a single-field text input dialog. A popup takes its rows from a caller's
 * list and reports clicks through an OnPopupWindowItemSelectedListener. A table gets its header
 * from string titles and its body cells from a RowMapper, one row per record. Column widths come
 * from weights, and LayoutParams objects are shared between cells that have the same weight. The
 * input dialog is built but not shown, so the caller must call show() on the returned AlertDialog.
 */
package com.obnetec.app.ui.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.api.capability.Identifiable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.ui.listener.OnPopupWindowItemSelectedListener;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.record.Record;
import com.obnetec.domain.persistence.Model;
import com.obnetec.ui.widget.UserProfilePicture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewFactory {
    DomainAsync domainAsync;
    Bus eventBus;
    ObnetecApplication application;

    public ViewFactory(DomainAsync domainAsync, Bus eventBus, ObnetecApplication application) {
        this.domainAsync = domainAsync;
        this.eventBus = eventBus;
        this.application = application;
    }

    /**
     * Reuses the given window when it is non-null and only resets its size, so a window made by
     * the other overload keeps its anchor. The adapter list puts addItemTemplate, when present, at
     * position 0, ahead of all the objects. Clicks on position 0 start the add flow, and clicks on
     * any other position select that item. Clicking the trigger, or the anchor when trigger is
     * null, opens the popup.
     */
    public <T extends Identifiable> ListPopupWindow createListPopupWindow(ListPopupWindow window, Context context, final View anchor, View trigger,
                                                                          List<? extends T> objects, final T addItemTemplate, final OnPopupWindowItemSelectedListener<? super T> selectedListener) {
        final ListPopupWindow popupWindow;
        if (window == null) {
            popupWindow = new ListPopupWindow(context);
            popupWindow.setAnchorView(anchor);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = window;
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A new list is built rather than using objects directly, so the template can sit in front
        // and later additions do not reach the caller's list.
        final List<T> collection = new ArrayList<T>();
        if (addItemTemplate != null) {
            collection.add(addItemTemplate);
        }
        collection.addAll(objects);

        final ArrayAdapter<T> popupArrayAdapter = new PopupListArrayAdapter<T>(context, R.layout.list_popup, collection);
        popupWindow.setAdapter(popupArrayAdapter);
        // Position 1 is highlighted. When a template sits at position 0, that is the first entry
        // taken from objects.
        if (objects.size() > 0) {
            popupWindow.setSelection(1);
        }
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // add selected
                if (position == 0 && addItemTemplate != null) {
                    // The popup closes before the listener runs, so any UI the listener opens for
                    // creating an item is not covered by the popup.
                    popupWindow.dismiss();
                    // The listener finishes asynchronously through this callback. The new item is
                    // appended at the end of the adapter, and its title is put on a TextView
                    // anchor, the same as for a normal selection.
                    selectedListener.onAddItemSelected(new OnPopupWindowItemSelectedListener.OnAddItemSelectedCompleteListener<T>() {
                        @Override
                        public void onItemAdded(T item) {
                            popupArrayAdapter.add(item);
                            popupArrayAdapter.notifyDataSetChanged();
                            if (anchor instanceof TextView) {
                                TextView tv = (TextView) anchor;
                                tv.setText(item.getTitle());
                            }

                        }
                    });
                } else {
                    // Position maps straight into collection because the adapter shows the same
                    // list in the same order, template included.
                    T item = collection.get(position);
                    selectedListener.onPopupWindowItemSelected(item);
                    if (anchor instanceof TextView) {
                        TextView tv = (TextView) anchor;
                        tv.setText(item.getTitle());
                    }
                    popupWindow.dismiss();
                }

            }
        });

        View.OnClickListener showPopupClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.show();
            }
        };

        // Only one view gets the click listener. A non-null trigger replaces the anchor as the
        // control that opens the popup.
        if (trigger != null) {
            trigger.setOnClickListener(showPopupClickListener);
        } else {
            anchor.setOnClickListener(showPopupClickListener);
        }
        return popupWindow;
    }


    /**
     * Creates a fresh window and sets its anchor, then hands it to the general overload. Because
     * the window passed on is non-null, that overload only sets width and height before wiring the
     * adapter and listeners.
     */
    public <T extends Model> ListPopupWindow createListPopupWindow(Context context, View anchor, View trigger,
                                                                   List<T> items, T addItemTemplate,
                                                                   OnPopupWindowItemSelectedListener<T> selectedListener) {
        ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(anchor);
        createListPopupWindow(popupWindow, context, anchor, trigger, items, addItemTemplate, selectedListener);
        return popupWindow;
    }

    /**
     * Returns a vertical LinearLayout with one header row, then one row per record, or a "no
     * records" message when records is empty. An id of -1 leaves the container without an id. When
     * weights are given, they are indexed by column position for both headers and mapped cells, so
     * they need at least as many entries as either. When weights is null, every column gets weight
     * 1.
     */
    public <T extends Record> View createTable(Context context, int id,
                                               String[] headers, float[] weights,
                                               int color,
                                               RowMapper mappers,
                                               Collection<T> records, boolean showUser) {
        final LinearLayout tableContainer = new LinearLayout(context);

        if (id != -1) {
            tableContainer.setId(id);
        }
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tableContainer.setLayoutParams(tableParams);
        tableContainer.setOrientation(LinearLayout.VERTICAL);
        // The user column is a fixed 44dp wide, so only the remaining width is shared out by the
        // column weights.
        LinearLayout.LayoutParams userColumnParams = new LinearLayout.LayoutParams((int) UIUtil.convertDpToPixel(44, context), ViewGroup.LayoutParams.WRAP_CONTENT);
        userColumnParams.gravity = Gravity.CENTER;
        userColumnParams.topMargin = (int) UIUtil.convertDpToPixel(2, context);

        // Cells with the same weight share one LayoutParams object. For example, weights {2, 1, 2}
        // produce two entries, one for 2f and one for 1f.
        Map<Float, LinearLayout.LayoutParams> weightToLayoutParams = new HashMap<Float, LinearLayout.LayoutParams>();

        if (weights != null) {
            for (float weight : weights) {
                if (!weightToLayoutParams.containsKey(weight)) {
                    weightToLayoutParams.put(weight, createColumnLayoutParams(context, weight));
                }

            }
        } else {
            LinearLayout.LayoutParams columnParams = createColumnLayoutParams(context, 1f);
            weightToLayoutParams.put(1f, columnParams);
        }
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setLayoutParams(tableParams);
        if (showUser) {


            final TextView userColumn = new TextView(context);
            userColumn.setText("USER");
            userColumn.setTextSize(13);
            userColumn.setLayoutParams(userColumnParams); //causes layout update
            userColumn.setTypeface(null, Typeface.BOLD);
            userColumn.setTextColor(Color.WHITE);
            userColumn.setGravity(Gravity.CENTER);
            userColumn.setBackgroundColor(color);
            header.addView(userColumn);
        }

        // The weight is carried across loop passes. With null weights it stays 1.0f, which matches
        // the single 1f entry put in the map above.
        float weight = 1.0f;
        for (int i = 0; i < headers.length; i++) {

            final String title = headers[i];

            if (weights != null) {
                weight = weights[i];
            }
            final TextView column = new TextView(context);
            column.setText(title);
            column.setTextSize(13);
            column.setLayoutParams(weightToLayoutParams.get(weight)); //causes layout update
            column.setTypeface(null, Typeface.BOLD);
            column.setTextColor(Color.WHITE);


            column.setGravity(Gravity.CENTER);
            column.setBackgroundColor(color);

            header.addView(column);
        }

        tableContainer.addView(header);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int padding = 0;
        // Rows get 10dp of vertical padding only when there is no 40dp profile picture to give
        // them height.
        if (!showUser) {
            padding = (int) UIUtil.convertDpToPixel(10, context);
        }

        if (records.size() > 0) {
            for (final T r : records) {
                final LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(rowParams);

                if (padding != 0) {
                    row.setPadding(0,padding,0,padding);
                }

                row.setBackground(context.getResources().getDrawable(R.drawable.record_bg));

                if (showUser) {
                    row.addView(createUserColumn(context, r));
                }

                LinearLayout.LayoutParams columnRecord = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                columnRecord.weight = 1;
                columnRecord.gravity = Gravity.CENTER;
                columnRecord.leftMargin = (int) UIUtil.convertDpToPixel(2, context);
                columnRecord.topMargin = (int) UIUtil.convertDpToPixel(4, context);

                // The mapper builds the cells for one record. A null cell is skipped, but the
                // index still advances, so later cells keep their own weights.
                View[] columns = mappers.mapRow(r);
                for (int i = 0; i < columns.length; i++) {

                    View v = columns[i];
                    if (v != null) {
                        if (weights != null) {
                            weight = weights[i];
                        }
                        // Any LayoutParams the mapper set are replaced here by the shared weighted
                        // params. TextView cells are also forced to centered 14sp text.
                        v.setLayoutParams(weightToLayoutParams.get(weight));
                        if (v instanceof TextView) {
                            ((TextView) v).setGravity(Gravity.CENTER);
                            ((TextView) v).setTextSize(14);
                        }
                        row.addView(v);
                    }
                }

                tableContainer.addView(row);
                // The click handler captures the record and its row, so the mapper learns both
                // which record was tapped and which view showed it.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mappers.rowClicked(r, row);
                    }
                });
            }
        } else {
            // Shown in place of all rows when the collection is empty. Its margins are raw pixel
            // values, not dp, and it carries the R.id.noRecords id.
            LinearLayout.LayoutParams noContextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            noContextParams.topMargin = (int) 16;
            noContextParams.bottomMargin = (int) 16;
            noContextParams.gravity = Gravity.CENTER;

            final TextView noContent = new TextView(context);
            noContent.setLayoutParams(noContextParams);
            noContent.setText(R.string.mob__no_records);
            noContent.setGravity(Gravity.CENTER);
            noContent.setTextSize(14);
            noContent.setId(R.id.noRecords);
            noContent.setCompoundDrawablePadding(4);
            noContent.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.st_cancel_grey2), null, null, null);
            tableContainer.addView(noContent);
        }

        return tableContainer;
    }

    /**
     * A width of 0 lets the weight alone decide each column's share of the row width. For example,
     * weights 2 and 1 split the row about two thirds to one third, less the 1dp left margins.
     */
    private LinearLayout.LayoutParams createColumnLayoutParams(Context context, float weight) {
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.weight = weight;
        columnParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        columnParams.leftMargin = (int) UIUtil.convertDpToPixel(1, context);
        columnParams.topMargin = (int) UIUtil.convertDpToPixel(2, context);
        return columnParams;

    }

        /**
         * A table with a user column, equal column weights and no container id.
         */
        public <T extends Record> View createTable(Context context, String[] headers, int color,
                                               RowMapper mappers,
                                               List<T> records ) {
        return createTable(context, -1, headers, null, color, mappers, records, true);
    }


    /**
     * The same as the overload above but without the user column, which means rows get the 10dp
     * vertical padding.
     */
    public <T extends Record> View createTableWithoutUserColumn(Context context, String[] headers, int color,
                                                               RowMapper mappers,
                                                               List<T> records ) {
        return createTable(context, -1, headers, null, color, mappers, records, false);
    }

    /**
     * Returns a 40dp square profile picture showing the record's creator. Its left margin is 4 raw
     * pixels, while its top margin is 2dp.
     */
    private View createUserColumn(Context context, Record record) {
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) UIUtil.convertDpToPixel(40, context), (int) UIUtil.convertDpToPixel(40, context));
        imageParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        imageParams.leftMargin = (int)4;
        imageParams.topMargin = (int) UIUtil.convertDpToPixel(2, context);
        UserProfilePicture userProfilePicture = new UserProfilePicture(context);
        userProfilePicture.setLayoutParams(imageParams);
        userProfilePicture.setUser(record.getCreator());
        return userProfilePicture;
    }

    public interface InputDialogValueSubmittedListener<T> {
        public void onValueSubmitted(T value);
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, only with its buttons. OK sends
     * the text to the listener only when the field is non-empty, so a blank entry closes the
     * dialog without a callback. The listener has a raw type and always receives a String.
     */
    public AlertDialog showInputDialog(Context context, final String title, final String hint, final InputDialogValueSubmittedListener listener) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptView = li.inflate(R.layout.dialog_input_text, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);

        // Both views are looked up in the inflated layout, which must hold these ids, or setText
        // and setHint below will fail.
        final EditText editText = (EditText) promptView.findViewById(R.id.dialog_edit_text);
        TextView titleText = (TextView) promptView.findViewById(R.id.dialog_title);
        titleText.setText(title);
        editText.setHint(hint);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // get user input and set it to result
                        if (editText.length() > 0) {
                            listener.onValueSubmitted(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // The dialog is created but not shown.
        AlertDialog alert = alertDialogBuilder.create();
        return alert;

    }

}
