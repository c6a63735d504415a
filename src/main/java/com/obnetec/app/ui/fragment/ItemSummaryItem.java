/*
 * A text view that restyles itself when its selected state changes: the text color comes from one
 * of two color resource ids, and once a TaskMenuItem is set, that item's icon becomes a left
 * drawable and a matching background color is applied.
 */
package com.obnetec.app.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnetec.R;

public class ItemSummaryItem extends TextView {
    TaskMenuItem item;
    /**
     * Both color fields hold resource ids, not color values; setSelected resolves them through
     * getResources(), so the setters must be given R.color ids.
     */
    int selectedColor = R.color.white;
    int defaultColor = R.color.black;

    public ItemSummaryItem(Context context) {
        super(context);
    }

    public ItemSummaryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemSummaryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TaskMenuItem getItem() {
        return item;
    }

    public void setItem(TaskMenuItem item) {
        this.item = item;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTextColor(getResources().getColor(selectedColor));
            // With no item, only the text color changes; icon and background keep whatever they
            // had, so set the item before toggling selection.
            if (item != null) {
                // The non-relative variant places the icon on the left whatever the layout
                // direction.
                setCompoundDrawablesWithIntrinsicBounds(item.getSelectedIcon(),null,null,null);
                setBackgroundColor(getResources().getColor(R.color.app_blue_theme));
            }
        }else {
            setTextColor(getResources().getColor(defaultColor));

            if (item != null) {
                setCompoundDrawablesWithIntrinsicBounds(item.getIcon(),null,null,null);
                setBackgroundColor(getResources().getColor(R.color.tasks_right_container_menu));
            }
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }
}
