/*
 * Creates model objects without running their constructors, then stamps each one with a fresh
 * random uuid and the current time. Each model class gets its own Instantiator, built on first use
 * and kept in a shared concurrent cache, so the reflective setter lookups run once per class. The
 * Instantiator allocates the bare object and then calls the uuid and creation setters it found by
 * walking the class hierarchy. Both setters are optional: when a class declares neither, the
 * object comes back with only default field values. Two helpers wrap create for the picture and
 * pasture models.
 */
package com.obnetec.domain.model;

import android.content.Context;

import com.obnetec.domain.model.media.AssetPictures;
import com.obnetec.domain.model.place.Pasture;
import com.google.gson.internal.UnsafeAllocator;

import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AssetFactory {

    Context context;

    /**
     * Single shared instance, made possible by the private constructor; create reaches the cache
     * through it.
     */
    public static final AssetFactory INSTANCE = new AssetFactory();

    /**
     * Maps each model class to its Instantiator. It is concurrent so that lookups from several
     * threads need no extra locking.
     */
    protected ConcurrentHashMap<Class<?>, Instantiator<?>> cache = new ConcurrentHashMap<>();

    private AssetFactory() {}

    /**
     * Instantiate some class without calling its constructor, then set a random uuid and the
     * creation time when the class (or one of its super classes) declares the matching setters.
     */
    public static <T> T create(Class<T> modelClass) {
        // The unchecked cast holds because each entry is stored under its own class at the put
        // below.
        Instantiator<T> instantiator = (Instantiator<T>) AssetFactory.INSTANCE.cache.get(modelClass);

        // On a miss the Instantiator is built and cached. Two threads racing here may each build
        // one; the later put simply replaces the earlier, and both instances behave the same.
        if (instantiator == null) {
            instantiator = new Instantiator<>(modelClass);
            AssetFactory.INSTANCE.cache.put(modelClass, instantiator);
        }

        // Class.cast checks the result against modelClass at runtime.
        return modelClass.cast(instantiator.newInstance());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private static class Instantiator<T> {

        private final Class<T> type;
        private final UnsafeAllocator allocator;
        private final Method setUuid;
        private final Method setCreated;
        private final Method setCreator;


        /**
         * Resolves the allocator and the setters once. Any setter may be null when no class in the
         * hierarchy declares it with the exact parameter type.
         */
        public Instantiator(Class<T> type) {
            this.type = type;
            this.allocator = UnsafeAllocator.create();
            this.setUuid = getSetUuidMethod(type);
            this.setCreated = getSetCreatedMethod(type);
            this.setCreator = getSetCreatorMethod(type);
        }

        public T newInstance() {
            try {
                // The allocator skips constructors, so field initialisers do not run and fields
                // start at null, 0 or false until the setters below fill them.
                final T instance = this.allocator.newInstance(this.type);
                if (this.setUuid != null) {
                    this.setUuid.invoke(instance, UUID.randomUUID().toString());
                }
                if (this.setCreated != null) {
                    // Creation time is milliseconds since the epoch, passed boxed to a setter that
                    // takes primitive long.
                    this.setCreated.invoke(instance, new Date().getTime());
                }
                return instance;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private Method getNewInstanceMethod() {
            try {
                final Method newInstanceMethod = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, long.class);
                newInstanceMethod.setAccessible(true);
                return newInstanceMethod;
            } catch (RuntimeException e) {
                throw e;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Checks the type itself first, then each superclass up to Object, and returns the first
         * declared setUuid(String), or null. For C extends B, with setUuid declared only in B, the
         * loop tests B, finds it and stops.
         */
        private Method getSetUuidMethod(Class type) {
            try {
                Method setUuidMethod = getDeclaredMethod(type, "setUuid", String.class);
                //if not found try getting it from the super class
                if(setUuidMethod == null) {
                    Class superClass = type.getSuperclass();
                    while(superClass != null) {
                        setUuidMethod = getDeclaredMethod(superClass, "setUuid", String.class);
                        if(setUuidMethod != null) {
                            // Makes the superclass setter callable even when it is not public.
                            setUuidMethod.setAccessible(true);
                            break;
                        }
                        superClass = superClass.getSuperclass();
                    }
                }
                return setUuidMethod;
            } catch (RuntimeException e) {
                throw e;
            }
        }

        /**
         * Class.getDeclaredMethod sees only methods declared directly on that class, of any
         * visibility, and not inherited ones. Returning null instead of throwing is what lets the
         * callers' loops move on to the superclass.
         */
        private Method getDeclaredMethod(Class type, String methodName, Class... parameterType) {
            Method declaredMethod = null;
            try {
                declaredMethod = type.getDeclaredMethod(methodName, parameterType);
            } catch (NoSuchMethodException nsme) { }
            return declaredMethod;
        }

        private Method getSetCreatedMethod(Class type) {
            try {
                // The parameter must be primitive long: a setCreated(Long) would not match and
                // would be treated as absent.
                Method setCreated =  getDeclaredMethod(type, "setCreated", long.class);

                //if not found try getting it from the super class
                if(setCreated == null) {
                    Class superClass = type.getSuperclass();
                    while(superClass != null) {
                        setCreated = getDeclaredMethod(superClass, "setCreated", long.class);
                        if(setCreated != null) {
                            setCreated.setAccessible(true);
                            break;
                        }
                        superClass = superClass.getSuperclass();
                    }
                }
                return setCreated;
            } catch (RuntimeException e) {
                throw e;
            }
        }

        /**
         * Same hierarchy walk as for the uuid setter, looking for setCreator(String).
         */
        private Method getSetCreatorMethod(Class type) {
            try {
                Method setCreator = getDeclaredMethod(type, "setCreator", String.class);

                //if not found try getting it from the super class
                if(setCreator == null) {
                    Class superClass = type.getSuperclass();
                    while(superClass != null) {
                        setCreator = getDeclaredMethod(superClass, "setCreator", String.class);
                        if(setCreator != null) {
                            setCreator.setAccessible(true);
                            break;
                        }
                        superClass = superClass.getSuperclass();
                    }
                }
                return setCreator;
            } catch (RuntimeException e) {
                throw e;
            }
        }

        private Long findConstructorIdForJavaLangObjectConstructor() {
            try {
                final Method newInstanceMethod = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                newInstanceMethod.setAccessible(true);
                return (Long) newInstanceMethod.invoke(null, Object.class);
            } catch (RuntimeException e) {
                throw e;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static AssetPictures createAssetPictures() {
        return AssetFactory.create(AssetPictures.class);
    }

    public static Pasture createPasture() {
        return AssetFactory.create(Pasture.class);
    }
}
