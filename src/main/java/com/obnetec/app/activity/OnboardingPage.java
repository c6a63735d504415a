package com.obnetec.app.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.ui.widget.PortalLauncher;
import com.obnetec.domain.model.User;

import javax.inject.Inject;

/**
 * First run for a farm that has no paddocks yet: paddocks are drawn on the web portal, so the page
 * offers to open the portal or to go on to the dashboard.
 */
public class OnboardingPage extends AppCompatActivity {

    @Inject
    AccountManager accountManager;

    @Inject
    User user;

    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.onboardingFarmName)
    TextView farmName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because binding looks the views up in it.
        setContentView(R.layout.onboarding_page);
        ButterKnife.bind(this);
        // Injection must come before the analytics call and the farm name below, which both use
        // injected fields.
        ObnetecApplication.get(this).inject(this);
        userAnalytics.event(OnboardingPage.class.getSimpleName());

        farmName.setText(user.getFarmName());
    }

    @OnClick(R.id.onboardingOpenPortal)
    void openPortal() {
        userAnalytics.button("Onboarding", "Portal");
        new PortalLauncher.Builder(this, accountManager).setLaunchReports(false).launch();
    }

    @OnClick(R.id.onboardingContinue)
    void openDashboard() {
        userAnalytics.button("Onboarding", "Continue");
        startActivity(new Intent(this, DashboardPage.class));
        // Finishing stops back from returning to onboarding. The portal button leaves this page on
        // the stack.
        finish();
    }
}
