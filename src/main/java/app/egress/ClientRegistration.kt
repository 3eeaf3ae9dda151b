/*
 * Registers this device under a client id while the busy flag is set. On success it saves the
 * returned device token and the client id, reports success, then fetches the profile and starts
 * probing. Failures are logged and shown in a snackbar.
 */
package app.egress

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.R

/** Запускает регистрацию устройства по клиент-ID и сохраняет полученный device-токен. */
class ClientRegistration(
    private val vm: VpnViewModel,
    private val clientId: String,
) {
    suspend fun run() {
        val state = vm.uiState
        try {
            state.value = state.value.copy(busy = true)
            val client = vm.container.panelClient.ensureClient()
            val resp = withContext(Dispatchers.IO) {
                DeviceRegistration(vm, client, clientId).register()
            }
            vm.saveDeviceToken(resp.deviceToken)
            vm.container.deviceIdProvider.save(clientId, null)
            // Only the first eight characters of the token are written to the log.
            Log.d("VpnClient", "registerWithClientId: OK, token=${resp.deviceToken.take(8)}…")
            vm.showMessage(vm.getString(R.string.snack_client_bound, clientId))
            vm.fetchProfile()
            vm.startProbe()
        } catch (e: Throwable) {
            Log.w("VpnClient", "registerWithClientId FAILED", e)
            vm.showMessage(vm.errorText(e))
        }
        // This sits outside the try, so busy is cleared both on success and after a caught
        // failure.
        state.value = state.value.copy(busy = false)
    }
}

/** SettingsChangeHandler's client-id entry launches this: ClientRegistration's run. */
class RegisterClientCoroutine(private val vm: VpnViewModel, private val clientId: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ClientRegistration(vm, clientId).run()
}
