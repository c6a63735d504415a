/*
 * Checks that Bus delivers a posted event only to @Subscribe methods of currently registered
 * objects whose parameter is the event's class. The unannotated method, the unregistered listener
 * and the never-registered listener receive nothing. A second test checks that a handler runs on
 * the thread that posted the event.
 */
package com.obnetec.app.eventbus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BusTest {

    static class Changed {
    }

    static class Other {
    }

    public static class Listener {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void first(Changed event) {
            received.add("first");
        }

        @Subscribe
        public void second(Changed event) {
            received.add("second");
        }

        @Subscribe
        public void other(Other event) {
            received.add("other");
        }

        public void notAnnotated(Changed event) {
            received.add("notAnnotated");
        }
    }

    @Test
    public void eventReachesEveryRegisteredHandlerOfItsClassOnly() {
        Bus bus = new Bus(ThreadEnforcer.ANY, "test");
        Listener registered = new Listener();
        Listener unregistered = new Listener();
        Listener neverRegistered = new Listener();
        bus.register(registered);
        bus.register(unregistered);
        // Registering and then unregistering must leave no handler of this listener behind.
        bus.unregister(unregistered);

        bus.post(new Changed());

        // Sorting makes the check independent of the order in which the two handlers of the same
        // listener were called.
        registered.received.sort(null);
        assertEquals(List.of("first", "second"), registered.received);
        assertEquals(List.of(), unregistered.received);
        assertEquals(List.of(), neverRegistered.received);
    }

    @Test
    public void postFromAnotherThreadIsDeliveredOnIt() throws Exception {
        final Bus bus = new Bus(ThreadEnforcer.ANY, "test");
        final List<String> threads = new ArrayList<>();
        bus.register(new Object() {
            @Subscribe
            public void on(Other event) {
                threads.add(Thread.currentThread().getName());
            }
        });
        Thread poster = new Thread(() -> bus.post(new Other()), "poster");
        poster.start();
        // join waits for the post to finish, so the handler has already added to the list before
        // it is checked.
        poster.join();

        assertEquals(List.of("poster"), threads);
    }
}
