package com.obnetec.app.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers each posted event, synchronously on the posting thread, to every {@link Subscribe}
 * method registered for the event's class. A subscriber method is public, takes one argument (the
 * event class) and is found on the registered object's class.
 */
public class Bus {

    private final ThreadEnforcer enforcer;
    private final String identifier;

    /** Handlers by event class. */
    private final ConcurrentMap<Class<?>, Set<Handler>> handlersByType = new ConcurrentHashMap<>();

    public Bus() {
        this(ThreadEnforcer.ANY, "default");
    }

    public Bus(ThreadEnforcer enforcer, String identifier) {
        this.enforcer = enforcer;
        this.identifier = identifier;
    }

    public void register(Object object) {
        enforcer.enforce(this);
        for (Handler handler : findHandlers(object)) {
            Set<Handler> handlers = handlersByType.get(handler.eventType);
            if (handlers == null) {
                Set<Handler> created = new CopyOnWriteArraySet<>();
                handlers = handlersByType.putIfAbsent(handler.eventType, created);
                if (handlers == null) {
                    handlers = created;
                }
            }
            handlers.add(handler);
        }
    }

    public void unregister(Object object) {
        enforcer.enforce(this);
        for (Handler handler : findHandlers(object)) {
            Set<Handler> handlers = handlersByType.get(handler.eventType);
            if (handlers != null) {
                for (Handler registered : handlers) {
                    if (registered.equals(handler)) {
                        // an unregistered handler gets nothing more, even from a post already
                        // running
                        registered.valid = false;
                        handlers.remove(registered);
                    }
                }
            }
        }
    }

    public void post(Object event) {
        enforcer.enforce(this);
        Set<Handler> handlers = handlersByType.get(event.getClass());
        if (handlers == null) {
            return;
        }
        for (Handler handler : handlers) {
            if (handler.valid) {
                handler.handle(event);
            }
        }
    }

    private static List<Handler> findHandlers(Object object) {
        List<Handler> handlers = new ArrayList<>();
        for (Method method : object.getClass().getMethods()) {
            if (!method.isBridge() && method.getParameterTypes().length == 1
                    && method.isAnnotationPresent(Subscribe.class)) {
                method.setAccessible(true);
                handlers.add(new Handler(object, method, method.getParameterTypes()[0]));
            }
        }
        return handlers;
    }

    @Override
    public String toString() {
        return "[Bus \"" + identifier + "\"]";
    }

    private static final class Handler {
        final Object target;
        final Method method;
        final Class<?> eventType;
        volatile boolean valid = true;

        Handler(Object target, Method method, Class<?> eventType) {
            this.target = target;
            this.method = method;
            this.eventType = eventType;
        }

        void handle(Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Could not dispatch event " + event + " to " + method, cause);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Handler)) {
                return false;
            }
            Handler other = (Handler) o;
            return target == other.target && method.equals(other.method);
        }

        @Override
        public int hashCode() {
            return 31 * System.identityHashCode(target) + method.hashCode();
        }
    }
}
