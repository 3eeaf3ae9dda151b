package store.vpnvendor.vpnclient.panel

import t2.b_2

// ── Email auth ───────────────────────────────────────────────────────────────

internal data class EmailAuthPollBody(
    @b_2("auth_session_id") val authSessionId: String,
    @b_2("device_id") val deviceId: String,
)
