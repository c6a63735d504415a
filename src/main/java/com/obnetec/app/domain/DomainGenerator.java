/*
 * Computes a map bounding box over a collection of items and holds a bounded thread pool for
 * background work. getBounds takes every vertex of each Pasture's shape and the single coordinate
 * of each other item, and falls back to a fixed box when nothing was included.
 */
package com.obnetec.app.domain;

import com.obnetec.api.model.Item;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DomainGenerator {
    User user;

    public DomainGenerator(User user) {
        this.user = user;
    }

    /**
     * Pool sizes scale with the processor count: with 4 processors the pool keeps 5 core threads
     * and may grow to 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 5;//5 minutes

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Because the queue holds up to 10240 tasks, threads beyond the core count start only once it
     * is full; after that, with the maximum reached, ThreadPoolExecutor's default policy rejects
     * new tasks.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE =
            new LinkedBlockingQueue<>(10240);

    private static final Executor CONTENT_GENERATOR_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.MINUTES, WORK_QUEUE, THREAD_FACTORY);

    public static final String CLASS_NAME = DomainGenerator.class.getName();

    public static <T extends Item> LatLngBounds getBounds(Collection<T> items) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean empty = true;
        for (T item : items) {
            if (item instanceof Pasture) {
                Pasture pasture = (Pasture) item;
                List<LatLng> shape = pasture.getLatLngs();
                for (LatLng lngLat : shape) {
                    builder.include(lngLat);
                    empty = false;
                }
            } else if (item.getLatitude() == 0 || item.getLongitude() == 0) {
                continue;
            } else {
                empty = false;
                LatLng point = new LatLng(item.getLatitude(), item.getLongitude());
                builder.include(point);
            }
        }

        // LatLngBounds.Builder.build throws when no point was included, so the two fixed corners
        // keep build valid for an empty collection, empty shapes or only zero coordinates.
        if (empty) {
            builder.include(new LatLng(-10.4d, 113d));
            builder.include(new LatLng(-43.4d, 153.5d));
        }
        LatLngBounds bounds = builder.build();
        return bounds;
    }
}
