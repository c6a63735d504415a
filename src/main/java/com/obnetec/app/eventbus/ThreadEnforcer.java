package com.obnetec.app.eventbus;

/**
 * Checks that a {@link Bus} is used on an allowed thread; called on each register, unregister and
 * post.
 */
public interface ThreadEnforcer {

    void enforce(Bus bus);

    /** Allows every thread. */
    ThreadEnforcer ANY = new ThreadEnforcer() {
        @Override
        public void enforce(Bus bus) {
        }
    };
}
