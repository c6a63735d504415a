/*
 * Shows a user's avatar: a shield with initials, an optional display name, and a profile picture
 * that replaces the shield once it loads. The two newInstance factories store either an email or a
 * parcelable User, plus the show-name flag, in the arguments. onActivityCreated reads these
 * arguments after ButterKnife has bound the views in onCreateView, works out the email and the
 * initials, and starts a background bitmap lookup only when a User is available.
 */
package com.obnetec.app.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class UserProfilePictureFragment extends Fragment {

    /**
     * Argument keys. Each factory sets USER or USER_OBJ, never both, and always sets SHOW_NAME.
     */
    private static final String USER = "USER";
    private static final String USER_OBJ = "USER_OBJ";
    private static final String SHOW_NAME = "SHOW_NAME";

    public static UserProfilePictureFragment newInstance(String user, boolean showUsername) {
        UserProfilePictureFragment fragment = new UserProfilePictureFragment();
        Bundle args = new Bundle();
        args.putString(USER, user);
        args.putBoolean(SHOW_NAME, showUsername);
        fragment.setArguments(args);
        return fragment;
    }

    public static UserProfilePictureFragment newInstance(User user, boolean showUsername) {
        UserProfilePictureFragment fragment = new UserProfilePictureFragment();
        Bundle args = new Bundle();
        args.putParcelable(USER_OBJ, user);
        args.putBoolean(SHOW_NAME, showUsername);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.userProfilePicture)
    ImageButton mUserProfilePicture;

    @BindView(R.id.userProfileShield)
    TextView mUserProfileShield;

    @BindView(R.id.userProfileName)
    TextView mUserDisplayName;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which the background task's onPostExecute checks
        // for.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A parcelled User takes priority. Otherwise the email string is used to look the user up
        // through Domain, which may still give no user.
        User user = (User) getArguments().getParcelable(USER_OBJ);
        String userEmail;
        if (user != null) {
          userEmail = user.getEmailAddress();
        }
        else {
          userEmail = getArguments().getString(USER);
          if (userEmail != null) {
            user = Domain.getUserByEmail(userEmail);
          }
        }
        final String email = userEmail;

        final boolean showUserName = getArguments().getBoolean(SHOW_NAME);
        // With no email there is nothing to show, so all three views are hidden.
        if (email == null) {
            mUserProfilePicture.setVisibility(View.GONE);
            mUserProfileShield.setVisibility(View.GONE);
            mUserDisplayName.setVisibility(View.GONE);
            return;
        } else if (!showUserName) {
            mUserDisplayName.setVisibility(View.GONE);
        }
        // Takes the first letters of the first and last names, so "Ann" and "Lee" give "AL". If
        // both names are empty, it uses the uppercased first character of the email, or '?' when
        // the email is empty.
        StringBuilder initials = new StringBuilder();
        if (user != null) {
            if (user.getFirstName() != null && user.getFirstName().length() > 0)
                initials.append(user.getFirstName().charAt(0));
            if (user.getLastName() != null && user.getLastName().length() > 0)
                initials.append(user.getLastName().charAt(0));
            if (initials.length() == 0) {
                if (!email.isEmpty()) {
                    initials.append(email.toUpperCase(Locale.ENGLISH).charAt(0));
                } else {
                    initials.append('?');
                }
            }
            mUserProfileShield.setText(initials.toString());
            mUserDisplayName.setText(user.getTitle());

            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    // The fragment may have detached while this runs, so a null activity gives no
                    // bitmap.
                    Activity activity = getActivity();
                    if (activity != null)
                        return ObnetecApplication.get(activity).getOrFindUserBitmap(email, false);
                    else
                        return null;
                }

                @Override
                protected void onPostExecute(Bitmap logoBitmap) {
                    // The view may have been destroyed and unbound before the load finished.
                    // Without this check, setImageBitmap would fail on a null field.
                    if (mUserProfilePicture != null) {
                        if (logoBitmap != null) {
                            mUserProfilePicture.setImageBitmap(logoBitmap);
                            mUserProfilePicture.setVisibility(View.VISIBLE);
                            mUserProfileShield.setVisibility(View.GONE);
                        } else {
                            // With no bitmap the shield stays visible, showing the initials.
                            mUserProfilePicture.setVisibility(View.GONE);
                        }
                    }
                }
            }.execute((Void[]) null);
        } else {
            // With no User, the email stands in for the name, and the initials are uppercased
            // here, when they are set on the shield.
            if (!email.isEmpty()) {
                initials.append(email.charAt(0));
            } else {
                initials.append("?");
            }
            mUserDisplayName.setText(email);
            mUserProfilePicture.setVisibility(View.GONE);
            mUserProfileShield.setText(initials.toString().toUpperCase(Locale.ENGLISH));
        }
    }
}
