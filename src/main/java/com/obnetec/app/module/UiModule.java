package com.obnetec.app.module;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.eventbus.Bus;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings the screens share: the application's one event bus.
 */
@Module(library=true, complete=false)
public class UiModule {

	/**
	 * The bus the application holds, read at each injection: the graph is built before the
	 * application creates its bus, and every injection comes after.
	 */
	@Provides
	Bus provideEventBus(final ObnetecApplication application) {
		// Nothing is stored: this returns whatever bus the application holds when the injection
		// happens.
		return application.getEventbus();
	}
}
