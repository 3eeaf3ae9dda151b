/*
 * Drives the failover decision directly with hand-built inputs and checks the outcome it returns.
 * decide fills every FailoverInput field with a default, an active session whose egress check
 * failed on every target with a streak of 2, so each test changes only the fields it examines. The
 * tests walk the decision in the order its assertions show: mode and session, then the stay,
 * freeze, wait and doze exits, anti-flap holds, node exclusion and pool exhaustion, the attempt
 * budget, and finally the failover reason.
 */
package app.vpn.failover

import app.compat.TaggedHolder
import failover.FailoverInput
import org.junit.Assert.assertEquals
import org.junit.Test
import store.vpnvendor.vpnclient.vpn.FailoverBudget

/** The failover decision, reached as the app builds it: FailoverController(TaggedHolder(7)). */
class FailoverDecisionTest {
    private val controller = FailoverController(TaggedHolder(7))
    private val now = 10_000_000L
    private val healthy = EgressSignal(true, true, null, 0, false)
    /**
     * The default egress: both flags false, every target failed, a streak of 2 and the last flag
     * true; with the other defaults it leads to a Failover.
     */
    private val down = EgressSignal(false, false, ProbeFailure.ALL_TARGETS_FAILED, 2, true)

    /**
     * PoolProbeState gets a probe time one second before now only when probes are given; with none
     * it has neither results nor a time.
     */
    private fun decide(
        mode: AuthState = AuthState.ACTIVE,
        session: FailoverInput.Session = FailoverInput.Session(true, false, 1L),
        trigger: ProbeTrigger = ProbeTrigger.EGRESS_FAIL,
        egress: EgressSignal = down,
        tunnel: TunnelState = TunnelState(true, true),
        dozing: Boolean = false,
        network: Boolean = true,
        history: HopHistory = HopHistory(emptyList(), null, null),
        dead: List<DeadNode> = emptyList(),
        probes: Map<Int, Boolean>? = null,
        pinned: List<Int> = emptyList(),
        preferred: Int? = null,
        requested: Int? = null,
    ) = controller.probeSource.decide(
        FailoverInput(
            mode, session, trigger, egress, tunnel, dozing, FailoverInput.Network(network), history, dead,
            PoolProbeState(probes ?: emptyMap(), if (probes == null) null else now - 1_000L, 1L),
            pinned, preferred, requested
        ),
        now
    )

    @Test
    fun modeAndSessionEndTheDecisionFirst() {
        assertEquals(Authenticate(), decide(mode = AuthState.AUTH_REQUIRED))
        assertEquals(Inactive(), decide(mode = AuthState.INACTIVE))
        // A session whose first flag is false ends as Inactive even with an ACTIVE mode.
        assertEquals(Inactive(), decide(session = FailoverInput.Session(false, false, 1L)))
    }

    @Test
    fun automaticTriggersStayFreezeOrWait() {
        assertEquals(StayConnected("egress_ok", false), decide(egress = healthy))
        assertEquals(StayConnected("egress_partial", true), decide(egress = EgressSignal(true, false, null, 0, false)))
        assertEquals(Freeze(), decide(session = FailoverInput.Session(true, true, 1L)))
        // Egress down but not yet confirmed: retried at once below the streak, then after 10 s.
        assertEquals(WaitEgress(0L), decide(egress = EgressSignal(false, false, null, 1, false)))
        assertEquals(WaitEgress(10_000L), decide(egress = EgressSignal(false, false, null, 2, false)))
        assertEquals(WaitDoze(), decide(dozing = true))
        assertEquals(WaitNetwork(), decide(network = false))
        // A manual trigger skips the stay, freeze and doze exits but still waits for a network.
        assertEquals(FailoverReason.MANUAL, (decide(trigger = ProbeTrigger.MANUAL, egress = healthy, dozing = true) as Failover).reason)
        assertEquals(WaitNetwork(), decide(trigger = ProbeTrigger.MANUAL, network = false))
    }

    @Test
    fun antiFlapHoldsAutomaticHops() {
        // A hold time still ahead of now is returned unchanged, with reason anti_flap_hold.
        assertEquals(Hold("anti_flap_hold", now + 5L), decide(history = HopHistory(emptyList(), now + 5L, null)))
        val hops = listOf(now - 600_000L, now - 300_000L, now - 1_000L)
        // Three hops inside the last 600,000 ms reach the limit, and the hold runs until 600,000
        // ms past now.
        assertEquals(Hold("anti_flap_limit", now + 600_000L), decide(history = HopHistory(hops, null, null)))
        // A recent stable reset starts the window after the first two hops.
        assertEquals(FailoverReason.EGRESS, (decide(history = HopHistory(hops, null, now - 200_000L)) as Failover).reason)
        // A NETWORK_RESTORED trigger is not held by the same three hops.
        assertEquals(FailoverReason.EGRESS, (decide(trigger = ProbeTrigger.NETWORK_RESTORED, history = HopHistory(hops, null, null)) as Failover).reason)
    }

    @Test
    fun nodeSetsAndPoolExhaustion() {
        val dead = listOf(
            DeadNode(4, DeadNodeReason.EGRESS_FAIL, now - 60_000L, now - 60_000L, 1, 1L),
            DeadNode(5, DeadNodeReason.EGRESS_FAIL, now - 1_000_000L, now - 1_000_000L, 1, 1L),
            DeadNode(6, DeadNodeReason.UDP_UNREACHABLE, now - 60_000L, now - 60_000L, 1, 2L)
        )
        // Node 2 probed down, node 3 is the preferred one and node 4 died a minute ago, so those
        // three are left out. Node 5 died 1,000,000 ms ago and node 6 carries 2L where the inputs
        // carry 1L; neither is left out. Node 1, probed up, is the only one preferred.
        val decision = decide(dead = dead, probes = mapOf(1 to true, 2 to false, 3 to true, 4 to true), preferred = 3) as Failover
        assertEquals(listOf(2, 3, 4), decision.excludeServerIds)
        assertEquals(listOf(1), decision.preferredServerIds)
        assertEquals(PoolExhausted(), decide(probes = mapOf(1 to false, 2 to false)))
        // Pinning narrows the pool to node 1, which probed down; node 2's good probe does not
        // count.
        assertEquals(PoolExhausted(), decide(probes = mapOf(1 to false, 2 to true), pinned = listOf(1)))
        // With no probes, pinning only the preferred node leaves nothing to try.
        assertEquals(PoolExhausted(), decide(pinned = listOf(7), preferred = 7))
    }

    @Test
    fun budgetLimitsTheAttempts() {
        fun failover(trigger: ProbeTrigger = ProbeTrigger.EGRESS_FAIL, pinned: List<Int> = emptyList(), requested: Int? = null) =
            decide(trigger = trigger, pinned = pinned, requested = requested) as Failover
        assertEquals(FailoverBudget.DEFAULT, failover().budget)
        assertEquals(3, failover().maxAttempts)
        assertEquals(FailoverBudget.EXTENDED, failover(ProbeTrigger.MANUAL).budget)
        assertEquals(4, failover(ProbeTrigger.MANUAL).maxAttempts)
        // A requested count lowers the attempts, but 9 is cut back to the default's 3; pinned
        // nodes cap them too, five leaving 3 and one leaving 1.
        assertEquals(2, failover(requested = 2).maxAttempts)
        assertEquals(3, failover(requested = 9).maxAttempts)
        assertEquals(3, failover(pinned = listOf(1, 2, 3, 4, 5)).maxAttempts)
        assertEquals(1, failover(pinned = listOf(1)).maxAttempts)
    }

    @Test
    fun reasonFollowsTunnelThenTrigger() {
        fun reason(tunnel: TunnelState, trigger: ProbeTrigger = ProbeTrigger.EGRESS_FAIL) =
            (decide(tunnel = tunnel, trigger = trigger) as Failover).reason
        // The tunnel's first flag is checked before its second, and both before the trigger.
        assertEquals(FailoverReason.TUNNEL, reason(TunnelState(false, true)))
        assertEquals(FailoverReason.HANDSHAKE, reason(TunnelState(true, false)))
        assertEquals(FailoverReason.NODE_UNREACHABLE, reason(TunnelState(true, true), ProbeTrigger.NODE_UNREACHABLE))
        assertEquals(FailoverReason.EGRESS, reason(TunnelState(true, true)))
    }
}
