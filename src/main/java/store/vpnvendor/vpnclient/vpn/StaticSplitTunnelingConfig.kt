/*
 * Gson-mapped list of package names with schema and checksum; missing keys give schema 1, a null
 * checksum and no packages.
 */
package store.vpnvendor.vpnclient.vpn

import com.google.gson.annotations.SerializedName

data class StaticSplitTunnelingConfig(
    @SerializedName("schema") val schema: Int = 1,
    @SerializedName("checksum") val checksum: String? = null,
    @SerializedName("packages") val packages: List<String> = emptyList(),
)
