/*
 * Holds a VpnConnectCoordinator and, run as a two-argument suspend lambda in a CoroutineScope,
 * calls stop() on its container's vpnTunnelManager and returns a new Result. create binds a new
 * job to the given scope, and invoke creates one and runs it right away with Unit, with no
 * suspension point in between.
 */
package store.vpnvendor.vpnclient.vpn;

import app.util.functional.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StopWatchdogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnConnectCoordinator owner;

    public StopWatchdogJob(VpnConnectCoordinator vpnConnectCoordinator, Continuation completion) {
        super(2, completion);
        this.owner = vpnConnectCoordinator;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StopWatchdogJob job = new StopWatchdogJob(this.owner, completion);
        job.scope = value;
        return job;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StopWatchdogJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        // Stops at once by rethrowing if the job was resumed with a failure.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            ((VpnTunnelManager) this.owner.container.vpnTunnelManager).stop();
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            // A throw from stop() becomes the failure inside the returned Result instead of
            // propagating to the caller.
            outcome = ResultKt.createFailure(th);
        }
        return new Result(outcome);
    }
}
