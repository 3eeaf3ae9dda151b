/*
 * Poll reply for an email auth session; only success is required, every other field defaults to
 * null.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

internal data class EmailAuthPollResponse(
    @b_2("success") val success: Boolean,
    @b_2("status") val status: String? = null,
    @b_2("device_token") val deviceToken: String? = null,
    @b_2("expires_at") val expiresAt: String? = null,
    @b_2("candidates") val candidates: List<String>? = null,
)
