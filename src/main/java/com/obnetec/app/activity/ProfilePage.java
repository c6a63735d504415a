/*
 * Shows the user's name, email address and farm name in three text views, using the layout from
 * getView. It adds a profile picture fragment to its container on first creation.
 */
package com.obnetec.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.obnetec.R;
import com.obnetec.app.ui.fragment.UserProfilePictureFragment;
import com.obnetec.domain.model.User;

/**
 * The signed-in user's profile: picture, name, email address and farm.
 */
public class ProfilePage extends BaseActivity {

    @BindView(R.id.profileName)
    TextView profileName;

    @BindView(R.id.profileEmail)
    TextView profileEmail;

    @BindView(R.id.profileFarm)
    TextView profileFarm;

    @Override
    protected int getView() {
        return R.layout.profile_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User profile = user.get();
        // A missing first or last name becomes empty, and trim removes the leftover space; for
        // example, null and "Smith" give "Smith".
        String firstName = profile.getFirstName() != null ? profile.getFirstName() : "";
        String lastName = profile.getLastName() != null ? profile.getLastName() : "";
        profileName.setText((firstName + " " + lastName).trim());
        profileEmail.setText(profile.getEmailAddress());
        profileFarm.setText(profile.getFarmName());

        // Only a first creation adds the picture fragment; after recreation the fragment manager
        // restores the one already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.profilePictureContainer, UserProfilePictureFragment.newInstance(profile, false))
                    .commit();
        }
    }
}
