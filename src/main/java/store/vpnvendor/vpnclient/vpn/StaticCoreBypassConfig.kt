/*
 * Gson-mapped bypass list of IPv4 and IPv6 entries and domains, tagged with schema number,
 * checksum, version and update time.
 */
package store.vpnvendor.vpnclient.vpn

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so JSON keys that are missing leave schema 1, null strings and empty
 * lists.
 */
data class StaticCoreBypassConfig(
    @SerializedName("schema") val schema: Int = 1,
    @SerializedName("checksum") val checksum: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("ipv4") val ipv4: List<String> = emptyList(),
    @SerializedName("ipv6") val ipv6: List<String> = emptyList(),
    @SerializedName("domains") val domains: List<String> = emptyList(),
)
