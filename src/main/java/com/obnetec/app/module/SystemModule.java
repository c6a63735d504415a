package com.obnetec.app.module;

import android.accounts.AccountManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.services.PreferenceService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Bindings for the running application and the system services it uses.
 */
@Module(library=true, complete=false)
public class SystemModule {

	/**
	 * The running application (the one the graph was built with), not a new instance.
	 */
	@Provides
	ObnetecApplication provideObnetecApplication(final Application application) {
		// Throws ClassCastException if the graph was built with an Application that is not an
		// ObnetecApplication.
		return (ObnetecApplication) application;
	}

	@Provides
	AccountManager provideAccountManager(final Application application) {
		return AccountManager.get(application);
	}

	@Provides
	NotificationManager provideNotificationManager(final Application application) {
		// getSystemService returns Object. NOTIFICATION_SERVICE always yields a
		// NotificationManager, so the cast holds.
		return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * One instance per graph, so every injected PreferenceService shares the same state.
	 */
	@Provides
	@Singleton
	PreferenceService providePreferenceService(final Application application) {
		return new PreferenceService(application);
	}
}
