/*
 * Fills the six @Inject fields of an existing ShearingHistorySegment through Dagger's Binding and
 * MembersInjector contract. attach looks up one binding per dependency type, and getDependencies
 * reports those bindings to the graph as member-injection dependencies. injectMembers then copies
 * each binding's value into the segment's package-private fields, so attach must run before
 * injectMembers.
 */
package com.obnetec.app.ui.fragment.segments;

import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ShearingHistorySegment$$InjectAdapter extends Binding<ShearingHistorySegment> implements MembersInjector<ShearingHistorySegment> {
	private Binding<DomainAsync> domainAsync;
	private Binding<User> user;
	private Binding<ViewFactory> viewFactory;
	private Binding<Bus> eventBus;
	private Binding<MobLifeCycleService> mobLifeCycleService;
	private Binding<UserAnalytics> userAnalytics;

	public ShearingHistorySegment$$InjectAdapter() {
		// Dagger's Binding takes a provide key, a members key, a singleton flag and the requiring
		// class. With a null provide key and only a members key, this binding fills the fields of
		// a given instance rather than creating one. The false flag marks it as not a singleton.
		super(null, "members/com.obnetec.app.ui.fragment.segments.ShearingHistorySegment", false, ShearingHistorySegment.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Each key is the dependency's fully qualified class name, and
		// ShearingHistorySegment.class is passed as the requester so that lookup failures can name
		// it.
		domainAsync = (Binding<DomainAsync>) linker.requestBinding("com.obnetec.app.domain.DomainAsync", ShearingHistorySegment.class, getClass().getClassLoader());
		user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", ShearingHistorySegment.class, getClass().getClassLoader());
		viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.obnetec.app.ui.factory.ViewFactory", ShearingHistorySegment.class, getClass().getClassLoader());
		eventBus = (Binding<Bus>) linker.requestBinding("com.obnetec.app.eventbus.Bus", ShearingHistorySegment.class, getClass().getClassLoader());
		mobLifeCycleService = (Binding<MobLifeCycleService>) linker.requestBinding("com.obnetec.app.services.mob.MobLifeCycleService", ShearingHistorySegment.class, getClass().getClassLoader());
		userAnalytics = (Binding<UserAnalytics>) linker.requestBinding("com.obnetec.app.module.UserAnalytics", ShearingHistorySegment.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All six go into injectMembersBindings rather than getBindings because they are field
		// dependencies; the segment's constructor is not injected.
		injectMembersBindings.add(domainAsync);
		injectMembersBindings.add(user);
		injectMembersBindings.add(viewFactory);
		injectMembersBindings.add(eventBus);
		injectMembersBindings.add(mobLifeCycleService);
		injectMembersBindings.add(userAnalytics);
	}

	@Override
	public void injectMembers(ShearingHistorySegment object) {
		// Each get() asks the binding for a value at injection time; whether that value is shared
		// depends on the binding's own scope.
		object.domainAsync = domainAsync.get();
		object.user = user.get();
		object.viewFactory = viewFactory.get();
		object.eventBus = eventBus.get();
		object.mobLifeCycleService = mobLifeCycleService.get();
		object.userAnalytics = userAnalytics.get();
	}

}
