/*
 * Keeps one task-menu entry: its title, icons and a task count shown in a title view and a count
 * view found inside a container view. The count shown comes from getCount(String), which compares
 * the title with localized strings and counts the rows the task provider returns for the matching
 * URI. setContext and setResolver must be called before setContainer or requeryCount, because both
 * read context and resolver. After setContainer has bound the views and shown the first count,
 * requeryCount refreshes the number in place.
 */
package com.obnetec.app.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.obnetec.R;
import com.obnetec.app.TaskContentProvider;

/**
 * The count is stored as a String so it can go straight into the count view, and requeryCount
 * parses it back to an int.
 */
public class TaskMenuItem {
    ContentResolver resolver;
    Context context;
    String title;
    String count;
    Drawable icon;
    Drawable selectedIcon;
    boolean renderTitles;
    ItemSummaryItem titleView;
    TextView countView;

    public ContentResolver getResolver() {
        return resolver;
    }

    public void setResolver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context, boolean renderTitles) {
        this.context = context;
        this.renderTitles = renderTitles;
    }

    /**
     * The views are looked up here but nothing is shown yet. The count passed in is replaced by a
     * queried value once setContainer runs.
     */
    public TaskMenuItem(String title, int count, Drawable icon, Drawable selectedIcon,
            View container) {
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.count = String.valueOf(count);
        titleView = (ItemSummaryItem) container.findViewById(R.id.title);
        countView = (TextView) container.findViewById(R.id.count);
    }

    public TaskMenuItem(String title, int count, Drawable icon, Drawable selectedIcon) {
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.count = String.valueOf(count);
    }
    /**
     * Needs context and resolver set first, because getCount reads both; without them this throws
     * a NullPointerException.
     */
    public void setContainer(View container) {
        titleView = (ItemSummaryItem) container.findViewById(R.id.title);
        countView = (TextView) container.findViewById(R.id.count);

        // Get and set the menu item title
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(getIcon(), null, null, null);

        // Get and set the number of items under that title
        count = String.valueOf (getCount (title));
        countView.setText (count);
    }
    /**
     * Does nothing until a title view has been bound by the first constructor, setContainer or
     * setTitleView.
     */
    public void setMenuItem(TaskMenuItem item) {
        if (titleView != null)
            titleView.setItem (item);
    }
    /**
     * Updates the view only when the number changed. With count "3" and a new query result of 5,
     * the text becomes "5", and a result of 3 leaves the view alone. A count set through setCount
     * must still parse as an integer, or Integer.valueOf throws NumberFormatException, and
     * countView must already be bound.
     */
    public void requeryCount() {
        int currentValue = Integer.valueOf (count);
        int newValue = getCount (title);
        if (currentValue != newValue) {
            count = String.valueOf (newValue);
            countView.setText (count);
        }
    }
    public TextView getTitleView() {
        return titleView;
    }
    public void setTitleView(ItemSummaryItem view) {
        titleView = view;
    }
    public TextView getCountView() {
        return countView;
    }
    public void setCountView(TextView view) {
        countView = view;
    }
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public Drawable getSelectedIcon() {
        return selectedIcon;
    }
    public void setSelectedIcon(Drawable icon) {
        selectedIcon = icon;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * A title that matches none of the localized strings falls through every branch and gives 0.
     * The strings are compared exactly, so they come from the current locale's resources. Each
     * branch closes its cursor in finally, so the cursor is released even if getCount throws.
     */
    public int getCount (String title) {
        int res = 0;
        if (title.equals (context.getString (R.string.task_management_complete)))
        {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS_COMPLETE, null, null, null, null);
                res = c.getCount();
            }
            finally {
                if (c != null)
                    c.close();
            }
        }
        else if (title.equals (context.getString(R.string.task_management_overdue))) {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS_OVERDUE, null, null, null, null);
                res = c.getCount();
            }
            finally {
                if (c!= null)
                    c.close();
            }
        }
        else if (title.equals (context.getString(R.string.task_management_no_due_date))) {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS_NODUE, null, null, null, null);
                res = c.getCount();
            }
            finally {
                if (c != null)
                    c.close();
            }
        }
        else if (title.equals (context.getString(R.string.task_management_today))) {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS_TODAY, null,null, null, null);
                res = c.getCount();
            }
            finally {
                if (c != null)
                    c.close();
            }
        }
        else if (title.equals (context.getString(R.string.task_management_week))) {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS_WEEK, null, null, null, null);
                res = c.getCount();
            }
            finally {
                if (c != null)
                    c.close();
            }
        }
        else if (title.equals (context.getString(R.string.task_management_month))) {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS_MONTH, null, null, null, null);
                res = c.getCount();
            }
            finally {
                if (c != null)
                    c.close();
            }
        }
        else if (title.equals (context.getString(R.string.task_management_year))) {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS_YEAR, null, null, null, null);
                res = c.getCount();
            }
            finally {
                if (c != null)
                    c.close();
            }
        }
        else if (title.equals (context.getString(R.string.task_management_all))) {
            Cursor c = null;
            try {
                c = resolver.query (TaskContentProvider.URI_TASKS, null, null, null, null);
                res = c.getCount();
            }
            finally {
                if (c != null)
                    c.close();
            }
        }
        return (res);
    }
}
