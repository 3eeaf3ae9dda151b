/*
 * Exercises keeping the VPN up against the panel served on the panel.port property. A test
 * connects through the screen, changes a node or the routing policy on the panel, or drives the
 * view model and the failover controller directly. It then waits for the connection state, the
 * active server, or the panel's hop and probe logs to answer. Each change records how to undo it,
 * and restoreStandIn posts those bodies after every test. Direct edits to the controller's hop
 * history or pending decision are made under its lock.
 */
package store.vpnvendor.vpnclient

import android.net.ConnectivityManager
import app.egress.ConnectionState
import app.egress.StateReason
import app.egress.VpnViewModel
import app.egress.egressFailover
import app.vpn.failover.Failover
import app.vpn.failover.FailoverReason
import app.vpn.failover.Hold
import app.vpn.failover.Inactive
import app.vpn.failover.ProbeTrigger
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.DatagramSocket
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.amnezia.awg.backend.Tunnel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.Shadows.shadowOf
import store.vpnvendor.vpnclient.vpn.FailoverBudget
import store.vpnvendor.vpnclient.vpn.ProbeResult
import store.vpnvendor.vpnclient.vpn.Verdict

/** Keeping the connection: egress checks and failover, the panel's answers, network changes, pool probes, restart. */
@RunWith(RobolectricTestRunner::class)
class KeepConnectionTest : Screen() {
    private val base = "http://127.0.0.1:" + System.getProperty("panel.port")
    private val http = OkHttpClient()
    /**
     * Each change's path with the body that restores it, in the order the changes were made.
     */
    private val changed = ArrayList<Pair<String, JsonObject>>()
    /** An egress check that reached no target. */
    private val down = ProbeResult(Verdict.DOWN, false, false, 0, 2, emptyList<Any>(), null, 10L)

    private fun post(path: String, body: JsonObject) =
        http.newCall(Request.Builder().url("$base/stand-in/$path").post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().close()

    /** Changes a field at the panel stand-in (a node's: egress, on_egress_fail, port; the routing policy's); @After puts it back. */
    private fun change(path: String, id: Int?, field: String, value: Any?, restore: Any?) {
        // server_id is added only when an id is given; the policy is changed with id null.
        fun body(v: Any?) = JsonObject().apply { id?.let { addProperty("server_id", it) }; add(field, Gson().toJsonTree(v)) }
        post(path, body(value))
        // The restore body is recorded right after the change, so a test failing later still gets
        // it undone.
        changed += path to body(restore)
    }

    private fun node(id: Int, field: String, value: Any?, restore: Any?) = change("node", id, field, value, restore)

    private fun standInLog(): JsonObject = http.newCall(Request.Builder().url("$base/stand-in/log").build()).execute()
        .use { Gson().fromJson(it.body.string(), JsonObject::class.java) }

    @After
    fun restoreStandIn() {
        // Restores run in the order of the changes, so a field changed twice ends at the value its
        // last restore sets.
        for ((path, c) in changed) post(path, c)
    }

    /**
     * Throws if no activity is current, so tests call it only after the screen has started.
     */
    private fun vm(): VpnViewModel = current!!.getViewModel()
    /**
     * Throws while no config is active, so it is read only once a connect has chosen a server.
     */
    private fun serverId() = app.container.tunnelConnector.activeConfig()!!.serverId!!

    @Test
    fun aDeadEgressIsConfirmedThenReplacedByAnotherNodeAndTheHopReported() {
        connected()
        val dead = serverId()
        // The connected node loses egress; true is put back after the test.
        node(dead, "egress", false, true)
        val hopsBefore = standInLog().getAsJsonArray("hops").size()
        // Two failed checks 45 s apart, a confirmation 10 s later, then the switch.
        await(60) { app.container.tunnelConnector.activeConfig()?.serverId.let { it != null && it != dead } && vm().isVpnConnected() }
        // The switch leaves the tunnel up rather than down.
        assertEquals(Tunnel.State.UP, app.container.vpnTunnelManager.backend.getState(app.container.vpnTunnelManager.tunnel))
        // The hop reports follow the connect.
        fun hops() = standInLog().getAsJsonArray("hops").drop(hopsBefore).map { it.asJsonObject }
        await { hops().any { it["decision"].asString == "switched" && it["to_server_id"].asInt == serverId() } }
        // The hop names the dead node as its source and egress_fail as its trigger.
        assertTrue(hops().toString(), hops().any { it["trigger"].asString == "egress_fail" && it["from_server_id"].asInt == dead })
    }

    @Test
    fun withThePanelsSwitchPolicyOffAnAntiFlapHoldKeepsNoDeadNode() {
        change("policy", null, "node_switch_policy_enabled", false, true)
        connected()
        val ctrl = app.container.failover
        // The policy change reached the controller by the time the connect finished.
        assertFalse(ctrl.policyEnabled)
        // Enough recent hops for the decision to answer Hold, which the loop follows only with the policy on.
        synchronized(ctrl.lock) { repeat(5) { ctrl.hopHistory.add(System.currentTimeMillis()) } }
        val dead = serverId()
        node(dead, "egress", false, true)
        // Even with five fresh hops the dead node is left for another, since the Hold is not
        // followed with the policy off.
        await(60) { app.container.tunnelConnector.activeConfig()?.serverId.let { it != null && it != dead } && vm().isVpnConnected() }
    }

    @Test
    fun eachPanelAnswerTakesItsBranch() {
        connected()
        val vm = vm()
        val client = runBlocking { app.container.panelClient.ensureClient() }
        val token = app.container.deviceIdProvider.token()!!
        // Sets the panel's answer for the current node's egress failure, then runs the failover as
        // the egress loop would, with the egress check confirmed down.
        fun answer(action: String) {
            val id = serverId()
            node(id, "on_egress_fail", action, null)
            runBlocking { vm.egressFailover(client, token, true, id, "all_targets_failed", down) }
            idle()
        }
        answer("freeze")
        // freeze stops the tunnel and leaves the screen in ERROR with the frozen flag set.
        assertEquals(ConnectionState.ERROR, vm.uiState.value.vpnState)
        assertEquals(StateReason.AUTO_HOP_FROZEN, vm.uiState.value.disconnectReason)
        assertEquals(Tunnel.State.DOWN, app.container.vpnTunnelManager.backend.getState(app.container.vpnTunnelManager.tunnel))
        assertTrue(vm.frozen)

        vm.startVpn()
        await { vm.isVpnConnected() }
        answer("retry_later")
        // retry_later starts a cooldown of 300 s.
        assertEquals(ConnectionState.COOLDOWN, vm.uiState.value.vpnState)
        assertEquals(StateReason.POOL_EXHAUSTED, vm.uiState.value.disconnectReason)
        assertEquals(300L, vm.uiState.value.cooldownTotalSec)

        vm.startVpn()
        await { vm.isVpnConnected() }
        answer("wait")
        assertEquals(ConnectionState.COOLDOWN, vm.uiState.value.vpnState)
        // wait also starts a cooldown, but one shorter than 300 s.
        assertTrue(vm.uiState.value.cooldownTotalSec < 300L)

        // The pending countdown is cancelled, so only the startVpn below connects.
        vm.retryJob?.cancel()
        vm.startVpn()
        await { vm.isVpnConnected() }
        val before = serverId()
        answer("reconnect")
        await { vm.isVpnConnected() }
        // reconnect comes back on the same node.
        assertEquals(before, serverId())
    }

    @Test
    fun afterAFailoverLosingTheNetworkWaitsAndItsReturnReconnects() {
        connected()
        val vm = vm()
        val client = runBlocking { app.container.panelClient.ensureClient() }
        // A failover as the egress loop starts it, switching to another node.
        app.container.failover.beginFailover(true)
        runBlocking { vm.egressFailover(client, app.container.deviceIdProvider.token()!!, true, serverId(), "all_targets_failed", down) }
        assertTrue(vm.isVpnConnected())
        // The tunnel dropped meanwhile; the VPN is still wanted.
        vm.disconnect(false, StateReason.TUNNEL_LOST)
        idle()
        // The retry the drop scheduled is cancelled, so the state stays COOLDOWN until the network
        // events below.
        vm.retryJob?.cancel()
        assertEquals(ConnectionState.COOLDOWN, vm.uiState.value.vpnState)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork
        // Every registered network callback is told the active network was lost; the calls go
        // through a copy of the list.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onLost(network!!) }
        assertEquals(StateReason.WAITING_NETWORK, vm.uiState.value.disconnectReason)
        // The network's return alone brings the VPN back.
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(network!!) }
        await { vm.isVpnConnected() }
    }

    @Test
    fun aProbeRoundReportsEachNodesState() {
        connected()
        // A round the connect started (the network callback) ends first.
        await { vm().probePipe?.isActive != true }
        node(3, "host", "node3.invalid", "127.0.0.1")
        // Earlier probe reports are counted first, so they can be skipped below.
        val probesBefore = standInLog().getAsJsonArray("probes").size()
        VpnViewModel.requestProbe(vm(), ProbeTrigger.STARTUP)
        await { vm().probePipe?.isCompleted == true }
        val report = standInLog().getAsJsonArray("probes").drop(probesBefore).last().asJsonObject
        val states = report.getAsJsonArray("results").associate { it.asJsonObject["server_id"].asInt to it.asJsonObject["up"].asBoolean }
        assertEquals(mapOf(1 to true, 2 to true, 3 to false), states)
        // The controller's pool holds the same states the report sent.
        assertEquals(states, app.container.failover.poolNodes)
    }

    @Test
    fun aFailoverLeavesOutTheDecisionsNodesAndStopsAtItsBudget() {
        connected()
        val vm = vm()
        val ctrl = app.container.failover
        val client = runBlocking { app.container.panelClient.ensureClient() }
        val token = app.container.deviceIdProvider.token()!!
        fun switchWith(exclude: List<Int>): Boolean {
            // Written under the controller's lock, where the loop's own decision is kept.
            synchronized(ctrl.lock) { ctrl.pendingDecision = Failover(FailoverReason.EGRESS, FailoverBudget.DEFAULT, exclude, emptyList<Int>(), 1) }
            return runBlocking { vm.switchServer(client, token, serverId(), "egress_fail") }
        }
        // The connect starts on node 1.
        assertEquals(1, serverId())
        // The decision leaves node 2 out: the panel gives node 3.
        assertTrue(switchWith(listOf(2)))
        assertEquals(3, serverId())
        // One attempt, on node 1 whose endpoint never answers: node 2 is not tried.
        node(1, "port", DatagramSocket().use { it.localPort }, 51820)
        // With maxAttempts 1, the failed attempt ends the switch.
        assertFalse(switchWith(emptyList()))
    }

    @Test
    fun anAntiFlapHoldSticksUntilItsTime() {
        signedIn()
        // The VPN is turned on in settings before the screen starts.
        app.container.primarySettings.setEnabled(true)
        start()
        val ctrl = app.container.failover
        synchronized(ctrl.lock) { repeat(5) { ctrl.hopHistory.add(System.currentTimeMillis()) } }
        // Five hops made just now reach the anti-flap limit.
        val limit = vm().applyProbeResult(ProbeTrigger.EGRESS_FAIL, down, 2, true) as Hold
        assertEquals("anti_flap_limit", limit.reason)
        // The hops age out of the window; the hold still stands until its time.
        synchronized(ctrl.lock) { ctrl.hopHistory.clear() }
        assertEquals(Hold("anti_flap_hold", limit.untilMs), vm().applyProbeResult(ProbeTrigger.EGRESS_FAIL, down, 2, true))
    }

    @Test
    fun aClientWhoseSubscriptionEndedGetsTheInactiveOutcome() {
        signedIn("ENDED00000000001")
        start()
        // Waits until the profile state has loaded before asking for the outcome.
        await { vm().uiState.value.profile?.state != null }
        // Even with egress confirmed down, the ended subscription yields Inactive.
        assertEquals(Inactive(), vm().applyProbeResult(ProbeTrigger.EGRESS_FAIL, down, 2, true))
    }

    @Test
    fun aConnectMovesOnFromANodeWithoutEgressAndReportsTheHop() {
        // Node 1 loses egress before the connect, so the connect itself has to move on.
        node(1, "egress", false, true)
        connected()
        assertEquals(2, serverId())
        // This move is reported as relocated rather than switched.
        await { standInLog().getAsJsonArray("hops").any { it.asJsonObject["decision"].asString == "relocated" && it.asJsonObject["to_server_id"].asInt == 2 } }
    }

    @Test
    fun aConnectWithEveryNodeDeadEndsInThePoolExhaustedCountdown() {
        // Nodes 1 and 2 lose egress and node 3 is down altogether, leaving no node to use.
        node(1, "egress", false, true)
        node(2, "egress", false, true)
        node(3, "up", false, true)
        // Waits for COOLDOWN instead of a connection.
        val vm = connected { it.vpnState == ConnectionState.COOLDOWN }.getViewModel()
        assertEquals(StateReason.POOL_EXHAUSTED, vm.uiState.value.disconnectReason)
    }

    @Test
    fun afterARestartWithTheTunnelExpectedTheAppReconnects() {
        signedIn()
        app.container.primarySettings.setEnabled(true)
        // The VPN consent was given before the restart.
        ShadowVpnService.setPrepareResult(null)
        // There is no click here: the enabled setting and the earlier consent alone bring the VPN
        // up.
        start()
        await { vm().isVpnConnected() }
        assertNotEquals(null, app.container.tunnelConnector.activeConfig())
    }
}
