/*
 * Folds one element into an accumulator: kind 0 builds display text and other kinds build a
 * CombinedContext chain, so acc and element must match the kind or the casts fail.
 */
package app.context;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fold operation over context elements: kind 0 joins the elements into a string,
 * any other kind adds an element to a context, keeping the interceptor last.
 */
public final class ContextFolder implements Function2 {
    public final int kind;

    public ContextFolder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object acc, Object element) {
        switch (this.kind) {
            case 0: {
                String text = (String) acc;
                Element item = (Element) element;
                Intrinsics.checkNotNullParameter(text, "acc");
                Intrinsics.checkNotNullParameter(item, "element");
                // Example: acc "" with element A gives "A", then acc "A" with B gives "A, B", so
                // no separator ever leads.
                return text.length() == 0 ? item.toString() : text + ", " + item;
            }
            default: {
                Element result = (Element) element;
                CoroutineContext context = (CoroutineContext) acc;

                Intrinsics.checkNotNullParameter(context, "acc");
                Intrinsics.checkNotNullParameter(result, "element");

                // Removing the element's key first makes a duplicate key replace the older entry
                // instead of appearing twice.
                CoroutineContext minusKey = context.minusKey(result.getKey());
                EmptyContext emptyCoroutineContext2 = EmptyContext.INSTANCE;

                // If acc held only that key, the element is returned alone without a wrapper.
                if (minusKey == emptyCoroutineContext2) {
                    return result;
                }

                ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;

                InterceptorElement interceptor = (InterceptorElement) minusKey.get(interceptorKey);

                if (interceptor == null) {
                    return new CombinedContext(result, minusKey);
                }

                CoroutineContext minusKey2 = minusKey.minusKey(interceptorKey);
                if (minusKey2 == emptyCoroutineContext2) {
                    return new CombinedContext(interceptor, result);
                }

                // Example: acc holding A and interceptor I, element B: minusKey2 is A, giving
                // CombinedContext(I, CombinedContext(B, A)).
                return new CombinedContext(interceptor, new CombinedContext(result, minusKey2));
            }
        }
    }
}
