package com.obnetec.app.ui.dialog;

import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.domain.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing injectable members from the {@code com.obnetec.app.ui.dialog.PregnancyDialog}
 * class.
 */
public final class PregnancyDialog$$InjectAdapter extends Binding<PregnancyDialog> implements MembersInjector<PregnancyDialog>, Provider<PregnancyDialog> {
    /**
     * Filled in attach(), which must run before injectMembers or get().
     */
    private Binding<User> user;
    private Binding<MobStateService> mobStateService;

    public PregnancyDialog$$InjectAdapter() {
        // The key is the class name for provisioning and "members/" plus the class name for member
        // injection. The false flag marks the binding as not a singleton.
        super("com.obnetec.app.ui.dialog.PregnancyDialog", "members/com.obnetec.app.ui.dialog.PregnancyDialog", false, PregnancyDialog.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Looks up bindings by fully qualified type name, so these strings must match the injected
        // field types.
        user = (Binding<User>) linker.requestBinding("com.obnetec.domain.model.User", PregnancyDialog.class, getClass().getClassLoader());
        mobStateService = (Binding<MobStateService>) linker.requestBinding("com.obnetec.app.services.mob.MobStateService", PregnancyDialog.class, getClass().getClassLoader());
    }

    /**
     * Used internally to obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are reported as member-injection dependencies, because they are set on fields
        // rather than passed to a constructor.
        injectMembersBindings.add(user);
        injectMembersBindings.add(mobStateService);
    }

    /**
     * Returns the fully provisioned instance satisfying this binding.
     */
    @Override
    public PregnancyDialog get() {
        // Builds the activity directly and then fills its fields. An activity started by Android
        // is injected instead through ObnetecApplication in onCreate.
        PregnancyDialog result = new PregnancyDialog();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the {@code @Inject} annotated fields in the given instance.
     */
    @Override
    public void injectMembers(PregnancyDialog object) {
        object.user = user.get();
        object.mobStateService = mobStateService.get();
    }

}
