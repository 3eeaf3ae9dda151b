package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

// ── Config fetch ──────────────────────────────────────────────────────────────

internal data class ConfigResponse(
    @SerializedName("success")           val success: Boolean,
    @SerializedName("protocol")          val protocol: String? = null,
    @SerializedName("server_id")         val serverId: Int? = null,
    @SerializedName("logical_server_id") val logicalServerId: Int? = null,
    @SerializedName("wireguard_ini")     val wireguardIni: String,
    @SerializedName("endpoint_host")     val endpointHost: String? = null,
    @SerializedName("endpoint_port")     val endpointPort: Int? = null,
    @SerializedName("config_version")    val configVersion: String? = null,
    @SerializedName("issued_at")         val issuedAt: String? = null,
)
