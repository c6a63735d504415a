/*
 * Modal dialog that takes comment text for one asset, named by uuid and asset type. It builds a
 * Comment, saves it for the injected user and reports it to an optional listener before closing.
 * The constructor injects the user through the application graph, so user is set before onCreate
 * wires the buttons. Empty input only shows a toast and leaves the dialog open.
 */
package com.obnetec.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Item;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Comment;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Provides a ability to add a comment (when viewing the details of a
 * supported {@link com.obnetec.api.model.AssetType}
 */
public class AddCommentDialog extends Dialog {

    /**
     * Filled by the injection call in the constructor; the click handler still checks it for null
     * before reading the email and farm name.
     */
    @Inject User user;

    String uuid;
    AssetType assetType;

    public interface CommentAddedListener{
        void onCommentAdded(Comment comment);
    }

    CommentAddedListener listener;

    /**
     * Takes the asset's uuid from the item, so item must not be null.
     */
    public AddCommentDialog(Context context, Item item, AssetType assetType, CommentAddedListener listener){
        this(context, item.getUuid(), assetType, listener);
    }

    /**
     * Create a dialog that will handle the add and display of a new comment for a given asset type.
     *
     * @param uuid this is the identifier of the asset to which the comment is applied
     * @param assetType the type of the asset
     */
    public AddCommentDialog(Context context, String uuid, AssetType assetType, CommentAddedListener listener) {
        super(context);
        setTitle("Add Comment");
        this.listener = listener;
        this.uuid = uuid;
        this.assetType = assetType;
        // Injecting here rather than in onCreate makes user available before any button can be
        // pressed.
        ObnetecApplication.get(context).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);

        final EditText addCommentEditText = (EditText) findViewById(R.id.commentEditText);
        Button add = (Button) findViewById(R.id.okButton);
        Button cancel = (Button) findViewById(R.id.cancelButton);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = addCommentEditText.getText().toString();

                // Only the length is tested, so whitespace-only text such as "  " has length 2 and
                // is saved as typed.
                if (comment!=null && (comment==null || comment.length() != 0)) {
                    Comment commentToAdd = AssetFactory.create(Comment.class);
                    commentToAdd.setComment(comment);
                    commentToAdd.setType(assetType.name());
                    // Both timestamps are epoch milliseconds from the device clock, taken at the
                    // moment the button is clicked.
                    commentToAdd.setLastModifiedDate(new DateTime().getMillis());
                    commentToAdd.setApplicationDate(new DateTime().getMillis());
                    commentToAdd.setReferenceId(uuid);
                    commentToAdd.setLastModifiedDate(new DateTime().getMillis());
                    if (user != null) {
                        commentToAdd.setUser(user.getEmailAddress());
                        commentToAdd.setTenantId(user.getFarmName());
                    }
                    // save runs even when user is null; in that case the user and tenant fields
                    // are left unset.
                    commentToAdd.save(user);
                    // The listener receives the same object that was just passed to save.
                    if (listener!=null)listener.onCommentAdded(commentToAdd);

                    Toast.makeText(getContext(), "Added comment ", Toast.LENGTH_SHORT).show();
                    // The dialog closes only on this path or through cancel; an empty comment
                    // leaves it open with the text field as it was.
                    AddCommentDialog.this.dismiss();
                } else {
                    Toast.makeText(getContext(), "Cannot add a"+" empty comment", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCommentDialog.this.dismiss();
            }
        });
    }
}
