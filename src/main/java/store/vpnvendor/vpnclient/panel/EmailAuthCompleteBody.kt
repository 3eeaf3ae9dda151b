/*
 * Request body linking an email auth session to this device and a client id.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

internal data class EmailAuthCompleteBody(
    @b_2("auth_session_id") val authSessionId: String,
    @b_2("device_id")       val deviceId: String,
    @b_2("client_id")       val clientId: String,
)
