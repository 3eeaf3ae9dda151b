/*
 * Wraps one TCP reachability check of a single node as a two-argument suspend block. create binds
 * a fresh copy to the given continuation, invoke casts the scope and runs that copy, and
 * invokeSuspend calls PortProbe.canConnect with the node's host and port.
 */
package app.egress;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import store.vpnvendor.vpnclient.panel.NodeInfo;
import store.vpnvendor.vpnclient.vpn.PortProbe;

// Checks whether a single candidate node accepts a TCP connection.
public final class NodeProbeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NodeInfo node;

    public NodeProbeTask(NodeInfo nodeInfo, Continuation continuation) {
        super(2, continuation);
        this.node = nodeInfo;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new NodeProbeTask(this.node, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NodeProbeTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        NodeInfo nodeInfo = this.node;
        String host = nodeInfo.getHost();
        // Passes the port, 4, the host and true to canConnect in that order, and returns the
        // result as the block's value.
        return PortProbe.canConnect(nodeInfo.getPort(), 4, host, true);
    }
}
