/*
 * Network section of a routing policy: an enabled flag that defaults to false, version, checksum,
 * update time and reason strings, and IPv4, IPv6 and domain lists that default to empty.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class RoutingNetworkPolicy(
    @b_2("enabled")
    val enabled: Boolean = false,
    @b_2("version")
    val version: String? = null,
    @b_2("checksum")
    val checksum: String? = null,
    @b_2("updated_at")
    val updatedAt: String? = null,
    @b_2("ipv4")
    val ipv4: List<String> = emptyList(),
    @b_2("ipv6")
    val ipv6: List<String> = emptyList(),
    @b_2("domains")
    val domains: List<String> = emptyList(),
    @b_2("reason")
    val reason: String? = null,
)
