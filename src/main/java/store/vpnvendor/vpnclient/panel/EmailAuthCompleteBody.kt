/*
 * Request body linking an email auth session to this device and a client id.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

internal data class EmailAuthCompleteBody(
    @SerializedName("auth_session_id") val authSessionId: String,
    @SerializedName("device_id")       val deviceId: String,
    @SerializedName("client_id")       val clientId: String,
)
