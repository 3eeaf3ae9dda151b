/*
 * Guards a continuation against being resumed twice. The volatile result field moves by
 * compare-and-set either from UNDECIDED to a stored value, or from COROUTINE_SUSPENDED to RESUMED
 * while the value is forwarded to the delegate; any other state rejects the call. Context and
 * caller frame come from the delegate.
 */
package app.context;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class SafeResume implements Continuation, CoroutineStackFrame {

    /**
     * newUpdater needs a volatile field with exactly this name, so renaming result or dropping
     * volatile makes class initialisation fail.
     */
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeResume.class, Object.class, "result");

    public final Continuation delegate;

    private volatile Object result;

    public SafeResume(Continuation suspend) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        this.delegate = suspend;
        // Starting at COROUTINE_SUSPENDED means the first resumeWith takes the forwarding branch.
        this.result = singletons;
    }


    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object obj) {
        while (true) {
            Object currentResult = this.result;
            CoroutineSingletons singletons = CoroutineSingletons.UNDECIDED;
            if (currentResult == singletons) {
                AtomicReferenceFieldUpdater resultUpdater = RESULT_UPDATER;
                // A failed compare-and-set retries while the state is unchanged; once another
                // thread changed it, break re-reads it in the outer loop.
                while (true) {
                    if (resultUpdater.compareAndSet(this, singletons, obj)) {
                        return;
                    }
                    if (resultUpdater.get(this) != singletons) {
                        break;
                    }
                }
            } else {

                CoroutineSingletons singletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (currentResult == singletons2) {
                    AtomicReferenceFieldUpdater resultUpdater2 = RESULT_UPDATER;
                    while (true) {
                        if (resultUpdater2.compareAndSet(this, singletons2, CoroutineSingletons.RESUMED)) {
                            this.delegate.resumeWith(obj);
                            return;
                        } else if (resultUpdater2.get(this) != singletons2) {
                            break;
                        }
                    }
                } else {
                    // Example: a second resumeWith finds RESUMED, matches neither sentinel and
                    // throws here.
                    throw new IllegalStateException("Already resumed");
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }
}
