/*
 * Dagger binding that builds Harvest and fills its injected fields. attach resolves the
 * RecordFactory, DomainService and base-class member bindings from the Linker, and it must run
 * before get or injectMembers, because both call into those bindings.
 */
package com.obnetec.app.activity.harvest;

import com.obnetec.app.domain.DomainService;
import com.obnetec.domain.model.record.RecordFactory;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<Harvest>} implementation which creates Harvest
 * and injects its members.
 */
public final class Harvest$$InjectAdapter extends Binding<Harvest>
		implements MembersInjector<Harvest>, Provider<Harvest> {
	private Binding<RecordFactory> recordFactory;
	private Binding<DomainService> domainService;
	private Binding<AbstractTabbedDialog> supertype;

	public Harvest$$InjectAdapter() {
		// Registers under both the provide key and the members key; the false argument marks the
		// binding as not a singleton, so each get builds a new Harvest.
		super("com.obnetec.app.activity.harvest.Harvest", "members/com.obnetec.app.activity.harvest.Harvest", false,
				Harvest.class);
	}

	@Override
	public void attach(Linker linker) {
		recordFactory = (Binding<RecordFactory>) linker.requestBinding("com.obnetec.domain.model.record.RecordFactory",
				Harvest.class, getClass().getClassLoader());
		domainService = (Binding<DomainService>) linker.requestBinding("com.obnetec.app.domain.DomainService",
				Harvest.class, getClass().getClassLoader());
		// Requests the base class's members binding rather than a provider, so the fields that
		// AbstractTabbedDialog declares are filled too.
		supertype = (Binding<AbstractTabbedDialog>) linker.requestBinding(
				"members/com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog",
				Harvest.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// All three are reported as member-injection dependencies, since the no-argument
		// constructor needs none of them.
		injectMembersBindings.add(recordFactory);
		injectMembersBindings.add(domainService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public Harvest get() {
		Harvest result = new Harvest();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(Harvest object) {
		// Assigns the two fields declared here first, then delegates to the base-class binding for
		// the inherited fields.
		object.recordFactory = recordFactory.get();
		object.domainService = domainService.get();
		supertype.injectMembers(object);
	}
}
