package app.egress

import store.vpnvendor.vpnclient.panel.EmailAuthPollBody
import store.vpnvendor.vpnclient.panel.EmailAuthPollResponse
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Любая ошибка запроса даёт null. */
internal suspend fun emailAuthPollCoroutine(
    client: PanelHttpClient,
    sessionId: String,
    deviceId: String,
): EmailAuthPollResponse? =
    try { client.authEmailPoll(EmailAuthPollBody(authSessionId = sessionId, deviceId = deviceId)) } catch (_: Throwable) { null }
