/*
 * Builds a search field above a list view in code and fills the list with the paddocks loaded
 * asynchronously for the injected user. Each finished load replaces the adapter, reattaches the
 * item click handler and reapplies any typed filter; typing filters whichever adapter is current.
 * A load starts when the view is created and again on each changed-Pasture event, cancelling any
 * load still pending. onDestroyView cancels the pending load and drops the views, so a late result
 * is ignored.
 */
package com.obnetec.app.ui.fragment.list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.event.ui.FragmentLoadEvent;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.ui.adapter.PaddockListViewAdapter;
import com.obnetec.app.ui.fragment.BaseFragment;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The farm's paddocks, narrowed as a name is typed in the search box above them. Tapping a paddock
 * posts a READ_ASSET FragmentLoadEvent for it; the list reloads when a paddock changes.
 */
public class PastureList extends BaseFragment {

    @Inject
    User user;
    @Inject
    DomainAsync domainAsync;

    private ListView list;
    private EditText search;
    private PaddockListViewAdapter adapter;
    /**
     * Holds the load in flight, or null once it has returned or been cancelled. Only one load is
     * kept.
     */
    private AsyncTask loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        root.addView(search);

        list = new ListView(context);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first load returns there is no adapter. Text typed in the meantime is
                // applied when the load arrives.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }
        });

        // The first load starts while the view is being created, before any search text exists.
        load();
        return root;
    }

    @Subscribe
    public void handleItemChangedEvent(ItemChangedEvent event) {
        // Only paddock changes matter, and only while the view exists.
        if (event.getAsset() instanceof Pasture && list != null) {
            load();
        }
    }

    private void load() {
        if (loading != null) {
            // cancel(false) does not interrupt a task that is already running. The new load
            // replaces it in the field.
            loading.cancel(false);
        }
        loading = domainAsync.getAsync(Pasture.class, user, new ModelRetrievedListener<List<Pasture>>() {
            @Override
            public void onModelRetrieved(List<Pasture> pastures) {
                loading = null;
                // The view may have been destroyed, or the fragment detached, while the load ran.
                if (list == null || getActivity() == null) {
                    return;
                }
                // The adapter is given its own copy of the result list.
                adapter = new PaddockListViewAdapter(getActivity(), new ArrayList<>(pastures));
                adapter.setListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        eventBus.post(new FragmentLoadEvent(FragmentLoadEvent.FragmentType.READ_ASSET, adapter.getItem(position)));
                    }
                }, list);
                list.setAdapter(adapter);
                // A fresh adapter starts unfiltered, so any text already in the box is applied
                // again. An empty box leaves every paddock shown.
                if (search.getText().length() > 0) {
                    adapter.getFilter().filter(search.getText().toString());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.cancel(false);
            loading = null;
        }
        // With list set to null, late load results and change events skip their work until the
        // view is created again.
        list = null;
        search = null;
        adapter = null;
        super.onDestroyView();
    }
}
