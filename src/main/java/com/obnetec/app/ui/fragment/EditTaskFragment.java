/*
 * Shows an existing task in an edit form and writes the changes back. The caller hands in the task
 * with setTask and a listener with setOnTaskChangedListener. onCreate injects the current user,
 * whose farm name selects the pastures offered as locations. onViewCreated fills the widgets from
 * the task and wires spinner listeners that keep the chosen pasture uuid and assignee name in
 * fields. Saving copies the form into the task, replaces or removes its calendar event depending
 * on the due date, updates the task row through the content resolver, notifies the listener and
 * pops the back stack.
 */
package com.obnetec.app.ui.fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.Constants;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.TaskContentProvider;
import com.obnetec.app.calendar.CalendarService;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.ui.dialog.AddTaskDialog;
import com.obnetec.app.ui.filter.FilterFactory;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.SerializationUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class EditTaskFragment extends Fragment {

    /**
     * Filled by the injection in onCreate. Its farm name picks which pastures are listed and
     * resolved by spinner position.
     */
    @Inject
    User user;
    EditText taskName;
    EditText notes;
    Spinner location;
    EditText date;
    Spinner assignee;
    /**
     * Must be set through setTask before the view is created. onViewCreated reads its title,
     * notes, due date, rating, paddock and assignees without a null check.
     */
    Task task;
    ImageButton assigneeBtn, locationBtn, dateSelector, saveTask, cancel;
    RadioGroup urgencyGroup;
    ImageView toggle;
    View options;
    TextView moreOptionsLabel;
    /**
     * Pasture titles in the same order as Domain's pasture list, so a spinner position maps
     * straight back to a pasture.
     */
    private String[] paddockList;
    /**
     * Uuid of the pasture picked in the location spinner, or null when nothing is selected. It is
     * saved as the task's paddock id.
     */
    private String selectedLocation;
    /**
     * Name picked in the assignee spinner; a null value is saved as "Not Assigned".
     */
    private String assigneeUserName;
    private CalendarDatePickerHelper calendarDatePickerHelper;
    /**
     * Called on every save without a null check, so it must be set before the save button is
     * pressed.
     */
    private AddTaskDialog.TaskChangedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so that user is ready before onViewCreated reads the farm name.
        ObnetecApplication.get(getActivity()).inject(this);
    }

    public void setOnTaskChangedListener(AddTaskDialog.TaskChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_task, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        taskName = (EditText) view.findViewById(R.id.taskName);
        notes = (EditText) view.findViewById(R.id.notes);
        location = (Spinner) view.findViewById(R.id.location);
        date = (EditText) view.findViewById(R.id.date);
        assignee = (Spinner) view.findViewById(R.id.assignee);
        assigneeBtn = (ImageButton) view.findViewById(R.id.assigneeBtn);
        locationBtn = (ImageButton) view.findViewById(R.id.locationBtn);
        dateSelector = (ImageButton) view.findViewById(R.id.dateSelector);
        saveTask = (ImageButton) view.findViewById(R.id.okButton);
        urgencyGroup = (RadioGroup) view.findViewById(R.id.urgencyGroup);
        cancel = (ImageButton) view.findViewById(R.id.cancel);
        moreOptionsLabel = (TextView) view.findViewById(R.id.moreOptionsLabel);
        options = view.findViewById(R.id.moreOptionsContainer);
        toggle = (ImageView) view.findViewById(R.id.optionsToggle);

        taskName.setText(task.getTitle());
        notes.setText(task.getDescription());
        // The picker writes the chosen date into the date field and also updates dateSelector.
        // canBeNull lets the task be saved with no due date.
        calendarDatePickerHelper = new CalendarDatePickerHelper.Builder(getFragmentManager(), date).additionalUpdateTargets(dateSelector)
                .initialDate(task.getDueDate()).canBeNull(true).build();

        final RadioButton high = (RadioButton) view.findViewById(R.id.high);
        // Each urgency button shows white text while checked and grey_6 text otherwise. The three
        // listeners differ only in the button they recolour.
        high.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    high.setTextColor(Color.WHITE);
                } else {
                    high.setTextColor(getActivity().getResources().getColor(R.color.grey_6));
                }

            }
        });
        final RadioButton med = (RadioButton) view.findViewById(R.id.medium);
        med.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    med.setTextColor(Color.WHITE);
                } else {
                    med.setTextColor(getActivity().getResources().getColor(R.color.grey_6));
                }

            }
        });
        final RadioButton low = (RadioButton) view.findViewById(R.id.low);
        low.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    low.setTextColor(Color.WHITE);
                } else {
                    low.setTextColor(getActivity().getResources().getColor(R.color.grey_6));
                }

            }
        });

        // The colour listeners are already attached, so this first check also sets the text
        // colour. Ratings fall into three bands: 4 or more checks high, 1 or less checks low, and
        // anything between checks medium. For example, a rating of 2 opens as medium and is saved
        // back as 3.
        float rating = task.getRating();
        if (rating >= 4) {
            high.setChecked(true);
        } else if (rating <= 1) {
            low.setChecked(true);
        } else {
            med.setChecked(true);
        }

        paddockList = getPaddocks();

        location.setAdapter(FilterFactory.createDropDownFilter(getActivity(), paddockList, 16));
        location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the pastures in Domain's order, the order paddockList was built in;
                // the task keeps the pasture's uuid.
                selectedLocation = Domain.get(Pasture.class, user.getFarmName()).get(position).getUuid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedLocation = null;
            }
        });
        // The location spinner starts on the task's paddock, so saving without touching it keeps
        // it. assignedTo is used below to start the assignee spinner on the task's assignee.
        String taskLoc = task.getPaddockId();
        // indexOf gives -1 when the task's paddock is not among the farm's pastures. Math.max
        // clamps that to 0, so the spinner falls back to the first pasture.
        location.setSelection(Math.max(0, Domain.get(Pasture.class, user.getFarmName()).indexOf(Domain.getPasture(taskLoc))));

        String assignedTo = task.getAssignees() != null ? task.getAssignees() : task.getAssignees();

        // The icon button only opens the spinner's drop-down, the same as tapping the spinner
        // itself.
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location.performClick();
            }
        });


        // An assignee not in Constants.USERS, such as a picked contact, is listed too, so the
        // spinner can start on it.
        final List<String> users = new ArrayList<>(Arrays.asList(Constants.USERS));
        if (assignedTo != null && !users.contains(assignedTo)) {
            users.add(assignedTo);
        }
        assignee.setAdapter(FilterFactory.createDropDownFilter(getActivity(), users.toArray(new String[0]), 16));
        // Same clamp as for location: a null assignee is not in the list, so indexOf returns -1
        // and the spinner starts on the first user.
        assignee.setSelection(Math.max(0, users.indexOf(assignedTo)));
        assignee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes users, the same list the adapter was built from.
                assigneeUserName = users.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                assigneeUserName = null;

            }
        });

        assigneeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignee.performClick();
            }
        });


        saveTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Obnetec", "Saving task");
                // The helper was built with canBeNull(true); with no date chosen getMillis() gives 0.
                task.setDueDate(calendarDatePickerHelper.getMillis());
                task.setTitle(taskName.getText().toString());
                task.setDescription(notes.getText().toString());
                task.setAssignees(assigneeUserName == null ? "Not Assigned" : assigneeUserName);
                task.setPaddockId(selectedLocation);
                // The checked button maps to 5, 3 or 1, which fall back into the high, medium and
                // low bands when the form is reopened. If no button is checked, 0 is stored, which
                // reopens as low.
                int urgency;
                int id = urgencyGroup.getCheckedRadioButtonId();
                if (id == R.id.high) {
                    urgency = 5;
                } else if (id == R.id.medium) {
                    urgency = 3;
                } else if (id == R.id.low) {
                    urgency = 1;
                } else {
                    urgency = 0;
                }
                task.setRating(urgency);
                final ContentResolver contentResolver = getActivity().getContentResolver();
                // A positive due date gets a fresh one-hour calendar event. Any event found
                // through the stored uri is deleted first, so the task does not keep its old
                // entry, and the new event's uri is stored on the task.
                if (task.getDueDate() > 0) {
                    Uri uri;
                    String oldUri = task.getEventUri();
                    if (null != oldUri) {
                        Uri old = Uri.parse(oldUri);
                        CalendarService.deleteEvent(getActivity(), ContentUris.parseId(old));
                    }

                    // The event's location text joins the paddock id with the task's formatted
                    // latitude and longitude.
                    uri = CalendarService.addEvent(getActivity(), task.getTitle(), task.getDescription(), task.getPaddockId() + " GPS Coordinates: (" +
                            FormatUtils.getInstance().format(task.getLatitude(), task.getLongitude()) +")",
                                    task.getDueDate(), task.getDueDate() + AddTaskDialog.HOUR);
                    task.setEventUri(uri.toString());
                } else {
                    // With no due date, any existing event is deleted and the uri cleared, so a
                    // later save does not try to delete it again.
                    String oldUri = task.getEventUri();
                    if (null != oldUri) {
                        Uri old = Uri.parse(oldUri);
                        CalendarService.deleteEvent(getActivity(), ContentUris.parseId(old));
                    }
                    task.setEventUri(null);
                }
                // The row whose _id equals the task's uuid is overwritten with the task's full
                // content values.
                contentResolver.update(TaskContentProvider.URI_TASKS, task.getContentValues(), "_id = ?",
                        new String[] {String.valueOf(task.getUuid())});
                listener.onTaskChanged(task);

                getFragmentManager().popBackStack();
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard opened for the text fields, using the title field's
                // window token.
                imm.hideSoftInputFromWindow(taskName.getWindowToken(), 0);
                Toast toast = Toast.makeText(getActivity(), "Saved task " + taskName.getText().toString(), Toast.LENGTH_SHORT);
                toast.show();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the task object untouched, since form values are only copied into
                // it on save.
                getFragmentManager().popBackStack();
            }
        });
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * Titles come from the farm's pastures in Domain's order, which the location spinner's
     * position mapping depends on.
     */
    private String[] getPaddocks() {
        List<Pasture> pastures = Domain.get(Pasture.class, user.getFarmName());
        return SerializationUtil.toTitleArray(pastures);
    }
}
