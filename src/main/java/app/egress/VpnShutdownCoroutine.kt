/*
 * Jobs are cancelled before the VPN is stopped, and the tunnel is closed on the IO dispatcher.
 * Only after that are connecting and busy cleared and the OFF status shown.
 */
package app.egress

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.R

/**
 * Turns the VPN off at the user's request and shows the OFF status.
 */
internal suspend fun VpnViewModel.vpnShutdownCoroutine() {
            cancelJobs()
            stopVpn(true)
            withContext(Dispatchers.IO) { closeTunnelNow() }
            setConnecting(false)
            uiState.value = uiState.value.copy(busy = false)
            setStatus(ConnectionState.OFF,
                getString(R.string.status_off_subtitle),
                getString(R.string.status_off_cta),
                StateReason.USER)
}

/** MainMenuAction's stop launches this: the body above. */
class VpnShutdownCoroutine(private val vm: VpnViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.vpnShutdownCoroutine()
}
