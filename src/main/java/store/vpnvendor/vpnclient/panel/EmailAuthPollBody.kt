package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

// ── Email auth ───────────────────────────────────────────────────────────────

internal data class EmailAuthPollBody(
    @SerializedName("auth_session_id") val authSessionId: String,
    @SerializedName("device_id") val deviceId: String,
)
