/*
 * A dialog that collects a new task's title, notes, optional due date, urgency, assignees and
 * paddock, then builds a Task, saves it for the injected user and hands it to a listener. The
 * constructor injects the user, and onCreate binds the views and installs the listeners. The add
 * button's handler does the real work at click time, reading the date picker, the recipient chips,
 * the urgency radio group and the pasture last chosen in the spinner. When a due date is set, it
 * also saves a NotificationTask and schedules a one-shot alarm broadcast to
 * NotificationTaskReceiver for the day before.
 */
package com.obnetec.app.ui.dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.notification.NotificationType;
import com.obnetec.app.receiver.NotificationTaskReceiver;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.schedulable.NotificationTask;
import com.obnetec.domain.model.task.Task;
import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class AddTaskDialog extends Dialog {

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    public static long HOUR = 60 * 60 * 1000;


    /**
     * Filled by members injection in the constructor, which must happen before onCreate because
     * onCreate loads pastures by this user's farm name.
     */
    @Inject
    User user;
    EditText taskName;
    EditText notes;
    RadioGroup urgencyGroup;
    TextView moreOptionsLabel;
    View options;
    ImageView toggle;
    View moreOptions;
    CalendarDatePickerHelper dueDatePicker;
    TaskChangedListener taskChangedListener;
    ImageButton cancel;
    ImageButton addTask;
    Spinner assignee;
    Spinner location;
    /**
     * Backs the location spinner, so a spinner position is a direct index into this array.
     */
    private Pasture[] paddockList;
    private String assigneeUserName;
    private FragmentManager manager;
    private String selectedLocation;
    /**
     * Stays null until the spinner reports a selection; only its uuid is copied onto the task.
     */
    Pasture selectedPasture;
    EditText date;
    ImageButton assigneeBtn;
    ImageButton locationBtn;
    ImageButton dateSelector;


    /**
     * Injection runs right after super(context), so user is set before the dialog can be shown and
     * onCreate can read it.
     */
    public AddTaskDialog(final Context context, FragmentManager manager, TaskChangedListener taskChangedListener) {
        super(context);
        ObnetecApplication.get(context).inject(this);
        this.manager = manager;
        this.taskChangedListener = taskChangedListener;
        this.setTitle("Add Task");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_task);
        taskName = (EditText) findViewById(R.id.taskName);
        notes = (EditText) findViewById(R.id.notes);
        location = (Spinner) findViewById(R.id.location);
        date = (EditText) findViewById(R.id.date);
        assigneeBtn = (ImageButton) findViewById(R.id.assigneeBtn);
        locationBtn = (ImageButton) findViewById(R.id.locationBtn);
        dateSelector = (ImageButton) findViewById(R.id.dateSelector);
        addTask =  (ImageButton) findViewById(R.id.okButton);
        urgencyGroup = (RadioGroup) findViewById(R.id.urgencyGroup);
        cancel = (ImageButton) findViewById(R.id.cancelButton);
        moreOptionsLabel = (TextView) findViewById(R.id.moreOptionsLabel);
        options = findViewById(R.id.moreOptionsContainer);
        toggle = (ImageView) findViewById(R.id.optionsToggle);
        moreOptions = findViewById(R.id.moreOptions);

        // Comma-tokenized chip field whose chips become the task's assignee string when the task
        // is saved.
        final RecipientEditTextView assigned2 = (RecipientEditTextView) findViewById(R.id.assigneeRecipientEdit2);
        assigned2.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        assigned2.setAdapter(new BaseRecipientAdapter(1, getContext()){
        });


        final Drawable collapse = getContext().getResources().getDrawable(R.drawable.ic_action_collapse_72);
        final Drawable expand = getContext().getResources().getDrawable(R.drawable.ic_action_expand_72);

        // Flips the extra options section between GONE and VISIBLE and swaps the arrow icon to
        // match.
        moreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.getVisibility() == View.GONE) {
                    options.setVisibility(View.VISIBLE);
                    toggle.setImageDrawable(collapse);
                } else {
                    options.setVisibility(View.GONE);
                    toggle.setImageDrawable(expand);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // canBeNull(true) lets the user leave the date empty, so getDate() can return null; the
        // save handler checks for this.
        dueDatePicker = new CalendarDatePickerHelper.Builder(manager, date).additionalUpdateTargets(dateSelector).canBeNull(true).build();


        // Each urgency button restores the plain round background when it loses its check; nothing
        // here changes the background when a button is checked.
        final RadioButton high = (RadioButton) findViewById(R.id.high);
        high.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    high.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_off_white));
                }
            }
        });

        final RadioButton med = (RadioButton) findViewById(R.id.medium);
        med.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    med.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_off_white));
                }
            }
        });


        final RadioButton low = (RadioButton) findViewById(R.id.low);
        low.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    low.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_off_white));
                }
            }
        });


        // Pastures are read once per onCreate, so pastures added while the dialog is open do not
        // appear in the spinner.
        List<Pasture> pastures = Domain.get(Pasture.class, user.getFarmName());
        paddockList = pastures.toArray(new Pasture[pastures.size()]);


        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Obnetec", "Saving task");
                Task task = AssetFactory.create(Task.class);


                DateTime dueDate = dueDatePicker.getDate();
                // A missing due date is stored as 0, which the reminder check further down treats
                // as "no reminder".
                task.setDueDate(dueDate != null ? dueDate.getMillis() : 0);
                task.setTitle(taskName.getText().toString());
                task.setDescription(notes.getText().toString());
                task.setUuid(UUID.randomUUID().toString());
                // Reset on every click so that a repeated tap rebuilds the list instead of
                // appending to the previous one.
                assigneeUserName = "";
                DrawableRecipientChip[] recipientChips = assigned2.getRecipients();
                // Display names are joined with commas and no trailing separator; chips "A" and
                // "B" give "A,B".
                for (int i = 0; i < recipientChips.length; i++) {
                    assigneeUserName = assigneeUserName + recipientChips[i].getEntry().getDisplayName();
                    if (i < recipientChips.length - 1) {
                        assigneeUserName = assigneeUserName + ",";
                    }
                }


                if (selectedPasture != null) {
                    task.setPaddockId(selectedPasture.getUuid());
                }
                // An empty join, meaning no chips, is stored as the literal "Not Assigned".
                task.setAssignees(assigneeUserName.length() == 0 ? "Not Assigned" : assigneeUserName);


                task.setCreator(user.getTitle());
                // Creator, last modifier, both timestamps and tenant all come from the current
                // user; tenant is the farm name, matching the pasture lookup.
                if (user != null) {
                    task.setCreator(user.getEmailAddress());
                    task.setCreated(new DateTime().getMillis());
                    task.setLastModifier(user.getEmailAddress());
                    task.setLastModifiedDate(new DateTime().getMillis());
                    task.setTenantId(user.getFarmName());
                }

                // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no
                // branch and leaves urgency at 0. High maps to 5, medium to 3 and low to 1.
                int id = urgencyGroup.getCheckedRadioButtonId();

                int urgency = 0;
                if (id == R.id.high) {
                    urgency = 5;
                } else if (id == R.id.medium) {
                    urgency = 3;
                } else if (id == R.id.low) {
                    urgency = 1;
                }
                task.setRating(urgency);

                // The reminder fires one day before the due date; a task without one gets none.
                if (task.getDueDate() > 0) {
                    // minusDays keeps the local time of day, so a task due at 09:00 gets a
                    // reminder at 09:00 on the previous day.
                    DateTime dayBefore = new DateTime(task.getDueDate()).minusDays(1);
                    AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                    Intent myIntent = new Intent(getContext(), NotificationTaskReceiver.class);

                    NotificationTask notificationTask = new NotificationTask();
                    notificationTask.setUuid(UUID.randomUUID().toString());
                    notificationTask.setFiringDate(dayBefore.getMillis());
                    notificationTask.setTitle(task.getTitle());
                    notificationTask.setNotificationType(NotificationType.TASK_DUE);
                    notificationTask.setTenantId(user.getFarmName());
                    notificationTask.setAssetId(task.getUuid());
                    notificationTask.setMessage("'" + task.getTitle() + "' is due tomorrow");
                    // The notification is saved before its fields are copied into the intent
                    // extras, so the receiver gets the same id, tenant and asset id that were
                    // stored.
                    notificationTask.save(user);

                    myIntent.putExtra("TITLE", task.getTitle());
                    myIntent.putExtra("MESSAGE", notificationTask.getMessage());
                    myIntent.putExtra("CREATOR", notificationTask.getOwner());
                    myIntent.putExtra("ID", notificationTask.getUuid());
                    myIntent.putExtra("TENANT", notificationTask.getTenantId());
                    myIntent.putExtra("ASSET_ID", notificationTask.getAssetId());
                    // The request code comes from the notification's UUID hash, so each task gets
                    // its own PendingIntent instead of matching and reusing another task's.
                    // FLAG_ONE_SHOT lets it fire only once.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), notificationTask.getUuid().hashCode(), myIntent, PendingIntent.FLAG_ONE_SHOT);
                    // RTC_WAKEUP uses wall-clock time and wakes the device. A firing time already
                    // in the past triggers as soon as the alarm is set.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, dayBefore.getMillis(), pendingIntent);
                }

                // The task itself is saved only after any reminder has been scheduled.
                task.save(user);


                // The listener is told before the dialog closes. Only onTaskChanged is called from
                // this dialog.
                taskChangedListener.onTaskChanged(task);
                dismiss();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using taskName's window token, which is needed because
                // dismissing the dialog alone may leave it open.
                imm.hideSoftInputFromWindow(taskName.getWindowToken(), 0);
                // taskName still holds its text after dismiss(), so the toast shows the saved
                // title.
                Toast.makeText(getContext(), "Saved task " + taskName.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // ArrayAdapter labels each row with the Pasture's toString().
        location.setAdapter(new ArrayAdapter(getContext(), R.layout.list_popup, paddockList));
        location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes paddockList because that same array backs the adapter.
                selectedLocation = paddockList[position].getTitle();
                selectedPasture = paddockList[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing both fields means a later save sets no paddock id.
                selectedLocation = null;
                selectedPasture = null;
            }
        });
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick on the spinner opens its drop-down, so the icon button acts as a
                // second way to pick a location.
                location.performClick();
            }
        });

    }

    /**
     * Callback for task changes; this dialog only ever calls onTaskChanged, after a successful
     * save.
     */
    public interface TaskChangedListener {
        public void onTaskChanged(Task task);

        public void onTaskEdit(Task task);
    }
}
