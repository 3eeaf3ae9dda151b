/*
 * Everything TaggedHolder.decide weighs for one failover decision: the auth mode, the session,
 * what triggered the check, the egress and tunnel signals, the network and doze state, the hop
 * history, dead nodes and pool probes, and the pinned, preferred and requested node counts.
 */
package failover

import app.vpn.failover.AuthState
import app.vpn.failover.DeadNode
import app.vpn.failover.EgressSignal
import app.vpn.failover.HopHistory
import app.vpn.failover.PoolProbeState
import app.vpn.failover.ProbeTrigger
import app.vpn.failover.TunnelState

class FailoverInput(
    val mode: AuthState,
    val session: Session,
    val trigger: ProbeTrigger,
    val egress: EgressSignal,
    val tunnel: TunnelState,
    val dozing: Boolean,
    val network: Network,
    val history: HopHistory,
    val deadNodes: List<DeadNode>,
    val probes: PoolProbeState,
    val pinnedNodes: List<Int>,
    val preferredNode: Int?,
    val requestedCount: Int?
) {
    class Session(val active: Boolean, val frozen: Boolean, val generation: Long)

    class Network(val available: Boolean)
}
