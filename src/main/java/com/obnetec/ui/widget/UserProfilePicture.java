/*
 * Compound view that shows a user as a picture, a lettered shield and an optional name row, with
 * its size and name visibility taken from XML attributes. With a known user, setUser shows
 * initials at once and starts a background bitmap load that swaps the shield for the picture if a
 * bitmap arrives. With only an email it shows a letter or placeholder text and hides the picture.
 * A null email hides all three views.
 */
package com.obnetec.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.domain.Domain;
import com.obnetec.domain.model.User;

import java.util.Locale;

public class UserProfilePicture extends FrameLayout {

    private Unbinder unbinder;
    private boolean showUserName = false;
    /**
     * Side length in pixels for both the shield and the picture; -1 keeps the layout's own size.
     */
    private int size = -1;
    private String shieldPlaceholderText = null;
    private float textSize = -1;
    private AsyncTask<Void, Void, Bitmap> bitmapTask;

    public UserProfilePicture(Context context) {
        this(context, null);
    }

    public UserProfilePicture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfilePicture(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_user_profile, this, true);

        unbinder = ButterKnife.bind(this, this);
        // If an attribute is missing, size falls back to -1 and the name row stays hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_obnetec_ui_widget_UserProfilePicture);
        // styleable indices: 2 = profile size, 1 = show name
        size = a.getDimensionPixelSize(2, -1);
        showUserName = a.getBoolean(1, false);
        a.recycle();
    }


    @BindView(R.id.userProfileName)
    TextView mUserDisplayName;

    @BindView(R.id.userProfileShield)
    TextView mUserProfileShield;

    @BindView(R.id.userProfilePicture)
    ImageButton mUserProfilePicture;

    private static final String USER_OBJ = "USER_OBJ";

    private static final String SHOW_NAME = "SHOW_NAME";
    private static final String USER = "USER";

    /**
     * Looks the user up by email and delegates; a null email does nothing here, unlike the
     * two-argument form, which hides everything.
     */
    public void setUser( String userEmail) {
        if ( userEmail !=null) {
            User user = Domain.getUserByEmail(userEmail);
           setUser(user, userEmail);
        }
    }

    public void setShieldPlaceholderText(String shieldPlaceholderText) {
        this.shieldPlaceholderText = shieldPlaceholderText;
    }

    public void setShieldTextSize(float size) {
        textSize = size;
        mUserProfileShield.setTextSize(size);
    }

    public void setUser(User user, final String userEmail) {

        // A cancelled AsyncTask skips onPostExecute, so an earlier, slower load cannot overwrite
        // the image of the user set now.
        if (bitmapTask != null) {
            bitmapTask.cancel(false);
            bitmapTask = null;
        }

        if(userEmail!=null) {

            // The name row is shown or hidden according to showUserName.
            mUserDisplayName.setVisibility(showUserName ? VISIBLE : GONE);
            mUserProfileShield.setVisibility(VISIBLE);

            StringBuilder nameString = new StringBuilder();

            // Both views get the same square size, so the picture covers exactly the shield it
            // replaces.
            if(size!=-1){
                mUserProfileShield.getLayoutParams().width=size;
                mUserProfileShield.getLayoutParams().height=size;

                mUserProfilePicture.getLayoutParams().width=size;
                mUserProfilePicture.getLayoutParams().height=size;
            }

            if(user!=null) {


                // Initials come from the first and last names, so Jane Doe gives JD. If neither
                // name is set, the email's first letter upper-cased stands in, so an email
                // starting with k gives K, and an empty email gives ?.
                if (user.getFirstName() != null && user.getFirstName().length() > 0) {
                    nameString.append(user.getFirstName().charAt(0));
                }

                if (user.getLastName() != null && user.getLastName().length() > 0) {
                    nameString.append(user.getLastName().charAt(0));
                }

                if(nameString.length() == 0) {
                    if (!userEmail.isEmpty()) {
                        nameString.append(userEmail.toUpperCase(Locale.ENGLISH).charAt(0));
                    } else {
                        nameString.append('?');
                    }
                }

                mUserProfileShield.setText(nameString.toString());

                mUserDisplayName.setText(user.getTitle());

                final Context context = getContext();

                // The context is captured on the main thread. The bitmap is fetched off the main
                // thread and applied on it in onPostExecute.
                bitmapTask = new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return context != null ? ObnetecApplication.get(context).getOrFindUserBitmap(userEmail, false) : null;
                    }

                    @Override
                    protected void onPostExecute(final Bitmap bitmap) {
                        // The null check covers the bound field having been cleared before the
                        // load finishes; a null bitmap leaves the shield showing the initials.
                        if (mUserProfilePicture != null) {
                            if (bitmap != null) {
                                mUserProfilePicture.setImageBitmap(bitmap);
                                mUserProfilePicture.setVisibility(VISIBLE);
                                mUserProfileShield.setVisibility(GONE);
                            } else {
                                mUserProfilePicture.setVisibility(GONE);
                            }
                        }
                    }
                };
                bitmapTask.execute((Void[]) null);
            }else{
                // Placeholder text replaces the email letter and sets the shield text to 14sp,
                // overriding any earlier setShieldTextSize value.
                if (shieldPlaceholderText!=null) {
                    nameString.append(shieldPlaceholderText);
                    mUserProfileShield.setTextSize(14.0F);
                } else {
                    if (!userEmail.isEmpty()) {
                        nameString.append(userEmail.charAt(0));
                    } else {
                        nameString.append("?");
                    }
                }

                mUserDisplayName.setText(userEmail);
                mUserProfilePicture.setVisibility(GONE);
                // Upper-casing happens here for this branch, so a placeholder of new shows NEW.
                mUserProfileShield.setText(nameString.toString().toUpperCase(Locale.ENGLISH));
            }

        }else{
            mUserProfilePicture.setVisibility(GONE);
            mUserProfileShield.setVisibility(GONE);
            mUserDisplayName.setVisibility(GONE);

        }

    }

}
