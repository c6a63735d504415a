/*
 * Shows the tasks loaded for the injected user in a single list view. Entries that are TaskHeader
 * instances are drawn as bold, unclickable section titles, and other tasks show a title with a due
 * date below. The list loads asynchronously when the view is created and reloads on every
 * changed-Task event; each load clears the adapter and adds the loaded tasks in the order given.
 * Clicking a real task posts a READ_ASSET FragmentLoadEvent, and onDestroyView cancels any pending
 * load and drops the adapter, so late results are ignored.
 */
package com.obnetec.app.ui.fragment.list;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.ui.FragmentLoadEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.ui.fragment.BaseFragment;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.map.ModelMarkers;
import com.obnetec.domain.model.task.Task;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The farm's tasks by when they are due, under section headers (no due date, overdue, today, ...).
 * Tapping a task posts a READ_ASSET FragmentLoadEvent for it; the list reloads when a task changes.
 */
public class TaskList extends BaseFragment {

    /**
     * A section header among the tasks: its title names the section and its due date is where the
     * section starts. It is no place on the map.
     */
    public static class TaskHeader extends Task {
        /**
         * A header carries only a title, a due date and a uuid derived from the title. As a
         * result, two headers with the same title share a uuid.
         */
        public TaskHeader(String title, long dueDate) {
            super();
            setTitle(title);
            setDueDate(dueDate);
            // Headers are told apart by their titles.
            setUuid("TaskHeader:" + title);
        }
    }

    /**
     * These are the view type ids returned by getItemViewType. They must stay below
     * getViewTypeCount, which is 2.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TASK = 1;

    @Inject
    User user;
    @Inject
    DomainAsync domainAsync;

    private TaskAdapter adapter;
    private AsyncTask loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(inflater.getContext());
        adapter = new TaskAdapter(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Task task = adapter.getItem(position);
                // Headers are already disabled in the adapter, and this check also stops one from
                // ever being posted.
                if (!(task instanceof TaskHeader)) {
                    eventBus.post(new FragmentLoadEvent(FragmentLoadEvent.FragmentType.READ_ASSET, task));
                }
            }
        });
        load();
        return list;
    }

    @Subscribe
    public void handleItemChangedEvent(ItemChangedEvent event) {
        // Only task changes matter, and only while the view exists.
        if (event.getAsset() instanceof Task && adapter != null) {
            load();
        }
    }

    private void load() {
        if (loading != null) {
            loading.cancel(false);
        }
        loading = domainAsync.getAsync(Task.class, new Domain.DomainModelRetrievedListener<Task>() {
            @Override
            public void onDomainModelRetrieved(ModelMarkers<Task> markers) {
                loading = null;
                if (adapter != null) {
                    adapter.clear();
                    // A null item list from the loader leaves the adapter empty instead of
                    // failing.
                    adapter.addAll(markers.getItem() != null ? markers.getItem() : new ArrayList<Task>());
                }
            }
        }, user);
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.cancel(false);
            loading = null;
        }
        // With the adapter null, change events also stop starting new loads.
        adapter = null;
        super.onDestroyView();
    }

    private static class TaskAdapter extends ArrayAdapter<Task> {
        TaskAdapter(Context context) {
            super(context, 0, new ArrayList<Task>());
        }

        @Override
        public int getViewTypeCount() {
            // There is one layout for each type, so ListView only hands a recycled header row to a
            // header and a recycled task row to a task.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) instanceof TaskHeader ? TYPE_HEADER : TYPE_TASK;
        }

        /**
         * Disabled rows receive no clicks, so header rows cannot be tapped.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == TYPE_TASK;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Task task = getItem(position);
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            if (task instanceof TaskHeader) {
                // Reusing convertView is sound here because the view types keep header rows and
                // task rows in separate recycling pools.
                final View view = convertView != null ? convertView
                        : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                final TextView title = (TextView) view.findViewById(android.R.id.text1);
                title.setText(task.getTitle());
                title.setTypeface(Typeface.DEFAULT_BOLD);
                return view;
            }
            // A due date of 0 or less shows as blank text, and any positive value is formatted as
            // a date. The blank is set explicitly, so a recycled row never keeps an old date.
            final View view = convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(task.getTitle());
            ((TextView) view.findViewById(android.R.id.text2)).setText(task.getDueDate() > 0
                    ? FormatUtils.getInstance().formatDate(task.getDueDate()) : "");
            return view;
        }
    }
}
