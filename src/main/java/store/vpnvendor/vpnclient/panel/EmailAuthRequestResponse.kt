/*
 * Describes the reply to an email sign-in request; only success is always present, and the other
 * fields default to null.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class EmailAuthRequestResponse(
    @b_2("success")
    val success: Boolean,

    @b_2("message")
    val message: String? = null,

    @b_2("auth_session_id")
    val authSessionId: String? = null,

    @b_2("email_known")
    val emailKnown: Boolean? = null
)
