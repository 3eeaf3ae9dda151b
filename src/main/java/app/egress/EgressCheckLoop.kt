/*
 * Runs a periodic egress health check for the VPN tunnel and decides when a confirmed outage
 * should be passed on to failover. Every 45 seconds it skips the check when there is no usable
 * network or the device is idle, runs an egress probe on the IO dispatcher and records the result
 * on the view model. A failing probe is re-checked after 10 seconds before anything is escalated.
 * A confirmed failure is escalated only if the panel client exists and answers a ping, and the
 * failover controller's policy may then hold, freeze or stop the loop. Otherwise failure handling
 * is handed to a separate coroutine in the view model's scope and this loop returns.
 */
package app.egress

import android.os.SystemClock
import android.util.Log
import app.vpn.failover.Freeze
import app.vpn.failover.FailoverController
import app.vpn.failover.Hold
import app.vpn.failover.Inactive
import app.vpn.failover.PoolExhausted
import app.vpn.failover.ProbeTrigger
import androidx.lifecycle.viewModelScope
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.vpn.ConnectivityProbe

/**
 * Runs until the scope is cancelled or a return is reached: when there is no current key, when the
 * policy freezes or the pool is exhausted, or when failure handling is handed off.
 */
internal suspend fun CoroutineScope.EgressCheckLoop(viewModel: VpnViewModel) {
        // Counts consecutive failed probes and is reset whenever a check is skipped or a confirm
        // probe runs.
        var failStreak = 0
        // "panel_unreachable" is reported only once until the panel answers again
        var panelUnreachableReported = false
        while (isActive) {
            // The delay comes before the probe, so the first check happens 45 seconds after the
            // loop starts, not immediately.
            delay(45_000L)
            // The key is read again on every pass, so removing it ends the loop at the next cycle.
            val clientId = viewModel.container.deviceIdProvider.currentKey() ?: return

            if (!viewModel.isNetworkUsable()) {
                viewModel.setDisconnectReason(StateReason.NO_NETWORK)
                Log.d("EgressMonitor", "skip: no usable network")
                // Because of this reset, a failure seen before a network loss does not count
                // toward a confirmation afterwards.
                failStreak = 0
                continue
            }
            if (viewModel.isDeviceIdle()) {
                viewModel.setDisconnectReason(StateReason.DOZE)
                Log.d("EgressMonitor", "skip: device idle")
                failStreak = 0
                continue
            }

            // The probe runs on the IO dispatcher, which keeps its network work off the caller's
            // thread.
            val result = withContext(Dispatchers.IO) { ConnectivityProbe.measure(false) }
            Log.d("EgressMonitor", "probe verdict=${result.verdict} tunnelOk=${result.tunnelOk} passed=${result.passed}/${result.total} failure=${result.failure?.label} failStreak=$failStreak")
            viewModel.lastProbe = result
            // The streak value passed here is the count before this probe's result is added to it.
            val trigger = if (result.tunnelOk) ProbeTrigger.PERIODIC else ProbeTrigger.EGRESS_FAIL
            viewModel.applyProbeResult(trigger, result, failStreak, reconnectInFlight = false)

            if (result.tunnelOk) {
                // Confirm to the panel after a fail streak, or as a 10% sample after 5 minutes of stability
                if (failStreak >= 1 ||
                    (SystemClock.elapsedRealtime() - viewModel.lastStableAtMs >= 300_000L && Random.nextInt(100) < 10)
                ) {
                    // Any exception from getting the client or sending the heartbeat is swallowed,
                    // so reporting problems never stop the monitoring loop.
                    runCatching {
                        val client = viewModel.container.panelClient.ensureClient()
                        viewModel.reportHeartbeat(
                            client,
                            clientId,
                            null,
                            if (result.healthy) null else "egress_partial",
                            passed = result.passed,
                            total = result.total,
                            elapsedMs = result.elapsedMs
                        )
                    }
                }
                // A partial result still counts as healthy here, because tunnelOk is what decides
                // this branch, not allPassed.
                viewModel.markEgressHealthy()
                if (!result.healthy) {
                    Log.w("EgressMonitor", "egress PARTIAL (${result.passed}/${result.total}) — остаёмся на ноде")
                }
                // The UI state is rewritten only when it is not already CONNECTED, so steady
                // healthy cycles do not push repeated status updates.
                if (viewModel.uiState.value.vpnState != ConnectionState.CONNECTED) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(vpnEnabled = true)
                    viewModel.setVpnEnabled(true)
                    viewModel.setStatus(
                        ConnectionState.CONNECTED,
                        viewModel.getString(R.string.status_connected_title),
                        viewModel.getString(R.string.status_connected_subtitle),
                        StateReason.UNKNOWN
                    )
                    Log.d("EgressMonitor", "egress восстановлен — CONNECTED")
                }
                // Resetting this lets a later panel outage be reported again.
                panelUnreachableReported = false
                failStreak = 0
                continue
            }

            failStreak++
            val ctrl = viewModel.container.failover
            // Clearing the pending decision under the controller's lock keeps it in step with
            // other code that uses the same lock.
            synchronized(ctrl.lock) {
                ctrl.pendingDecision = null
            }
            // A single failure only waits for the next cycle. For example, a failure at 45 s sets
            // the streak to 1, and a second failure at 90 s sets it to 2, which leads to a confirm
            // probe at about 100 s.
            if (failStreak < 2) continue

            Log.d("EgressMonitor", "confirm DOWN in 10s…")
            delay(10_000L)
            if (!isActive) return
            // Network and idle state are checked again because they may have changed during the 10
            // second wait.
            if (!viewModel.isNetworkUsable()) {
                viewModel.setDisconnectReason(StateReason.NO_NETWORK)
                failStreak = 0
                continue
            }
            if (viewModel.isDeviceIdle()) {
                viewModel.setDisconnectReason(StateReason.DOZE)
                failStreak = 0
                continue
            }

            val confirm = withContext(Dispatchers.IO) { ConnectivityProbe.measure(false) }
            Log.d("EgressMonitor", "confirm verdict=${confirm.verdict} tunnelOk=${confirm.tunnelOk} passed=${confirm.passed}/${confirm.total} failure=${confirm.failure?.label}")
            viewModel.lastProbe = confirm
            // The streak is cleared whatever the confirm probe shows, so any later escalation
            // again needs two failed cycles plus a confirm probe.
            failStreak = 0

            // Unlike the periodic path, a successful confirm probe always sends a heartbeat, with
            // "egress_partial" when not every target passed.
            if (confirm.tunnelOk) {
                viewModel.markEgressHealthy()
                runCatching {
                    val client = viewModel.container.panelClient.ensureClient()
                    viewModel.reportHeartbeat(
                        client,
                        clientId,
                        null,
                        if (confirm.healthy) null else "egress_partial",
                        passed = confirm.passed,
                        total = confirm.total,
                        elapsedMs = confirm.elapsedMs
                    )
                }
                if (viewModel.uiState.value.vpnState != ConnectionState.CONNECTED) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(vpnEnabled = true)
                    viewModel.setVpnEnabled(true)
                    viewModel.setStatus(
                        ConnectionState.CONNECTED,
                        viewModel.getString(R.string.status_connected_title),
                        viewModel.getString(R.string.status_connected_subtitle),
                        StateReason.UNKNOWN
                    )
                }
                continue
            }

            synchronized(viewModel.container.failover.lock) {
                viewModel.container.failover.pendingDecision = null
            }
            // Falls back from the pinned server to the session's server and then to 0 when neither
            // is set.
            val serverId = viewModel.pinnedServerId ?: viewModel.uiState.value.profile?.serverId ?: 0
            val handshake = withContext(Dispatchers.IO) { viewModel.hasHandshake() }
            // A missing handshake takes priority as the reason. Otherwise the probe's failure
            // label is used, or "no_egress_targets" when it has none.
            val reason = if (!handshake) "no_handshake" else confirm.failure?.label ?: "no_egress_targets"
            val client = runCatching { viewModel.container.panelClient.ensureClient() }.getOrNull()
            // Without a client, failover is skipped for this cycle and the reason is set to PANEL.
            if (client == null) {
                Log.w("EgressMonitor", "panel client unavailable — не переключаем ноду")
                viewModel.setDisconnectReason(StateReason.PANEL)
                continue
            }

            // Failover is only started while the panel answers
            val panelReachable = withTimeoutOrNull(3_000L) { client.ping() }
            FailoverController.setPanelAvailable(viewModel.container.failover, panelReachable == true)
            // withTimeoutOrNull yields null after 3 seconds, so a timeout and a false ping are
            // both handled as unreachable.
            if (panelReachable != true) {
                Log.w("EgressMonitor", "panel unreachable — failover отложен")
                viewModel.setDisconnectReason(StateReason.PANEL)
                // The flag limits the "panel_unreachable" report to once per outage, while the
                // PANEL reason is still set on every cycle.
                if (!panelUnreachableReported) {
                    runCatching {
                        viewModel.probeNode(
                            client,
                            clientId,
                            if (handshake) "up" else "down",
                            null,
                            serverId,
                            "panel_unreachable",
                            confirm.passed,
                            confirm.total,
                            confirm.elapsedMs
                        )
                    }
                    panelUnreachableReported = true
                }
                continue
            }

            // Failover begins before the policy is evaluated, and the evaluation is given a fixed
            // streak of 2 with reconnectInFlight set to true.
            viewModel.container.failover.beginFailover(true)
            panelUnreachableReported = false
            val policy = viewModel.applyProbeResult(ProbeTrigger.EGRESS_FAIL, confirm, 2, reconnectInFlight = true)
            runCatching {
                viewModel.reportEvent(
                    "egress_fail",
                    viewModel.describePolicy(policy),
                    serverId,
                    null,
                    reason,
                    confirm.elapsedMs
                )
            }

            // A subscription that ended: no other node helps, so the loop ends on the INACTIVE reason.
            if (policy is Inactive) {
                viewModel.container.failover.beginFailover(false)
                viewModel.setStatus(ConnectionState.ERROR, viewModel.getString(R.string.oops), viewModel.getString(R.string.status_inactive), StateReason.INACTIVE)
                viewModel.monitorJob = null
                return
            }
            // When the policy is disabled, Hold, Freeze and PoolExhausted are not checked, and the
            // failure goes straight to handling.
            if (viewModel.container.failover.policyEnabled) {
                // Hold keeps the loop running. A connected session shows the hold status, and
                // otherwise the state becomes degraded with UNSTABLE.
                if (policy is Hold) {
                    Log.w("EgressMonitor", "policy hold until ${policy.untilMs}")
                    if (viewModel.uiState.value.vpnState == ConnectionState.CONNECTED) {
                        viewModel.setStatus(
                            ConnectionState.CONNECTED,
                            viewModel.getString(R.string.title_hold),
                            viewModel.getString(R.string.status_unstable),
                            StateReason.UNKNOWN
                        )
                    } else {
                        viewModel.startCooldown(false, StateReason.UNSTABLE)
                    }
                    viewModel.container.failover.beginFailover(false)
                    continue
                }
                // Freeze stops auto-hop, marks the tunnel unusable, clears monitorJob and ends the
                // loop, so monitoring does not resume on its own.
                if (policy is Freeze) {
                    Log.w("EgressMonitor", "policy freeze — auto-hop остановлен")
                    viewModel.setFrozen(true)
                    viewModel.setVpnEnabled(false)
                    viewModel.setStatus(
                        ConnectionState.ERROR,
                        viewModel.getString(R.string.status_unstable),
                        viewModel.getString(R.string.status_autohop_stopped),
                        StateReason.AUTO_HOP_FROZEN
                    )
                    viewModel.monitorJob = null
                    viewModel.container.failover.beginFailover(false)
                    return
                }
                if (policy is PoolExhausted) {
                    Log.w("EgressMonitor", "policy pool exhausted — failover не запускаем")
                    viewModel.startCooldown(true, StateReason.POOL_EXHAUSTED)
                    viewModel.monitorJob = null
                    viewModel.container.failover.beginFailover(false)
                    return
                }
            }

            Log.d("EgressMonitor", "устойчивый fail reason=$reason handshake=$handshake — обработка…")
            // monitorJob is cleared before the handler is launched, and the handler runs in
            // viewModelScope, so it does not depend on this loop's scope after the return.
            viewModel.monitorJob = null
            // Failure handling runs outside this loop, which ends here
            viewModel.viewModelScope.launch {
                viewModel.egressFailover(client, clientId, handshake, serverId, reason, confirm)
            }
            return
        }
    
}
