/*
 * Shows the comments for one item inside a host view and lets the user add or delete comments. The
 * constructor binds the views, injects User and UserAnalytics, starts a background load of the
 * item's comments, and wires the add button to AddCommentDialog. New comments go to the top of the
 * list, and deleted ones are hidden. The host must call onDestroyView when its views go away and
 * onDestroy at teardown. viewsReady and the asyncTasks list keep late callbacks from touching
 * unbound views.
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
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.dialog.AddCommentDialog;
import com.obnetec.app.util.FormatUtils;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.persistence.CursorList;
import com.obnetec.domain.persistence.ManyQuery;
import com.obnetec.domain.persistence.Query;
import com.obnetec.ui.widget.UserProfilePicture;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CommentsSegment {

    @BindView(R.id.commentsContainer)
    LinearLayout commentContainer;

    @BindView(R.id.addCommentBtn)
    Button addCommentBtn;

    @BindView(R.id.nocommentsLabel)
    TextView noComments;

    @Inject
    User user;

    @Inject
    UserAnalytics userAnalytics;

    /**
     * Holds load tasks that have not finished yet, so onDestroy can cancel them. A task removes
     * itself here once it has delivered its result.
     */
    private final List<AsyncTask> asyncTasks = new ArrayList<AsyncTask>();

    /**
     * Set true right after binding and false in onDestroyView. UI callbacks that can fire after
     * unbinding check it before touching the bound view fields, which unbind sets to null.
     */
    private boolean viewsReady = false;

    private Unbinder unbinder;

    /**
     * Binding comes before injection, and both come before the task is started, because the task
     * reads user and commentContainer.
     */
    public CommentsSegment(View view, final Context context, final String itemUuid, final AssetType assetType) {
        unbinder = ButterKnife.bind(this, view);

        viewsReady = true;

        ObnetecApplication.get(context).inject(this);

        asyncTasks.add(new AsyncTask<Void, Void, List<View>>() {

            @Override
            protected List<View> doInBackground(Void... params) {
                CursorList<Comment> cursorComments = null;
                List<View> commentViews;
                try {
                    // Selects only state 0 comments for this item within the user's farm, newest
                    // applicationDate first. The rows are inflated here in the same order.
                    ManyQuery<Comment> comments = Query.many(Comment.class, "select * from Comment where referenceId = ? and tenantId = ? and state = 0 ORDER BY applicationDate DESC", itemUuid, user.getFarmName());
                    cursorComments = comments.get();

                    List<Comment> commentsList = cursorComments.asList();

                    // The cursor is closed in the finally block even if inflating a row throws. If
                    // the query itself throws, cursorComments is still null and nothing is closed.
                    commentViews = new ArrayList<View>(commentsList.size());
                    for (Comment c : commentsList) {
                        commentViews.add(createView(c, context, commentContainer));
                    }
                } finally {
                    if (cursorComments != null) {
                        cursorComments.close();
                    }
                }
                return commentViews;
            }
            @Override
            protected void onPostExecute(List<View> comments) {
                // Cancelled tasks skip the UI update and do not remove themselves; onDestroy
                // clears the list after cancelling them.
                if (!isCancelled()) {

                    if (viewsReady) {
                        // The container is cleared before the new rows are added, so a repeated
                        // load does not duplicate rows. An empty result shows the "no comments"
                        // label instead.
                        commentContainer.removeAllViews();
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

        addCommentBtn.setOnClickListener(new View.OnClickListener() { @Override
            public void onClick(View v) {

                AddCommentDialog dialog = new AddCommentDialog(context, itemUuid, assetType, new AddCommentDialog.CommentAddedListener() {

                    @Override
                    public void onCommentAdded(Comment comment) {
                        if (viewsReady) {
                            if (noComments.getVisibility() == View.VISIBLE) {
                                noComments.setVisibility(View.GONE);
                            }
                            // Inserting at index 0 keeps the newest-first order that the initial
                            // query produced.
                            commentContainer.addView(createView(comment, context, commentContainer), 0);
                        }
                        userAnalytics.action("MobComments", "Added");
                    }
                });

                // The dialog is shown at full width and content height, with the background dimmed
                // to 0.7 and the soft keyboard forced open. The attributes are copied from the
                // dialog window and then applied after show.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.dimAmount = 0.7f;

                dialog.show();
                dialog.getWindow().setAttributes(lp);

                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                userAnalytics.button("MobComments", "Add");
            }
        });
    }


    /**
     * Inflates one comment row without attaching it to parent. The row shows the creator's
     * picture, the text, and the date and time. Tapping the row asks for confirmation before
     * deleting the comment.
     */
    private View createView(final Comment comment, final Context context, ViewGroup parent) {

        final View convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);

        UserProfilePicture imageView = (UserProfilePicture) convertView.findViewById(R.id.commentOwnerIcon);
        imageView.setUser(comment.getCreator());
        TextView date = (TextView) convertView.findViewById(R.id.commentDate);
        TextView time = (TextView) convertView.findViewById(R.id.commentTime);
        TextView commentText = (TextView) convertView.findViewById(R.id.commentText);

        // The date and time shown come from the last-modified timestamp, while the list order
        // comes from applicationDate.
        long dateVal = comment.getLastModifiedDate();

        commentText.setText(comment.getComment());
        date.setText(FormatUtils.getInstance().formatDate(dateVal));
        time.setText(FormatUtils.getInstance().formatTime(dateVal));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Deleting selected comment")
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After deletion the row is only hidden and stays in the
                                // container, so the "no comments" label is not shown again here.
                                comment.delete(user);
                                convertView.setVisibility(View.GONE);
                                dialog.dismiss();
                                userAnalytics.action("MobComments", "Deleted");
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                userAnalytics.button("MobComments", "Delete");
            }
        });

        return convertView;
    }

    /**
     * cancel(true) may interrupt a running query. A cancelled task does not reach its UI update,
     * and the list is cleared so no cancelled task stays referenced.
     */
    public void onDestroy() {
        if (asyncTasks.size() > 0) {
            for (AsyncTask task : asyncTasks) {
                task.cancel(true);
            }
            asyncTasks.clear();
        }
    }

    /**
     * Clearing viewsReady first makes pending load results and dialog callbacks skip the view
     * fields that unbind is about to null.
     */
    public void onDestroyView() {
        viewsReady = false;
        unbinder.unbind();
    }

}
