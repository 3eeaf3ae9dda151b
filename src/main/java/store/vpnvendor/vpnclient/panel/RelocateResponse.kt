/*
 * Gson relocation reply: a success flag plus an optional action and message text.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class RelocateResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("action") val action: String? = null,
    @SerializedName("message") val message: String? = null,
)
