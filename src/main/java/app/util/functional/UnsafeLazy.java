/*
 * Caches the initializer's result on first use like SynchronizedLazy, but with no lock and no
 * volatile field, so concurrent callers may each run the initializer or see stale values.
 */
package app.util.functional;

import java.io.Serializable;

public final class UnsafeLazy implements C2.b_2, Serializable {
    public O2.a_2 initializer;
    public Object _value;

    @Override
    public final Object getValue() {
        if (this._value == C2.i.a) {
            O2.a_2 initializer = this.initializer;
            P2.i.b(initializer);
            this._value = initializer.a();
            this.initializer = null;
        }
        return this._value;
    }

    @Override
    public final String toString() {
        return this._value != C2.i.a ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
