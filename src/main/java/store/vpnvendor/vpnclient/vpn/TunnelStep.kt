/*
 * The step a connect attempt has reached. Its stage names the step in a failure report
 * (ConnectFailed.stage, VpnEvents.tryNode).
 */
package store.vpnvendor.vpnclient.vpn

enum class TunnelStep(val stage: String) {
    /** Getting the device's config from the panel. */
    CONFIG("config"),
    /** Bringing the tunnel up with it. */
    UP("tunnel_not_up"),
    /** Waiting for the peer's handshake. */
    HANDSHAKE("no_handshake"),
    /** Measuring the egress through the tunnel. */
    EGRESS("egress_fail"),
}
