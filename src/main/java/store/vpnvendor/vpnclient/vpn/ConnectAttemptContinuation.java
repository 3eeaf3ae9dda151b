/*
 * Keeps the state of a suspended TunnelManager.attemptNode call in its fields, carrying values
 * such as attempt, retries and startTime between resumptions.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ConnectAttemptContinuation extends ContinuationImpl {
    public int attempt;
    public int retries;
    public long startTime;

    public Object arg0;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object arg4;
    public Object result;
    public int resumeState;
    public Function0 outcome;
    public int step;
    public final TunnelManager owner;

    public ConnectAttemptContinuation(
        TunnelManager owner,
        Continuation continuation
    ) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The result is stored and the top bit of resumeState is set. Then attemptNode is
        // re-entered with this continuation as its last argument.
        this.resumeState |= Integer.MIN_VALUE;
        return owner.attemptNode(
            null,
            null, null, null,
            0, 0,
            null, null, this
        );
    }
}
