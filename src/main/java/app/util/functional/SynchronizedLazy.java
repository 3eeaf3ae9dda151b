/*
 * Computes a value on the first getValue call and caches it, using double-checked locking. The
 * volatile _value is read without the lock; only while it still equals UNINITIALIZED_VALUE does a
 * caller lock on the instance, recheck, run the initializer and publish the result.
 */
package app.util.functional;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazy implements Lazy, Serializable {
    public Function0 initializer;
    public volatile Object _value;
    public final Object lock;

    public SynchronizedLazy(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object obj = this._value;
        UNINITIALIZED_VALUE uninitialized = UNINITIALIZED_VALUE.INSTANCE;
        if (obj != uninitialized) {
            return obj;
        }
        synchronized (this.lock) {
            obj = this._value;
            if (obj == uninitialized) {
                Function0 initializer = this.initializer;
                Intrinsics.checkNotNull(initializer);
                obj = initializer.invoke();
                this._value = obj;
                // The initializer is dropped after its one run so that what it captured can be
                // collected; once _value differs from UNINITIALIZED_VALUE, the initializer is not
                // read again.
                this.initializer = null;
            }
        }
        return obj;
    }

    @Override
    public final boolean isInitialized() {
        return this._value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final String toString() {
        return this._value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
