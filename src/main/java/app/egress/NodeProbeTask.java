/*
 * Wraps one TCP reachability check of a single node as a two-argument suspend block. create binds
 * a fresh copy to the given continuation, invoke casts the scope and runs that copy, and
 * invokeSuspend calls PortProbe.canConnect with the node's host and port.
 */
package app.egress;

import store.vpnvendor.vpnclient.panel.NodeInfo;
import store.vpnvendor.vpnclient.vpn.PortProbe;

// Checks whether a single candidate node accepts a TCP connection.
public final class NodeProbeTask extends I2.i implements O2.e_2 {
    public final NodeInfo node;

    public NodeProbeTask(NodeInfo nodeInfo, G2.d_2 continuation) {
        super(2, continuation);
        this.node = nodeInfo;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new NodeProbeTask(this.node, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NodeProbeTask) create((Z2.B) obj, (G2.d_2) obj2)).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        NodeInfo nodeInfo = this.node;
        String host = nodeInfo.getHost();
        // Passes the port, 4, the host and true to canConnect in that order, and returns the
        // result as the block's value.
        return PortProbe.canConnect(nodeInfo.getPort(), 4, host, true);
    }
}
