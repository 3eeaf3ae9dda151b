/*
 * Client session snapshot; clientId is the only non-nullable field, and statusCode and state
 * default to null.
 */
package store.vpnvendor.vpnclient.panel

data class SessionSnapshot(
    val clientId: String,
    val email: String?,
    val statusLabel: String?,
    val statusCode: String? = null,
    val state: String? = null,
    val expiresAt: String?,
    val traffic: String?,
    val serverId: Int?,
)
