/*
 * The split tunnelling of one connect attempt: the apps kept out of the tunnel, written into the
 * config's ExcludedApplications by TunnelConnector.tunnelConfig, with the checksum and version of
 * the config they came from (reported in the ConnectOutcome).
 */
package store.vpnvendor.vpnclient.vpn

class SplitRoutes(
    @JvmField val packages: List<String>,
    @JvmField val checksum: String? = null,
    @JvmField val version: String? = null,
) {
    companion object {
        /** No app kept out: the whole device goes through the tunnel. */
        @JvmField
        val NONE = SplitRoutes(emptyList())
    }
}
