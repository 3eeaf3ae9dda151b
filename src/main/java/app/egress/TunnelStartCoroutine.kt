/*
 * Starts the tunnel from a probe trigger and result, with onePortBoost 0 and drop false.
 */
package app.egress

import app.vpn.failover.ProbeTrigger
import store.vpnvendor.vpnclient.vpn.ProbeResult

internal suspend fun VpnViewModel.tunnelStartCoroutine(
    config: ProbeTrigger,
    tunnel: ProbeResult,
) {
    startTunnel(config, tunnel, onePortBoost = 0, drop = false)
}
