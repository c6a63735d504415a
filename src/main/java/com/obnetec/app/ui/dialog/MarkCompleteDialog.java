/*
 * Shows a dialog that marks one task complete, with an optional free-text comment. The constructor
 * sets the title and asks the application object to inject the current user, so user is ready
 * before onCreate runs. onCreate inflates the layout, binds the views inside the container and
 * wires the two buttons. Pressing OK saves any comment first, then updates and saves the task,
 * tells the listener and closes.
 */
package com.obnetec.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.task.Task;

import java.util.Date;

import javax.inject.Inject;

public class MarkCompleteDialog extends Dialog {

	 @BindView(R.id.commentsEditText)
    EditText mCommentsEditText;
	 EditText count = null;
    @BindView(R.id.cancelButton)
    Button mCancelButton;
    @BindView(R.id.okButton)
    Button mOkButton;

    @Inject
    User user;

    Task task;

    MarkCompleteListener listener;
    
    /**
     * Called after the task has been saved, with the same Task instance that was changed.
     */
    public  interface MarkCompleteListener {
		void onMarkComplete(Task t);
    }
    
    public MarkCompleteDialog(Context context, Task task, MarkCompleteListener listener) {
        super(context);
        // task must be non-null here, because its title is read before the field is even stored.
        setTitle("Completing task '" + task.getTitle() +"'");
        this.task = task;
        this.listener = listener;
        ObnetecApplication.get(context).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complete_task);
        View v = findViewById(R.id.completeTaskContainer);
        // Binding is rooted at the container view, so the bound ids must lie inside it.
        ButterKnife.bind(this, v);

        mOkButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       task.setCompleted(true);

                        // Any typed character, even a single space, counts as text and creates a
                        // comment; an empty box creates none.
                        if (MarkCompleteDialog.this.mCommentsEditText.length() > 0) {
                            Comment comment = AssetFactory.create(Comment.class);
                            comment.setLastModifiedDate(new Date().getTime());
                            comment.setComment(mCommentsEditText.getText().toString());
                            if (user != null) {
                                comment.setUser(user.getEmailAddress());
                                // The comment carries the user's email and uses the farm name as
                                // tenant id; with no user both stay unset.
                                comment.setTenantId(user.getFarmName());
                            }
                            
                            comment.setType(AssetType.TASK.name());
                            // Links the comment to the task by its uuid, with the type set to the
                            // TASK name.
                            comment.setReferenceId(task.getUuid());
                            comment.save(user);
                        }
                        task.setCompletionDate(new Date().getTime());
                        if (user != null)
                        	task.setCompletedBy(user.getEmailAddress());
                        task.save(user);

                        // The listener is called only after the save, so it gets the task with
                        // completion date and completedBy already set.
                        if (listener != null)
                            listener.onMarkComplete(task);

                        dismiss();
                    }
                }
        );

        mCancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
    }
}
