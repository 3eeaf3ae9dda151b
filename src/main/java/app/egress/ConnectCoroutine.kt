/*
 * Connects using the stored token, and returns before touching state if there is no token.
 * Otherwise it marks busy, enters CONNECTING and establishes the tunnel through the panel client.
 * An unauthorized response goes to handleUnauthorized. Any other failure runs RetryTunnelSuspend
 * on IO, clears connected, reports ERROR unless the state is already COOLDOWN, then calls
 * finishConnect with success false.
 */
package app.egress

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.panel.UnauthorizedException

/**
 * Подключение: без токена сразу выходим, иначе получаем клиента панели
 * и поднимаем туннель. При отзыве токена — обработка unauthorized,
 * при прочих ошибках — переход в ERROR (если не COOLDOWN).
 */
internal suspend fun VpnViewModel.connectCoroutine(showErrors: Boolean) {
    val bundleKey = container.deviceIdProvider.token()
    if (bundleKey.isNullOrEmpty()) {
        android.util.Log.w("VpnClient", "connect: нет токена — нужен вход")
        if (showErrors) showMessage(getString(R.string.connect_no_token))
        requestSignIn()
        return
    }

    uiState.value = uiState.value.copy(busy = true)
    setStatus(
        ConnectionState.CONNECTING,
        getString(R.string.st_connecting),
        getString(R.string.pro_negotiating),
        StateReason.UNKNOWN,
    )

    try {
        val client = container.panelClient.ensureClient()
        establishTunnel(client, bundleKey)
    } catch (e: UnauthorizedException) {
        android.util.Log.w("VpnClient", "connect: unauthorized")
        onUnauthorized()
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the Throwable catch so it skips the ERROR path, and
        // finally still clears busy.
        throw e
    } catch (e: Throwable) {
        android.util.Log.w("VpnClient", "connect: establishTunnel FAILED", e)
        withContext(Dispatchers.IO, RetryTunnelSuspend(this@connectCoroutine, null) as suspend CoroutineScope.() -> Any?)
        uiState.value = uiState.value.copy(vpnEnabled = false)
        val toShow = reasonFor(e)
        // A COOLDOWN state is kept rather than replaced by ERROR, and the error text still shows
        // when showErrors is set.
        if (uiState.value.vpnState != ConnectionState.COOLDOWN) {
            setStatus(
                ConnectionState.ERROR,
                getString(R.string.reason_server_unreachable),
                errorText(e),
                toShow,
            )
        }
        if (showErrors) showMessage(errorText(e))
        finishConnect(success = false, cfg = tunnelConfig())
    } finally {
        uiState.value = uiState.value.copy(busy = false)
    }
}
