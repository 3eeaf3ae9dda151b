/*
 * Carries the token for confirming an email sign-in; unlike the request body, deviceId and
 * appVersion must be supplied here.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class EmailAuthVerifyBody(
    @SerializedName("token")
    val token: String,

    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("platform")
    val platform: String = "android",

    @SerializedName("app_version")
    val appVersion: String,

    @SerializedName("os_version")
    val osVersion: String? = null
)
