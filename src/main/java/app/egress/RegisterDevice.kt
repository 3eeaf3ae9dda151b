/*
 * Finishes email sign-in on the IO dispatcher, saves the returned device token, then refreshes
 * state and reloads servers.
 */
package app.egress

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.R

/**
 * Any failure from the cast, the request or the refresh becomes a message; busy is cleared
 * afterwards either way.
 */
suspend fun VpnViewModel.registerDevice(email:String,code:String,version:String){try{uiState.value=uiState.value.copy(busy=true);val s=container.panelClient.ensureClient();val resp=withContext(Dispatchers.IO){completeEmailAuth(s,email,code, version)};saveDeviceToken(resp.deviceToken);showMessage(getString(R.string.msg_qr_ok));fetchProfile();startProbe()}catch(t:Throwable){showMessage(errorText(t))};uiState.value=uiState.value.copy(busy=false)}

/** SettingsChangeHandler's client choice launches this: completes the e-mail sign-in with the chosen client. */
class CredentialSubmitCoroutine(
    private val vm: VpnViewModel,
    private val authId: String,
    private val authToken: String,
    private val clientId: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.registerDevice(authId, authToken, clientId)
}
