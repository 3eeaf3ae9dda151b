/*
 * Carries the token for confirming an email sign-in; unlike the request body, deviceId and
 * appVersion must be supplied here.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class EmailAuthVerifyBody(
    @b_2("token")
    val token: String,

    @b_2("device_id")
    val deviceId: String,

    @b_2("platform")
    val platform: String = "android",

    @b_2("app_version")
    val appVersion: String,

    @b_2("os_version")
    val osVersion: String? = null
)
