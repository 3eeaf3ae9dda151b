/*
 * Folds one element into an accumulator: kind 0 builds display text and other kinds build a
 * CombinedContext chain, so acc and element must match the kind or the casts fail.
 */
package app.context;

/**
 * Fold operation over context elements: kind 0 joins the elements into a string,
 * any other kind adds an element to a context, keeping the interceptor last.
 */
public final class ContextFolder implements O2.e_2 {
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
                P2.i.e(text, "acc");
                P2.i.e(item, "element");
                // Example: acc "" with element A gives "A", then acc "A" with B gives "A, B", so
                // no separator ever leads.
                return text.length() == 0 ? item.toString() : text + ", " + item;
            }
            default: {
                Element result = (Element) element;
                CoroutineContext context = (CoroutineContext) acc;

                P2.i.e(context, "acc");
                P2.i.e(result, "element");

                // Removing the element's key first makes a duplicate key replace the older entry
                // instead of appearing twice.
                CoroutineContext minusKey = context.minusKey(result.getKey());
                EmptyContext emptyCoroutineContext2 = EmptyContext.INSTANCE;

                // If acc held only that key, the element is returned alone without a wrapper.
                if (minusKey == emptyCoroutineContext2) {
                    return result;
                }

                InterceptorKey interceptorKey = InterceptorKey.INSTANCE;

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
