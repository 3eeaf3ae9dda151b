/*
 * Computes a value on the first getValue call and caches it, using double-checked locking. The
 * volatile _value is read without the lock; only while it still equals C2.i.a does a caller lock
 * on the instance, recheck, run the initializer and publish the result.
 */
package app.util.functional;

import java.io.Serializable;

public final class SynchronizedLazy implements C2.b_2, Serializable {
    public O2.a_2 initializer;
    public volatile Object _value;
    public final Object lock;

    public SynchronizedLazy(O2.a_2 initializer) {
        P2.i.e(initializer, "initializer");
        this.initializer = initializer;
        this._value = C2.i.a;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object obj = this._value;
        C2.i uninitialized = C2.i.a;
        if (obj != uninitialized) {
            return obj;
        }
        synchronized (this.lock) {
            obj = this._value;
            if (obj == uninitialized) {
                O2.a_2 initializer = this.initializer;
                P2.i.b(initializer);
                obj = initializer.a();
                this._value = obj;
                // The initializer is dropped after its one run so that what it captured can be
                // collected; once _value differs from C2.i.a, the initializer is not read again.
                this.initializer = null;
            }
        }
        return obj;
    }

    @Override
    public final String toString() {
        return this._value != C2.i.a ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
