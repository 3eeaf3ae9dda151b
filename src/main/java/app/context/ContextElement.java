/*
 * Base for context elements that carry their own key: getKey returns it, fold hands the initial
 * value and this element to the operation once, and plus, minusKey and get delegate to the
 * CoroutineContext default implementations.
 */
package app.context;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.DefaultImpls.plus(this, context);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public Element get(Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

}
