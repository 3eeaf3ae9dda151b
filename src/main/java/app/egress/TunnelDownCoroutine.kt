/*
 * Passes the possibly null connector fingerprint to runProbe with the TUNNEL_DOWN trigger.
 */
package app.egress

import app.vpn.failover.ProbeTrigger
import store.vpnvendor.vpnclient.vpn.ProbeResult

/**
 * Starts a probe after the tunnel went down.
 */
internal suspend fun VpnViewModel.tunnelDownCoroutine(connector: ProbeResult.ConnectorFingerprint?) {
        runProbe(ProbeTrigger.TUNNEL_DOWN, connector, 0, false)
}
