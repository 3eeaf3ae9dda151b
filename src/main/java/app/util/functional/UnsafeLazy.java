/*
 * Caches the initializer's result on first use like SynchronizedLazy, but with no lock and no
 * volatile field, so concurrent callers may each run the initializer or see stale values.
 */
package app.util.functional;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UnsafeLazy implements Lazy, Serializable {
    public Function0 initializer;
    public Object _value = UNINITIALIZED_VALUE.INSTANCE;

    @Override
    public final Object getValue() {
        if (this._value == UNINITIALIZED_VALUE.INSTANCE) {
            Function0 initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);
            this._value = initializer.invoke();
            this.initializer = null;
        }
        return this._value;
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
