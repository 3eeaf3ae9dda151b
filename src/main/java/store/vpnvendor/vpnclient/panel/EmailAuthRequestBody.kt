/*
 * Carries the data for requesting an email sign-in; only the email must be given, and every other
 * field may stay null.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class EmailAuthRequestBody(
    @SerializedName("email")
    val email: String,

    @SerializedName("device_id")
    val deviceId: String? = null,

    @SerializedName("auth_session_id")
    val authSessionId: String? = null,

    @SerializedName("platform")
    val platform: String = "android",

    @SerializedName("app_version")
    val appVersion: String? = null,

    @SerializedName("os_version")
    val osVersion: String? = null
)
