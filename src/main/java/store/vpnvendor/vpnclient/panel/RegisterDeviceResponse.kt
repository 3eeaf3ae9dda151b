/*
 * Gson reply to device registration, carrying the device token and an optional expiry string.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class RegisterDeviceResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("device_token") val deviceToken: String,
    @SerializedName("expires_at") val expiresAt: String? = null,
)
