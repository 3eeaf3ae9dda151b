/*
 * Re-fetches the profile from the panel. A snapshot that needs an update goes to
 * applyProfileSnapshot; otherwise the session is marked valid, the ids are saved and the UI state
 * is updated. Unauthorized errors go to onUnauthorized, and all others are only logged.
 */
package app.egress

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.panel.UnauthorizedException

/** Перезабирает профиль с панели и обновляет состояние UI. */
class ProfileRefresher(private val vm: VpnViewModel) {
    suspend fun run() {
        // With no stored client id there is nothing to fetch, so the refresh is skipped.
        val clientId = vm.container.deviceIdProvider.clientId() ?: return
        try {
            val client = vm.container.panelClient.ensureClient()
            // A null snapshot also ends the refresh and leaves the state untouched.
            val snap = withContext(Dispatchers.IO) { SessionFetcher(client, clientId).fetch() } ?: return
            if (vm.needsProfileUpdate(snap)) {
                vm.applyProfileSnapshot(snap)
                return
            }
            vm.sessionInvalid = false  // панель подтвердила сессию живой
            vm.container.deviceIdProvider.save(snap.clientId, snap.email)
            vm.uiState.value = vm.uiState.value.copy(
                profile = snap,
                panelState = if (vm.uiState.value.panelState == RegistrationState.READY) {
                    RegistrationState.READY
                } else {
                    RegistrationState.WAITING_CONFIG
                },
                hasSession = true,
            )
        } catch (e: Throwable) {
            // Сессия протухла — обрабатываем выход; иначе лишь логируем.
            if (e is UnauthorizedException) vm.onUnauthorized()
            else Log.w("VpnClient", "refreshProfile FAILED: ${e.javaClass.simpleName}: ${e.message}")
        }
    }
}
