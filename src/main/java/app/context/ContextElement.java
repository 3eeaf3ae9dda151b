/*
 * Base for context elements that carry their own key: getKey returns it, fold hands the initial
 * value and this element to the operation once, and plus, minusKey and get delegate to a.a_2.
 */
package app.context;

public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return a.a_2.V(this, context);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return a.a_2.T(this, key);
    }

    @Override
    public final Object fold(Object obj, O2.e_2 function2) {
        return function2.invoke(obj, this);
    }

    @Override
    public Element get(Key key) {
        return a.a_2.D(this, key);
    }

}
