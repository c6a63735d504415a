/*
 * Members-injects PaddockListViewAdapter for Dagger 1 and cannot create new instances, because
 * there is no provide key. The linker first calls attach to resolve one binding for each injected
 * field and one for the superclass's members. getDependencies then reports all four as
 * members-injection dependencies. injectMembers copies each binding's current value into the
 * adapter's package-visible fields. attach must run before injectMembers, since every binding
 * field stays null until then.
 */
package com.obnetec.app.ui.adapter;

import com.obnetec.app.album.AlbumService;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PaddockListViewAdapter$$InjectAdapter extends Binding<PaddockListViewAdapter>
		implements MembersInjector<PaddockListViewAdapter> {
	private Binding<DomainAsync> domainAsync;
	private Binding<User> user;
	private Binding<AlbumService> albumService;
	private Binding<AbstractItemViewAdapter> supertype;

	public PaddockListViewAdapter$$InjectAdapter() {
		// A null provide key with a "members/" key makes this a members-only binding, and false
		// marks it as not a singleton.
		super(null, "members/com.obnetec.app.ui.adapter.PaddockListViewAdapter", false, PaddockListViewAdapter.class);
	}

	@Override
	public void attach(Linker linker) {
		domainAsync = (Binding<DomainAsync>)linker.requestBinding("com.obnetec.app.domain.DomainAsync", PaddockListViewAdapter.class, getClass().getClassLoader());
		user = (Binding<User>)linker.requestBinding("com.obnetec.domain.model.User", PaddockListViewAdapter.class, getClass().getClassLoader());
		albumService = (Binding<AlbumService>)linker.requestBinding("com.obnetec.app.album.AlbumService", PaddockListViewAdapter.class, getClass().getClassLoader());
		// The superclass is requested by its members key, so its binding injects
		// AbstractItemViewAdapter's own fields into this object instead of supplying a new
		// instance.
		supertype = (Binding<AbstractItemViewAdapter>)linker.requestBinding("members/com.obnetec.app.ui.adapter.AbstractItemViewAdapter", PaddockListViewAdapter.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(domainAsync);
		injectMembersBindings.add(user);
		injectMembersBindings.add(albumService);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(PaddockListViewAdapter object) {
		object.domainAsync = domainAsync.get();
		object.user = user.get();
		object.albumService = albumService.get();
		// The superclass fields are injected after this class's three fields, into the same
		// object.
		supertype.injectMembers(object);
	}

}
