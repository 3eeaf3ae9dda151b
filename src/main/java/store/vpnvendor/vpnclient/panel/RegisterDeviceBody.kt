/*
 * Gson request body for registering a device; platform defaults to android and os_version may be
 * left null.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class RegisterDeviceBody(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("platform") val platform: String = "android",
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("os_version") val osVersion: String? = null,
)
