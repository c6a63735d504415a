/*
 * Shows one Task for reading and editing: it finds the task, fills the title, description,
 * urgency, creator, assignee, paddock and due-date views, and writes edits back in save. The task
 * comes from setTask, the saved instance state or the fragment arguments, and must be found before
 * onViewCreated, which reads it without a null check. Assignees come from a contact picked in
 * another activity, paddocks from a popup filled by an asynchronous pasture query, and a picture
 * from a child AssetImageHandlerFragment. All three are held in fields until save copies them onto
 * the task, saves it and posts an ItemChangedEvent.
 */
package com.obnetec.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.event.ModificationType;
import com.obnetec.api.model.Deletable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.fragment.actions.TaskActionBar;
import com.obnetec.app.ui.fragment.image.AssetImageHandlerFragment;
import com.obnetec.app.ui.fragment.segments.CommentsSegment;
import com.obnetec.app.ui.view.CalendarDatePickerHelper;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.model.task.Task;
import com.obnetec.ui.widget.UserProfilePicture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * As a Deletable it is driven from outside through save and delete; as an ImageSelectedListener it
 * receives the file picked in the child image fragment.
 */
public class ReadTaskFragment extends Fragment implements Deletable<Task>, AssetImageHandlerFragment.ImageSelectedListener {

    /**
     * Request code that marks the contact pick in onActivityResult; results with any other code go
     * to the image handler children.
     */
    private static final int REQUEST_CONTACT = 2;

    /**
     * Event bus for item change notifications
     */
    @Inject Bus eventBus;

    /**
     * Database helper api (domain model)
     */
    @Inject DomainAsync domainAsync;

    /**
     * Application user
     */
    @Inject User theUser;

    /**
     * Application module picture service
     */
    @Inject AlbumService albumService;

    @Inject UserAnalytics userAnalytics;

    /**
     * Text view field for inputting task title
     */
    @BindView(R.id.taskEditText) EditText mTaskNameEditText;

    /**
     * Text view for selecting paddocks
     */
    @BindView(R.id.paddockEditText) TextView mPaddockEditText;


    /** Popup for the paddock selection menu */
    ListPopupWindow pastureEditTextPopup;

    @BindView(R.id.daysLeftText) TextView daysLeftText;

    /**
     * Filled only when the pasture query returns; the popup click maps a list position back into
     * it.
     */
    List<Pasture> pastures;
    /**
     * Set only by a popup click; while it stays null, save leaves the task's paddock and
     * coordinates untouched.
     */
    Pasture selectedPasture;

    /**
     * Text view field for inputting task due date
     */
    @BindView(R.id.dueDateEditText) TextView mDueDateEditText;


    /**
     * Text view field for inputting task description
     */
    @BindView(R.id.taskDescriptionEditText) EditText mTaskDescriptionEditText;

    /**
     * Text view for displaying task date created
     */
    @BindView(R.id.dateCreated) TextView mDateCreated;

    /**
     * Text view for creator name label
     */
    @BindView(R.id.creatorLabel) TextView mCreatorLabel;

    /**
     * Profile picture of the task creator
     */
    @BindView(R.id.creatorThumb) UserProfilePicture mCreatorThumb;

    /**
     * Rating bar for task urgency
     */
    @BindView(R.id.urgencyBar) RatingBar mUrgencyBar;

    /**
     * Text view for assignee
     */
    @BindView(R.id.assigneeText) TextView assigneeText;

    /**
     * Both stay null until a contact pick returns, and save writes the assignee only when
     * assigneeEmail is non-null.
     */
    String assigneeEmail = null;
    String assigneeDisplayName = null;

    @BindView(R.id.assigneeEditText) TextView assigneeEditText;

    /**
     * Task object
     */
    Task task;

    /**
     * File containing scheduled task picture
     */
    File tempSelectedImage = null;

    /**
     * Container for asset image
     */
    @BindView(R.id.imageContainer) FrameLayout inventoryImageContainer;

    TaskActionBar taskActionBar;

    /**
     * Queries started by this fragment; onDestroy calls cancel(true) on each, which may interrupt
     * ones still running.
     */
    List<AsyncTask> runningTasks = new ArrayList<>();

    CalendarDatePickerHelper calendarDatePickerHelper;

    CommentsSegment commentsSegment;

    private Unbinder unbinder;

    /**
     * Set in onDestroyView after unbinding; save checks it because the bound views it reads are
     * then null.
     */
    private boolean viewDestroyed = false;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the task uuid is kept, under the same key that onCreateView reads from both the
        // saved state and the arguments.
        super.onSaveInstanceState(outState);
        if (task != null) {
            outState.putString("SCHEDULED_TASK_ID", task.getUuid());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.read_task, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Injection follows binding, and both run before the task lookup and before onViewCreated
        // uses domainAsync and the views.
        ObnetecApplication.get(getActivity()).inject(this);

        // The saved uuid is tried first, so a recreated fragment reloads its own task; a task
        // already set through setTask is kept as is.
        if (task == null && savedInstanceState != null) {
            String taskUuid = savedInstanceState.getString("SCHEDULED_TASK_ID");
            if (taskUuid != null) {
                task = Domain.getTask(taskUuid);
            }
        }

        // The arguments are read only when no task was set or restored.
        if (task == null) {
            Bundle args = getArguments();
            if (args != null) {
                String taskUuid = args.getString("SCHEDULED_TASK_ID");
                task = Domain.getTask(taskUuid);
            }
        }

        // The action bar is built once per view and torn down in onDestroyView.
        taskActionBar = new TaskActionBar(root.findViewById(R.id.taskActions), getActivity(), task,  getFragmentManager());

        // Reset because the same fragment can create a new view after an earlier onDestroyView set
        // this to true.
        viewDestroyed = false;

        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which the async callbacks check before touching
        // mPaddockEditText.
        unbinder.unbind();
        taskActionBar.onDestroyView();
        viewDestroyed = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commentsSegment = new CommentsSegment(view.findViewById(R.id.commentsHistoryContainer), getActivity(), task.getUuid(), task.getAssetType());
        mUrgencyBar.setRating(task.getRating());
        mTaskNameEditText.setText(task.getTitle());
        mDateCreated.setText(FormatUtils.getInstance().formatDate(task.getCreated()));
        mTaskDescriptionEditText.setText(task.getDescription());

        if (task.getPaddockId() != null) {
            // The title is also set synchronously below; this callback may overwrite it later and
            // checks for a null view in case the fragment was unbound first.
            domainAsync.getAsync(Pasture.class, task.getPaddockId(), new ModelRetrievedListener<Pasture>() {
                @Override
                public void onModelRetrieved(Pasture pasture) {
                    if (mPaddockEditText != null && pasture != null) {
                        mPaddockEditText.setText(pasture.getTitle());
                    }
                }
            });
        }


        String creatorEmail = task.getCreator();
        // A known creator shows email and profile, an unknown email only feeds the thumbnail, and
        // no creator shows a "?" shield and "Unknown".
        if (creatorEmail != null) {
            User creator = Domain.getUserByEmail(creatorEmail);
            if (creator != null) {
                mCreatorLabel.setText(creatorEmail);
                mCreatorThumb.setUser(creator, creator.getEmailAddress());
            }
            else {
                mCreatorThumb.setUser(creatorEmail);
            }
        }
        else {
            mCreatorThumb.setShieldPlaceholderText("?");
            mCreatorLabel.setText("Unknown");
        }

        assigneeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contacts app to pick an email row; the reply arrives in
                // onActivityResult under REQUEST_CONTACT.
                Intent i = new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI);

                startActivityForResult(i, REQUEST_CONTACT);
                userAnalytics.button("TaskFragment", "Assignee");
            }
        });

        // The raw assignees string is shown first, then replaced by the stored display_name when
        // the metadata holds one.
        assigneeText.setText(task.getAssignees());
        assigneeEditText.setText(task.getAssignees());

        try {
            JSONObject meta = task.getMetadataAsJson();
            // getString throws JSONException when display_name is absent, so the catch below also
            // covers the no-name case and leaves the assignees shown.
            String assigneeDisplayName = meta.getString("display_name");
            if (assigneeDisplayName != null) {
                assigneeText.setText(assigneeDisplayName);
                assigneeEditText.setText(assigneeDisplayName);
            }
        } catch (JSONException je) {
            Timber.e(je, je.getMessage());
        }

        // A due date of zero or less means none is set, and the empty-table placeholder is shown
        // instead.
        if (task.getDueDate() > 0) {
            mDueDateEditText.setText(FormatUtils.getInstance().formatDate(task.getDueDate()));
        }
        else {
            mDueDateEditText.setText(getString(R.string.app__common__empty_table));
        }

        String paddockId = task.getPaddockId();
        if (paddockId != null) {

            Pasture pasture = Domain.getPasture(paddockId);
            if (pasture != null) {
                mPaddockEditText.setText(pasture.getTitle());
            }
        }


        // The picker writes into mDueDateEditText and may return null; save copies its date only
        // when one is set.
        calendarDatePickerHelper = new CalendarDatePickerHelper.Builder(getFragmentManager(), mDueDateEditText).canBeNull(true).initialDate(task.getDueDate()).build();

        if (task.getDueDate() > 0) {
            DateTime dt = new DateTime(task.getDueDate());
            // Today, tomorrow and the day after are midnight boundaries in the default time zone,
            // giving half-open day windows for the labels.
            DateTime startOfDay = new DateTime().withTimeAtStartOfDay();
            DateTime tomorrow = startOfDay.plusDays(1);
            DateTime theDayAfter = tomorrow.plusDays(1);

            // Whole days from today's midnight to the due day's, negated so the past is negative;
            // due two days ago gives rem = -2.
            int rem = Days.daysBetween(dt.withTimeAtStartOfDay(), startOfDay).getDays() * -1;

            // Completion wins over any date label; for an open task the branches run overdue,
            // yesterday, today, tomorrow, then days left.
            if (task.isCompleted()) {
                daysLeftText.setText("Completed");
                daysLeftText.setTextColor(getResources().getColor(R.color.darkgreen));
            }
            else if (rem < 0 && Math.abs(rem) > 1) {
                daysLeftText.setTextColor(getResources().getColor(R.color.red));
                daysLeftText.setText("Overdue by " + Math.abs(rem) + " days");
            }
            else if (rem < 0 && Math.abs(rem) == 1) {
                daysLeftText.setTextColor(getResources().getColor(R.color.red));
                daysLeftText.setText("Yesturday");
            }

            else if (dt.getMillis() >= startOfDay.getMillis() && dt.getMillis() < tomorrow.getMillis()) {
                daysLeftText.setTextColor(getResources().getColor(R.color.app_blue_theme));
                daysLeftText.setText("Today");
            }

            else if (dt.getMillis() >= tomorrow.getMillis() && dt.getMillis() < theDayAfter.getMillis()) {
                daysLeftText.setTextColor(getResources().getColor(R.color.app_blue_theme));
                daysLeftText.setText("Tomorrow");
            }
            else {
                // Due in three days at noon gives rem = 3 and shows "3 days left".
                daysLeftText.setText(Math.abs(rem) + " days left");
                daysLeftText.setTextColor(getResources().getColor(R.color.grey_7));
            }
        }
        else {
            daysLeftText.setText("No due date");
        }

        // Set up the paddock selection popup
        runningTasks.add(domainAsync.getAsync(Pasture.class, theUser, new ModelRetrievedListener<List<Pasture>>() {
            @Override
            public void onModelRetrieved(List<Pasture> retrievedPastures) {
                Activity activity = getActivity();

                // The fragment or its view may be gone by the time the pastures arrive
                if (activity != null && mPaddockEditText != null) {
                    pastures = retrievedPastures;

                    // The popup and the paddock click listener exist only after this callback, so
                    // clicks on the paddock field before then do nothing.
                    pastureEditTextPopup = new ListPopupWindow(activity);
                    pastureEditTextPopup.setAdapter(new ArrayAdapter<>(activity, R.layout.list_popup, retrievedPastures));
                    pastureEditTextPopup.setAnchorView(mPaddockEditText);
                    // Width and height are in pixels, not dp.
                    pastureEditTextPopup.setWidth(700);
                    pastureEditTextPopup.setHeight(400);
                    pastureEditTextPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions index the same list passed to the adapter, so
                            // pastures.get(position) is the clicked row.
                            selectedPasture = pastures.get(position);
                            mPaddockEditText.setText(pastures.get(position).getTitle());
                            pastureEditTextPopup.dismiss();
                            userAnalytics.action("TaskFragment", "PaddockSelected");
                        }
                    });

                    mPaddockEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pastureEditTextPopup.show();
                            userAnalytics.button("TaskFragment", "Paddock");
                        }
                    });

                    // Finds the task's current paddock in the list: with pastures A, B, C and
                    // paddock B the loop stops at i = 1 and selects it; with no match pos stays 0,
                    // the first row.
                    if (task.getPaddockId() != null) {

                        int i = 0;
                        int pos = 0;
                        for(Pasture s : pastures) {
                            if (task.getPaddockId().equals(s.getUuid())) {
                                pos = i;
                                break;
                            }
                            i++;
                        }
                        pastureEditTextPopup.setSelection(pos);
                    }
                }
            }
        }));

        // The picked image comes back through onImageSelection and is written by save, after the
        // task itself.
        AssetImageHandlerFragment imgHandler = new AssetImageHandlerFragment.Builder(theUser, getTask()).withDimension(350, 250).writeOnSelection(false).build();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(inventoryImageContainer.getId(), imgHandler);
        // commitAllowingStateLoss lets the replace run even after the state was saved, at the cost
        // of the change not surviving a restore.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks of either kind are ignored; only RESULT_OK results are handled or
        // forwarded.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CONTACT) {

                Cursor cursor = null;
                // Empty defaults: if the query fails or finds no row, the finally block still
                // writes an empty name and email, so a later save stores an empty assignee.
                String email = "";
                String name = "";

                try {
                    // getData() method will have the Content Uri of the selected contact
                    Uri contactUri = data.getData();
                    //Query the content uri

                    String[] queryFields = new String[]{
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Email.DATA
                    };

                    // Asks only for the display name and email address of the picked row.
                    cursor = getActivity().getContentResolver().query(contactUri, queryFields, null, null, null);
                    // Double-check that you received results
                    if (cursor != null && cursor.moveToFirst()) {

                        // Read the contact's name and email from the first row
                        int nameId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME);
                        int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                        email = cursor.getString(emailIdx);
                        name = cursor.getString(nameId);

                        Timber.d("Got email: " + email);

                    } else {
                        Timber.w("No data returned.");
                    }
                } catch (Exception e) {
                    Timber.e(e, "Failed to get contact information");
                } finally {
                    // The finally block closes the cursor and updates the views and fields on
                    // every path, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }

                    assigneeText.setText(name);
                    assigneeEditText.setText(name);
                    assigneeEmail = email;
                    assigneeDisplayName = name;
                }
            }
            else {
                // Forward the result to the image handler child fragments
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof AssetImageHandlerFragment) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean save() {

        boolean saved = false;

        // Returns false without touching the task once the view is destroyed, since every value
        // below is read from bound views.
        if (!viewDestroyed) {

            task.setTitle(mTaskNameEditText.getText().toString());
            task.setDescription(mTaskDescriptionEditText.getText().toString());
            task.setRating(mUrgencyBar.getRating());

            // If the user selected a pasture then the task is linked to that paddock
            if (selectedPasture != null) {

                // Only move the task location to the paddock location when the paddock changes
                if (task.getPaddockId() == null || !task.getPaddockId().equals(selectedPasture.getUuid())) {
                    // Choosing paddock B for a task on paddock A copies B's coordinates; saving
                    // again with B already stored leaves the task's coordinates as they are.
                    task.setLatitude(selectedPasture.getLatitude());
                    task.setLongitude(selectedPasture.getLongitude());
                }

                // The paddock id is written on every save while a pasture is selected, even when
                // it is unchanged.
                task.setPaddockId(selectedPasture.getUuid());
            }

            // A null picker date leaves the stored due date unchanged.
            if (calendarDatePickerHelper.getDate() != null) {
                task.setDueDate(calendarDatePickerHelper.getDate().getMillis());
            }

            if (assigneeEmail != null) {
                task.setAssignees(assigneeEmail);

                if (assigneeEmail != null) {
                    task.setAssignees(assigneeEmail);
                    try {
                        JSONObject meta = task.getMetadataAsJson();
                        // display_name is saved into the metadata beside the email, so
                        // onViewCreated can show the name next time.
                        meta.put("display_name", assigneeDisplayName);
                        task.setMetadataJson(meta);
                    } catch (JSONException je) {
                        Timber.e(je, je.getMessage());
                    }
                }
            }

            // Modifier, time and tenant are stamped only when a user is injected; the tenant is
            // the user's farm name.
            if (theUser != null) {
                task.setLastModifier(theUser.getEmailAddress());
                task.setLastModifiedDate(new DateTime().getMillis());
                task.setTenantId(theUser.getFarmName());
            }

            task.save(theUser);

            eventBus.post(new ItemChangedEvent(task, ModificationType.UPDATED));

            // Store the selected picture through the album service
            if (tempSelectedImage != null) {
                // The image is decoded and stored only after the task save, keyed by the task uuid
                // and the picture type for its asset type.
                Bitmap bitmap = BitmapFactory.decodeFile(tempSelectedImage.getAbsolutePath());
                albumService.setExternalStoragePublicPicture(getActivity(), task.getUuid(), bitmap, PictureType.getTypeForAsset(task.getAssetType()), theUser.getFarmName());
            }

            saved = true;

        }

        return saved;
    }

    @Override
    public Task delete(Context context) {

        // A soft delete: the task is marked DELETED, with the time and modifier the sync compares,
        // and saved, not removed.
        task.delete(theUser);

        // Notify listeners that the task was deleted
        eventBus.post(new ItemChangedEvent(task, ModificationType.DELETED));
        return task;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runningTasks.size() > 0) {
            for (AsyncTask task : runningTasks) {
                // cancel(true) may interrupt a running query; tasks that have already finished
                // ignore it.
                task.cancel(true);
            }
        }
    }

    @Override
    public void onImageSelection(File selectedImage) {
        // Keep the selected image until the task is saved.
        tempSelectedImage = selectedImage;
    }
}
