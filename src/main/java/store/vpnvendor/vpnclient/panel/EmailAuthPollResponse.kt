/*
 * Poll reply for an email auth session; only success is required, every other field defaults to
 * null.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

internal data class EmailAuthPollResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("status") val status: String? = null,
    @SerializedName("device_token") val deviceToken: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("candidates") val candidates: List<String>? = null,
)
