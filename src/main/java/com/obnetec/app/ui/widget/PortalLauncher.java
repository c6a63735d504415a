/*
 * Shows a confirmation dialog that opens a web portal in an external viewer, optionally at the
 * stock report path, and attaches the current account's auth token as a header when one can be
 * obtained. Builder gathers the activity, account manager, report flag and optional click target.
 * build creates the launcher and registers it as that view's click listener, while launch also
 * opens the dialog at once. launchPortal checks connectivity first, then on confirmation fetches a
 * token asynchronously and passes it, or null on any failure, to launchPortalReportsIntent, which
 * builds the URL from the manifest-configured base.
 */
package com.obnetec.app.ui.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.view.View;

import com.obnetec.R;
import com.obnetec.app.util.AccountUtil;
import com.obnetec.app.util.NetworkUtil;

public class PortalLauncher implements View.OnClickListener {
	
	public static final String PORTAL_REPORT_PATH = "/reports/detailStock";
	
	AccountManager accountManager;
	
	Activity activity;
	
	public String portalURL = "https://portal-host.example";
	
	public final String TAG = PortalLauncher.class.getName();
	
	
	/**
	 * Reads the base URL from the application's manifest meta-data key portalURL and keeps the
	 * field's default when the key is absent; if the package lookup fails, the default is assigned
	 * again.
	 */
	private PortalLauncher(Activity activity, AccountManager accountManager){
		this.activity = activity;
		this.accountManager = accountManager;
		try {
			ApplicationInfo ai = activity.getApplicationContext().getPackageManager().getApplicationInfo(activity.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			portalURL = ai.metaData.getString("portalURL", portalURL);
		} catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
			portalURL = "https://portal-host.example";
		}
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public boolean isLaunchReports() {
		return launchReports;
	}
	
	/**
	 * Defaults to true, and Builder.build overwrites it, so it decides both the dialog text and
	 * whether the report path is appended.
	 */
	boolean launchReports = true;
	
	
	
	public void launchPortal(){
		// Without a network only an informational dialog is shown, and no token request or intent
		// follows.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					getActivity())
					.setTitle(getActivity().getString(R.string.no_internet_connection_dialog_title))
					.setMessage(getActivity().getString(R.string.launch_portal_reports_dialog_no_internet))
					.setPositiveButton(getActivity().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).create();
			alertDialog.show();
			return ;
		}
		
		String dialogDesc;
		if(isLaunchReports()){
			dialogDesc = getActivity().getString(R.string.launch_portal_reports_dialog_desc);
		} else {
			dialogDesc = getActivity().getString(R.string.launch_portal_dialog_desc);
		}
		
		AlertDialog alertDialog = new AlertDialog.Builder(
				getActivity())
				.setTitle(getActivity().getString(R.string.launch_portal_reports_dialog))
				.setMessage(dialogDesc)
				.setPositiveButton(getActivity().getString(R.string.launch_portal_reports_dialog_ok_btn),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								final Account account = AccountUtil.getCurrentAccount(getActivity().getApplicationContext());
								if(account!=null){
									// Passing the activity lets AccountManager start any activity
									// the authenticator needs; with a null handler the callback
									// runs on the main thread, which is where startActivity is
									// then called.
									accountManager.getAuthToken(account, "Full access", null, getActivity(), new AccountManagerCallback<Bundle>() {
										@Override
										public void run(AccountManagerFuture<Bundle> future) {
											try {
												String authtoken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
												launchPortalReportsIntent(authtoken);
											} catch (Exception e) {
												e.printStackTrace();
												launchPortalReportsIntent(null);
											}
										}
									}, null);
								} else {
									// With no account matching the logged-in user, the portal
									// opens without a token.
									launchPortalReportsIntent(null);
								}
							}
						})
				.setNeutralButton(getActivity().getString(R.string.dialog_btn_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						})
				.create();
		alertDialog.show();
	}
	
	private void launchPortalReportsIntent(String authtoken){
		String url = getPortalUrl();
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Browser.EXTRA_HEADERS carries a Bundle of HTTP headers for the browser to send, here
		// Authorization with the value Bearer followed by the token.
		if(authtoken!=null){
			Bundle bundle = new Bundle();
			bundle.putString("Authorization", "Bearer " + authtoken);
			i.putExtra(Browser.EXTRA_HEADERS, bundle);
		}
		getActivity().startActivity(i);
	}
	
	private String getPortalUrl(){
		// The result is the base URL alone, or the base followed by /reports/detailStock when
		// launchReports is true; for example, base B becomes B/reports/detailStock.
		StringBuilder url = new StringBuilder();
		url.append(portalURL);
		if(isLaunchReports()){
			url.append(PORTAL_REPORT_PATH);
		}
		return url.toString();
	}
	
	@Override
	public void onClick(View v) {
		launchPortal();
	}
	
	public static class Builder {
		
		Activity activity;
		AccountManager accountManager;
		
		public Builder(Activity activity, AccountManager accountManager) {
			this.activity = activity;
			this.accountManager = accountManager;
		}
		
		boolean launchReports = true;
		
		public Builder setLaunchReports(boolean launchReports) {
			this.launchReports = launchReports;
			return this;
		}
		
		View targetToListenTo = null;
		
		public Builder setTargetToListenTo(View targetToListenTo) {
			this.targetToListenTo = targetToListenTo;
			return this;
		}
		
		/**
		 * The report flag is copied after construction because the constructor does not take it; a
		 * null target just skips listener registration.
		 */
		public PortalLauncher build(){
			PortalLauncher portalLauncher = new PortalLauncher(activity, accountManager);
			portalLauncher.launchReports = launchReports;
			if(targetToListenTo!=null){
				targetToListenTo.setOnClickListener(portalLauncher);
			}
			return portalLauncher;
		}
		
		/**
		 * Builds and immediately shows the dialog, so it must be called on the UI thread with a
		 * live activity.
		 */
		public PortalLauncher launch(){
			PortalLauncher portalLauncher = build();
			portalLauncher.launchPortal();
			return portalLauncher;
		}
		
	}
}
