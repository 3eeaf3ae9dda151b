/*
 * Describes the reply to an email sign-in request; only success is always present, and the other
 * fields default to null.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class EmailAuthRequestResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("auth_session_id")
    val authSessionId: String? = null,

    @SerializedName("email_known")
    val emailKnown: Boolean? = null
)
