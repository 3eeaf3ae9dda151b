/*
 * Carries the data for requesting an email sign-in; only the email must be given, and every other
 * field may stay null.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class EmailAuthRequestBody(
    @b_2("email")
    val email: String,

    @b_2("device_id")
    val deviceId: String? = null,

    @b_2("auth_session_id")
    val authSessionId: String? = null,

    @b_2("platform")
    val platform: String = "android",

    @b_2("app_version")
    val appVersion: String? = null,

    @b_2("os_version")
    val osVersion: String? = null
)
