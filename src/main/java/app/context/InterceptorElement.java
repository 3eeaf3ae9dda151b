/*
 * Element type stored under InterceptorKey and cast to by ContextFolder.
 */
package app.context;

import kotlin.coroutines.CoroutineContext.Element;

public interface InterceptorElement extends Element {

    public static final int VALUE = 0;
}
