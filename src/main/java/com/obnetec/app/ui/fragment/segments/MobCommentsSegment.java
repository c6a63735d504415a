/*
 * Lists a mob's comments inside a host view and lets the user add a comment through
 * AddCommentDialog or delete one by tapping it. The constructor binds the views, marks them ready,
 * injects services and calls refresh. refresh loads the comments and inflates their views on a
 * thread-pool AsyncTask, then swaps them into commentContainer on the main thread, or shows the
 * empty label if there are none. Adding or deleting a comment calls refresh again. The viewsReady
 * flag, cleared in onDestroyView, and the task list that onDestroy cancels keep late results away
 * from unbound views.
 */
package com.obnetec.app.ui.fragment.segments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.DomainService;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.dialog.AddCommentDialog;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.ui.widget.UserProfilePicture;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MobCommentsSegment {

    /**
     * Refresh tasks still running; a finished task removes itself, and onDestroy cancels and
     * clears the rest.
     */
    private final List<AsyncTask> asyncTasks = new ArrayList<>();
    /**
     * True only between binding and onDestroyView; onPostExecute checks it because unbind sets the
     * bound views to null.
     */
    private boolean viewsReady = false;

    @BindView(R.id.addCommentBtn)
    Button addCommentBtn;
    @BindView(R.id.nocommentsLabel)
    TextView noComments;
    @BindView(R.id.commentsContainer)
    LinearLayout commentContainer;

    @Inject
    MobLifeCycleService mobLifeCycleService;
    @Inject
    DomainService domainService;
    @Inject
    User user;
    @Inject
    MobStateService mobStateService;
    @Inject
    UserAnalytics userAnalytics;

    private final String mobId;
    private Unbinder unbinder;

    public MobCommentsSegment(View view, final Context context, final String mobId, final AssetType assetType) {
        unbinder = ButterKnife.bind(this, view);
        // Set before the first refresh so that its result can be shown.
        viewsReady = true;
        this.mobId = mobId;
        // Injection must come before refresh, because doInBackground calls mobLifeCycleService.
        ObnetecApplication.get(context).inject(this);

        refresh(context);


        addCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCommentDialog dialog = new AddCommentDialog(context, mobId, assetType, new AddCommentDialog.CommentAddedListener() {
                    @Override
                    public void onCommentAdded(final Comment comment) {
                        // After an add, the whole list is reloaded rather than the new comment
                        // being inserted.
                        refresh(context);
                        userAnalytics.action("MobComments", "Added");
                    }
                });
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // The dialog's current window attributes are copied first, so only width, height
                // and dim amount change.
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.dimAmount = 0.7f;
                dialog.show();
                // The attributes are applied after show(), and FLAG_DIM_BEHIND is added so the 0.7
                // dim amount takes effect; the keyboard is always shown for typing.
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                userAnalytics.button("MobComments", "Add");
            }
        });
    }

    private void refresh(final Context context) {

        // The thread pool lets several refreshes run in parallel, so each one that finishes
        // replaces the container, and the last to finish is what stays shown.
        asyncTasks.add(new AsyncTask<Void, Void, List<View>>() {
            @Override
            protected List<View> doInBackground(Void... params) {
                final List<Comment> commentsList = mobLifeCycleService.getCommentsForMob(mobId);
                final List<View> commentViews = new ArrayList<>(commentsList.size());
                for (Comment c : commentsList) {
                    // Views are inflated on the worker thread; commentContainer is passed only for
                    // layout parameters and is not attached to.
                    commentViews.add(createView(c, context, commentContainer));
                }
                return commentViews;
            }

            @Override
            protected void onPostExecute(List<View> comments) {
                // The task removes itself only on a normal finish; tasks cancelled by onDestroy
                // are dropped there.
                if (!isCancelled()) {
                    if (viewsReady) {
                        commentContainer.removeAllViews();
                        // An empty result clears the container and shows the no-comments label
                        // instead.
                        if (comments.size() > 0) {
                            noComments.setVisibility(View.GONE);
                            for (View v : comments) {
                                commentContainer.addView(v);
                            }
                        } else {
                            noComments.setVisibility(View.VISIBLE);
                        }
                    }
                    asyncTasks.remove(this);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));

    }

    private View createView(final Comment comment, final Context context, final ViewGroup
            parent) {
        // Inflated with attachToRoot false, so the caller adds the view to the container later.
        final ViewGroup convertView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        UserProfilePicture imageView = (UserProfilePicture) convertView.findViewById(R.id.commentOwnerIcon);
        imageView.setUser(comment.getCreator());

        TextView date = (TextView) convertView.findViewById(R.id.commentDate);
        TextView time = (TextView) convertView.findViewById(R.id.commentTime);
        TextView commentText = (TextView) convertView.findViewById(R.id.commentText);

        // Both the date and the time shown come from the comment's last-modified timestamp.
        long dateVal = comment.getLastModifiedDate();
        commentText.setText(comment.getComment());
        date.setText(FormatUtils.getInstance().formatDate(dateVal));
        time.setText(FormatUtils.getInstance().formatTime(dateVal));

        // A comment counts as from another mob when its reference id differs from mobId. For
        // example, with mobId "A" and reference "B", the comment is greyed and its delete dialog
        // looks up mob "B".
        final boolean fromPreviousMob = !mobId.equals(comment.getReferenceId());

        if (fromPreviousMob) {
            UIUtil.setAllTextViews(context.getResources().getColor(R.color.grey_9), convertView);
        } else {
            UIUtil.setAllTextViews(context.getResources().getColor(R.color.black), convertView);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message;
                if (fromPreviousMob) {
                    // The lookup uses the user's farm name and runs on the main thread at click
                    // time. If no mob is found, the default message is used.
                    final MobLivestockGroup mob = mobStateService.getMob(user.getFarmName(), comment.getReferenceId());
                    if (mob != null) {
                        message = context.getString(R.string.mobs__comment__delete__dialog_message__post_split, mob.getTitle());
                    } else {
                        message = context.getString(R.string.mobs__comment__delete__dialog_message__default);
                    }
                } else {
                    message = context.getString(R.string.mobs__comment__delete__dialog_message__default);
                }

                new AlertDialog.Builder(context)
                        .setTitle("Deleting selected comment")
                        .setMessage(message)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete runs on the main thread, then refresh reloads the
                                // list so the deleted comment disappears.
                                comment.delete(user);
                                refresh(context);
                                dialog.dismiss();
                                userAnalytics.action("MobComments", "Deleted");
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                // Logged when the dialog opens, whichever button is then chosen.
                userAnalytics.button("MobComments", "Delete");
            }
        });
        return convertView;
    }

    public void onDestroy() {
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                // cancel(true) may interrupt the background load, and a cancelled task skips
                // onPostExecute, so its views are never added.
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }

    public void onDestroyView() {
        // Cleared before unbind so that a refresh finishing later skips the now-null views.
        viewsReady = false;
        unbinder.unbind();
    }


}
