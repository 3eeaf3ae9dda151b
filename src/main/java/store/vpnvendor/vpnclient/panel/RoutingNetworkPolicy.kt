/*
 * Network section of a routing policy: an enabled flag that defaults to false, version, checksum,
 * update time and reason strings, and IPv4, IPv6 and domain lists that default to empty.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class RoutingNetworkPolicy(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("checksum")
    val checksum: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("ipv4")
    val ipv4: List<String> = emptyList(),
    @SerializedName("ipv6")
    val ipv6: List<String> = emptyList(),
    @SerializedName("domains")
    val domains: List<String> = emptyList(),
    @SerializedName("reason")
    val reason: String? = null,
)
