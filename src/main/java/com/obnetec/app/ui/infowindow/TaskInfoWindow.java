/*
 * A view that shows one Task's summary for a map marker: it inflates its layout into itself, binds
 * its child views by id and injects the current User, and update then fills title, description,
 * assignee thumbnail, a colored due-date label and rating. update sets visibility, placeholder and
 * text size on both sides of each check, so one instance can be reused for many tasks.
 */
package com.obnetec.app.ui.infowindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.task.Task;
import com.obnetec.ui.widget.UserProfilePicture;
import com.google.android.gms.maps.model.Marker;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class TaskInfoWindow extends RelativeLayout {

    @BindView(R.id.description)
    TextView mDescription;

    @BindView(R.id.assignedToThumbnail)
    UserProfilePicture mAssignedToThumbnail;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.imageView)
    ImageView mImageView;

    @BindView(R.id.daysLeft)
    TextView daysLeftText;

    @BindView(R.id.ratingbar_Small)
    RatingBar mRatingbarSmall;

    /**
     * Filled during the constructor by the injection adapter's injectMembers, from the User
     * binding it requests in attach.
     */
    @Inject
    User user;

    public TaskInfoWindow(Context context) {
        this(context, null);
    }

    public TaskInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. Inflation must come first because it adds the child
     * views that the binding then looks up by id as required views; injection runs last.
     */
    public TaskInfoWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.infowindow_tasks, this, true);
        ButterKnife.bind(this);
        ObnetecApplication.get(context).inject(this);
    }

    /**
     * Rewrites the bound views for the given task and returns this view itself, so the caller can
     * use the filled view directly.
     */
    public View update(Task task, Marker marker) {

        mTitle.setText(task.getTitle());
        mDescription.setText(task.getDescription());

        // The description is hidden for null or blank text and shown otherwise, so a reused
        // window displays it again for later tasks.
        if (task.getDescription() == null || task.getDescription().trim().length() == 0){
            mDescription.setVisibility(GONE);
        } else {
            mDescription.setVisibility(VISIBLE);
        }

        String assignedTo = task.getAssignees();

        // Both branches set the placeholder, the user and the text size, so switching between
        // assigned and unassigned tasks leaves nothing stale; blank text counts as unassigned.
        if (assignedTo == null || assignedTo.trim().length() == 0){
            mAssignedToThumbnail.setShieldPlaceholderText("Not assigned");
            mAssignedToThumbnail.setUser(null, "UA");
            mAssignedToThumbnail.setShieldTextSize(12.0F);
        }
        else {
            mAssignedToThumbnail.setShieldPlaceholderText(null);
            mAssignedToThumbnail.setUser(task.getAssignees());
            mAssignedToThumbnail.setShieldTextSize(28.0F);
        }

        // A due date of zero or less means none, and the completed flag is only checked inside
        // this branch.
        if (task.getDueDate() > 0) {

            final DateTime dt = new DateTime(task.getDueDate());

            // Start of today, of tomorrow and of the day after in the default time zone, used
            // below as half-open day windows.
            DateTime today = new DateTime();
            today = today.withTimeAtStartOfDay();
            DateTime tomorrow = today.plusDays(1);
            DateTime theDayAfter = tomorrow.plusDays(1);

            // Days from the start of today until the due date; negative when overdue
            int rem = Days.daysBetween(dt.withTimeAtStartOfDay(), today).getDays() * -1;
            // Completion takes precedence over any date label.
            if (task.isCompleted()) {
                daysLeftText.setText("Completed");
                daysLeftText.setTextColor(getResources().getColor(R.color.darkgreen));
            }
            else if (rem < 0 && Math.abs(rem) > 1) {
                // rem of -2 or less: a task due three days ago gives rem = -3 and "Overdue by 3
                // days".
                daysLeftText.setTextColor(getResources().getColor(R.color.red));

                daysLeftText.setText("Overdue by " + Math.abs(rem) + " days");
            } else if (rem < 0 && Math.abs(rem) == 1) {
                // rem of exactly -1, a due date on the previous calendar day.
                daysLeftText.setTextColor(getResources().getColor(R.color.red));
                daysLeftText.setText("Yesturday");
            } else if (dt.getMillis() >= today.getMillis() && dt.getMillis() < tomorrow.getMillis()) {
                // rem of 0 always lands here, since the due date falls between the start of today
                // and the start of tomorrow.
                daysLeftText.setTextColor(getResources().getColor(R.color.app_blue_theme));
                daysLeftText.setText("Today");
            } else if (dt.getMillis() >= tomorrow.getMillis() && dt.getMillis() < theDayAfter.getMillis()) {
                // rem of 1 lands here, so the last branch only sees rem of 2 or more.
                daysLeftText.setTextColor(getResources().getColor(R.color.app_blue_theme));
                daysLeftText.setText("Tomorrow");
            } else {

                // Due in four days gives rem = 4 and shows "4 days left".
                daysLeftText.setText(Math.abs(rem) + " days left");
                daysLeftText.setTextColor(getResources().getColor(R.color.grey_7));
            }

        } else {
            // Only the text is set here; the text color stays as the previous update left it.
            daysLeftText.setText("No due date");
        }

        mRatingbarSmall.setRating(task.getRating());

        return this;
    }
}
