package app.egress

import kotlinx.coroutines.CancellationException
import store.vpnvendor.vpnclient.panel.EmailAuthPollBody
import store.vpnvendor.vpnclient.panel.EmailAuthPollResponse
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Любая ошибка запроса даёт null; отмена пробрасывается дальше. */
internal suspend fun emailAuthPollCoroutine(
    client: PanelHttpClient,
    sessionId: String,
    deviceId: String,
): EmailAuthPollResponse? =
    try { client.authEmailPoll(EmailAuthPollBody(authSessionId = sessionId, deviceId = deviceId)) } catch (e: CancellationException) { throw e } catch (_: Throwable) { null }
