package app.egress

import store.vpnvendor.vpnclient.panel.EmailAuthPollBody
import store.vpnvendor.vpnclient.panel.EmailAuthPollResponse
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Любая ошибка запроса даёт null. */
internal suspend fun emailAuthPollCoroutine(
    client: PanelHttpClient,
    email: String,
    deviceCode: String,
): EmailAuthPollResponse? =
    try { client.authEmailPoll(EmailAuthPollBody(email = email, deviceCode = deviceCode)) } catch (_: Throwable) { null }
