/*
 * Keyed element collection that can be combined, reduced by key, searched and folded.
 */
package app.context;

public interface CoroutineContext {

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key key);

    Object fold(Object initial, O2.e_2 operation);

    Element get(Key key);
}
