/*
 * The split tunnelling of one connect attempt: the apps kept out of the tunnel, written into the
 * config's ExcludedApplications by TunnelConnector.tunnelConfig.
 */
package store.vpnvendor.vpnclient.vpn

class SplitRoutes(@JvmField val packages: List<String>) {
    companion object {
        /** No app kept out: the whole device goes through the tunnel. */
        @JvmField
        val NONE = SplitRoutes(emptyList())
    }
}
