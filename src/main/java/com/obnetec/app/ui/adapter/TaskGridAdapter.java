/*
 * Binds each cursor row to a grid item that shows a task's title, location, rating, due-date
 * countdown, overdue marker and assignee or creator initials. Each item also gets a popup menu
 * whose actions complete, delete, edit, assign or open a calendar entry for the task, reporting
 * changes to the TaskManagerFragment through onTaskChanged. Assigning takes two steps: the menu
 * stores the task in activeTask and starts a contact email picker with request code 2, and
 * updateAssignee later applies the picked name and email to that stored task. Item views are
 * recycled, with a TaskGridViewHolder kept in each view's tag.
 */
package com.obnetec.app.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.app.calendar.CalendarService;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.ui.dialog.AddTaskDialog;
import com.obnetec.app.ui.fragment.TaskManagerFragment;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.task.Task;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Adapter class for main task grid list
 */
public class TaskGridAdapter extends SimpleCursorAdapter {

    /**
     * Reassigned on every getView call, so it holds only the listener built for the most recently
     * bound item; each popup menu keeps its own instance from the time it was set.
     */
    private PopupMenu.OnMenuItemClickListener listener;
    private final User user;
    /**
     * Task picked for assignment from a menu; read by updateAssignee and never cleared, so it
     * stays set after an assignment.
     */
    private Task activeTask       = null;
    private TaskManagerFragment taskChangeListener;

    public TaskGridAdapter(User user, Context context, TaskManagerFragment listener) {
        // Layout -1, a null cursor and empty column mappings are passed because getView binds
        // every view itself; with no cursor the grid stays empty until one is supplied.
        super(context, -1, null, new String[]{}, new int[]{}, 0);
        this.taskChangeListener = listener;
        this.user = user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Builds a fresh Task from the cursor row at this position, so edits made through this
        // object affect only this snapshot until saved.
        final Task task = new Task((Cursor)getItem(position));

        final TaskGridViewHolder holder;

        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            convertView = vi.inflate(R.layout.task_manager_item, parent, false);
            holder = new TaskGridViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (TaskGridViewHolder)convertView.getTag();
        }

        holder.title.setText(task.getTitle());

        // Colour and overdue marker are reset on every bind because a recycled view may still show
        // the grey or red state of an earlier row.
        holder.colorBar.setBackgroundColor(mContext.getResources().getColor(R.color.app_blue_theme));
        holder.overdue.setVisibility(View.INVISIBLE);

        if (task.isCompleted()) {
            // The strike-through flag is set or cleared explicitly in both branches, again because
            // recycled views keep their old paint flags.
            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.grey_9));
            holder.colorBar.setBackgroundColor(mContext.getResources().getColor(R.color.grey_9));
        } else {
            holder.title.setTextColor(Color.BLACK);
            holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (task.getAssigneesList() != null && task.getAssigneesList().size() > 0) {

        }

        holder.location.setText(String.valueOf(Domain.getPasture(task.getPaddockId()).getTitle()));

        holder.rb.setRating(task.getRating());

        long dueDateTime = task.getDueDate();

        final boolean completed = task.isCompleted();

        // A due date of zero or less means the task has none.
        if (dueDateTime > 0) {

            DateTime dueDate = new DateTime(dueDateTime);

            DateTime now = new DateTime();

            // Counts only whole days, so a task due 36 hours from now gives 1, one due in 20 hours
            // gives 0 ("0 days remaining"), and one 30 hours past due gives -1.
            Days numDays = Days.daysBetween(now, dueDate);

            int daysNum = numDays.getDays();

            if (daysNum == 1) {
                holder.daysLeft.setText(numDays.getDays() + " day remaining");
            } else {
                holder.daysLeft.setText(numDays.getDays() + " days remaining");
            }

            // overdue and not yet completed
            if (numDays.getDays() < 0 && !task.isCompleted() ) {
                // The count is negated for display, so -1 shows "1 day overdue" and -4 shows "4
                // days overdue".
                daysNum = Math.abs(daysNum);
                if (daysNum == 1) {
                    holder.daysLeft.setText(daysNum + " day overdue");
                } else {
                    holder.daysLeft.setText(daysNum + " days overdue");
                }
                holder.colorBar.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                holder.overdue.setVisibility(View.VISIBLE);
            }
        } else {
            holder.daysLeft.setText("This task does not have a due date");
        }

        // Declare popupmenu listener
        listener = new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                String itemText = item.getTitle().toString();

                Log.i("Obnetec", itemText);

                if (item.getItemId() == R.id.task_complete) {
                    // Complete task click
                    Task taskBeingCompleted = Domain.getTask(task.getUuid());
                    long now = new DateTime().getMillis();
                    taskBeingCompleted.setCompleted(true);
                    taskBeingCompleted.setCompletionDate(now);
                    taskBeingCompleted.setLastModifiedDate(now);
                    //set the completedBy info
                    if(taskChangeListener.getUser() != null) {
                        taskBeingCompleted.setLastModifier(taskChangeListener.getUser().getEmailAddress());
                        taskBeingCompleted.setCompletedBy(taskChangeListener.getUser().getEmailAddress());
                    }
                    taskBeingCompleted.save(user);
                    //notify task change listener
                    taskChangeListener.onTaskChanged(taskBeingCompleted);
                    Toast.makeText(mContext, "Task " + taskBeingCompleted.getTitle() + " was marked as complete", Toast.LENGTH_SHORT).show();
                }
                else if (item.getItemId() == R.id.task_delete){

                // Handle delete task here
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button deletes the task and notifies the fragment;
                            // the negative button just closes the dialog.
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    task.delete(null);
                                    taskChangeListener.onTaskChanged(task);
                                    Toast.makeText(mContext, "Task " + task.getTitle() + " was deleted", Toast.LENGTH_SHORT).show();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("Are you sure?").setPositiveButton("Delete", dialogClickListener)
                            .setNegativeButton("Cancel", dialogClickListener)
                            .setTitle(("Deleting task " + task.getTitle())).show();
                }

                else if (item.getItemId() == R.id.task_assign){
                // Handle assign task click here
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
                // Remembered so that updateAssignee, called with the picker's result, knows which
                // task to change.
                activeTask = task;
                taskChangeListener.startActivityForResult(intent, 2);
                }

                else if(item.getTitle().equals("Edit")){
                    taskChangeListener.onTaskEdit(task);
                }

                else if(item.getTitle().equals("Calendar")){
                    // A task with a due date gets its calendar entry on the first tap.
                    if(task.getEventUri() == null && task.getDueDate() > 0){
                        // The event runs from the due date to the due date plus
                        // AddTaskDialog.HOUR, and its URI is saved on the task so later taps reuse
                        // the same entry.
                        task.setEventUri(CalendarService.addEvent(mContext, task.getTitle(), task.getDescription(),
                                String.valueOf(Domain.getPasture(task.getPaddockId()).getTitle()), task.getDueDate(), task.getDueDate() + AddTaskDialog.HOUR).toString());
                        task.save(user);
                        taskChangeListener.onTaskChanged(task);
                    }
                    String uri = task.getEventUri();
                    // Only a task without a due date is left without an event URI.
                    if(uri != null){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(task.getEventUri()));
                        mContext.startActivity(intent);
                    }else{
                        Toast.makeText(mContext, "This task has no due date and cannot have a calendar entry", Toast.LENGTH_SHORT).show();
                    }
                }

                // Every item, including ones no branch matched, is reported as handled.
                return true;
            }

        };

        // create instance of popupmenu and implement listener onclick on overflow menu
        final PopupMenu menu = new PopupMenu(mContext, holder.overflow);

        // Widens the overflow button's touch area within the item view so it is easier to tap.
        UIUtil.increaseHitArea(convertView, holder.overflow, 100);

        menu.inflate(R.menu.task_details_fragment_menu);

        menu.setOnMenuItemClickListener(listener);

        // set the popup onclick listener
        holder.overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.show();
            }
        });

        // These views are hidden on every bind and only some are shown again below.
        holder.assignedTo.setVisibility(View.GONE);
        holder.assignedTo2.setVisibility(View.GONE);
        holder.assignedToProfile.setVisibility(View.GONE);

        //Show initials of the assignee
        List<String> assignee = task.getAssigneesList();

        String assignedTo = "";

        // Only the first assignee is shown, and the placeholder "Not Assigned" counts as no
        // assignee; for example "alpha beta gamma" shows the initials "AG".
        if (assignee != null && assignee.size() > 0 && !assignee.get(0).equals("Not Assigned")) {
            assignedTo = assignee.get(0);

            String initials = getInitials(assignedTo);
            holder.assignedToProfile.setVisibility(View.VISIBLE);
            holder.assignedToProfile.setText(initials);
            holder.assignedToLabel.setVisibility(View.VISIBLE);
            holder.assignedToLabel.setText("Assigned");
        }else{
            holder.assignedToLabel.setVisibility(View.VISIBLE);
            holder.assignedToLabel.setText("Not assigned");
        }

        String createdBy = task.getCreator();

        // Creator initials come from the first and last name of the user found by email; if either
        // name is missing or empty, the first letter of the email is used, so an email starting
        // with "k" shows "K".
        if(createdBy != null){

            User creator = Domain.getUserByEmail(createdBy);

            StringBuilder initials = new StringBuilder();

            if(creator != null && creator.getFirstName() != null && creator.getFirstName().length() > 0 && creator.getLastName() != null && creator.getLastName().length() > 0){
                initials.append(creator.getFirstName().charAt(0));
                initials.append(creator.getLastName().charAt(0));
            }else{
                initials.append(createdBy.toUpperCase(Locale.ENGLISH).charAt(0));
            }

            holder.createdByProfile.setVisibility(View.VISIBLE);
            holder.createdByProfile.setText(initials.toString().toUpperCase(Locale.ENGLISH));
            holder.createdBy.setVisibility(View.GONE);
        }else{
            holder.createdByProfile.setVisibility(View.GONE);
            holder.createdBy.setVisibility(View.GONE);
            holder.createdByLabel.setVisibility(View.GONE);
        }

       return convertView;
    }

    /**
     * Looks up each child view once when the item is inflated, so rebinding a recycled view avoids
     * repeated findViewById calls.
     */
    class TaskGridViewHolder{
        TextView title;
        RatingBar rb;
        TextView location;
        TextView daysLeft;
        ImageButton overflow;
        ImageView colorBar;
        TextView overdue;
        ImageView assignedTo;
        ImageView assignedTo2;
        ImageView createdBy;
        TextView assignedToProfile;
        TextView createdByProfile;
        TextView assignedToLabel;
        TextView createdByLabel;

        TaskGridViewHolder(View detailView){
            title = (TextView)detailView.findViewById(R.id.title);
            rb = (RatingBar) detailView.findViewById(R.id.ratingBar);
            location = (TextView) detailView.findViewById(R.id.taskLocation);
            daysLeft = (TextView) detailView.findViewById(R.id.taskDaysRemaining);
            overflow = (ImageButton) detailView.findViewById(R.id.taskOverflow);
            colorBar = (ImageView) detailView.findViewById(R.id.colorBar);
            overdue = (TextView) detailView.findViewById(R.id.overdue);
            assignedTo = (ImageView)detailView.findViewById(R.id.assignedToThumbnail);
            assignedTo2 = (ImageView) detailView.findViewById(R.id.assignedToThumbnail2);
            createdBy = (ImageView) detailView.findViewById(R.id.createByThumbnail);
            assignedToProfile = (TextView)detailView.findViewById(R.id.assignedToProfile);
            createdByProfile = (TextView)detailView.findViewById(R.id.createByProfile);
            assignedToLabel = (TextView)detailView.findViewById(R.id.assignedToLabel);
            createdByLabel = (TextView)detailView.findViewById(R.id.createdByLabel);
        }
    }

    /**
     * Trims the name, splits it on single spaces and takes the first letters of the first and last
     * parts. For example, " ann  lee " becomes "ann  lee", then ["ann", "", "lee"], which gives
     * "AL"; a single word "ann" gives "A"; an empty string splits to [""], which gives "?".
     */
    private String getInitials(String fullName){

        String[] parts = fullName.trim().split(" ");

        StringBuilder initials = new StringBuilder();

        if(parts.length > 0){
            String firstName = parts[0];
            if(!firstName.isEmpty()){
                initials.append(firstName.charAt(0));
            }
        }

        if(parts.length > 1){
            String lastName = parts[parts.length-1];
            if(!lastName.isEmpty()){
                initials.append(lastName.charAt(0));
            }
        }

        if(initials.length() == 0){
            initials.append('?');
        }

        return initials.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Does nothing until a task has been picked through the assign menu item, or when no name is
     * given. The task's assignees are replaced by the single email and the display name is stored
     * in the task's metadata; if the JSON update fails, the error is logged and the task is still
     * saved and reported to the fragment.
     */
    public void updateAssignee(String name, String email){
        if(activeTask == null || name == null)return;

        activeTask.setAssignees(email);

        //set the nice display name
        try {
            JSONObject meta = activeTask.getMetadataAsJson();
            meta.put("display_name", name);
            activeTask.setMetadataJson(meta);
        }catch(JSONException je){
            Timber.e(je, je.getMessage());
        }

        activeTask.save(user);
        Toast.makeText(mContext, name + " was assigned the task.", Toast.LENGTH_SHORT).show();
        taskChangeListener.onTaskChanged(activeTask);
    }
}
