package store.vpnvendor.vpnclient.panel

import t2.b_2

// ── Config fetch ──────────────────────────────────────────────────────────────

internal data class ConfigResponse(
    @b_2("success")           val success: Boolean,
    @b_2("protocol")          val protocol: String? = null,
    @b_2("server_id")         val serverId: Int? = null,
    @b_2("logical_server_id") val logicalServerId: Int? = null,
    @b_2("wireguard_ini")     val wireguardIni: String,
    @b_2("endpoint_host")     val endpointHost: String? = null,
    @b_2("endpoint_port")     val endpointPort: Int? = null,
    @b_2("config_version")    val configVersion: String? = null,
    @b_2("issued_at")         val issuedAt: String? = null,
)
