/*
 * Empty context: plus returns the other context unchanged, minusKey returns itself, get always
 * returns null, and fold returns the initial value without calling the operation.
 */
package app.context;

import java.io.Serializable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext implements CoroutineContext, Serializable {

    /**
     * ContextFolder tests emptiness by identity against INSTANCE, so any other instance would not
     * count as empty.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public Element get(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }
}
