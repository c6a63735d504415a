/*
 * Tags each thread as a sync or normal thread through a thread-local value: setSyncThread marks
 * the calling thread, isSyncThread checks it, and remove clears it.
 */
package com.obnetec.app.sync;

public class ThreadTypes {
    private static ThreadLocal<Types> SYNC_THREAD = new ThreadLocal<Types>() {
        Types types;

        @Override
        protected Types initialValue() {
            return types;
        }
    };


    public static boolean isSyncThread() {
        return SYNC_THREAD.get() == Types.SYNC;
    }

    public static void setSyncThread(Types type) {
        SYNC_THREAD.set(type);
    }

    public static void remove(){
        SYNC_THREAD.remove();
    }

    public enum Types {
        SYNC, NORMAL
    }
}
