/*
 * Keyed element collection that can be combined, reduced by key, searched and folded.
 */
package app.context;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

public interface CoroutineContext {

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key key);

    Object fold(Object initial, Function2 operation);

    Element get(Key key);
}
