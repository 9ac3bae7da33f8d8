/*
 * Builds androidx object pools that create a fresh instance through a Factory whenever the
 * underlying pool is empty, and that can reset instances on release. Every helper funnels into
 * wrapWithReset, which wraps a SimplePool or SynchronizedPool in a FactoryPool. Its acquire and
 * release toggle the ReleaseGuard of Poolable objects so that a released instance can be detected.
 * List pools clear each list as it is returned, so an acquired list starts empty.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    public static final String TAG = "FactoryPools";
    public static final int DEFAULT_POOL_SIZE = 20;

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> simplePool(int size, @NonNull Factory<T> factory) {
        // SimplePool does no locking, so this variant suits a single thread; synchronizedPool puts
        // the same logic around a SynchronizedPool.
        return wrap(new Pools.SimplePool<>(size), factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> synchronizedPool(int size, @NonNull Factory<T> factory) {
        return wrap(new Pools.SynchronizedPool<>(size), factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool() {
        return createListPoolOfSize(DEFAULT_POOL_SIZE);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPoolOfSize(int size) {
        // Synchronized, holding at most size spare lists; lists released beyond that are not kept.
        return wrapWithReset(new Pools.SynchronizedPool<>(size), new Factory<List<T>>() {
            @NonNull
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                object.clear();
            }
        });
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> wrap(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return wrapWithReset(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> wrapWithReset(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPools.FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Resetter<T> noOpResetter() {
        // A single shared instance serves every type, since its reset ignores the argument; the
        // cast is unchecked.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty pool yields null, which triggers creation; the log call runs only when
            // VERBOSE (2) logging is enabled for the tag.
            Object result = this.pool.acquire();
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            if (result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) result).getGuard().setReleased(false);
            }

            return (T) result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The guard is marked released before the reset and before the pool takes the
            // instance, so it stays marked even when a full pool refuses it and release returns
            // false.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getGuard().setReleased(true);
            }

            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public interface Poolable {

        @NonNull
        ReleaseGuard getGuard();
    }

    public interface Factory<T> {

        T create();
    }

    public static final Resetter<Object> NO_OP_RESETTER;

    static {
        NO_OP_RESETTER = new Resetter<Object>() {
            @Override
            public void reset(@NonNull Object object) {
            }
        };
    }
}
