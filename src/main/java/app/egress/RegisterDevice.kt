/*
 * Finishes email sign-in on the IO dispatcher, saves the returned device token, then refreshes
 * state and reloads servers.
 */
package app.egress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any failure from the cast, the request or the refresh becomes a message; busy is cleared
 * afterwards either way.
 */
suspend fun VpnViewModel.registerDevice(email:String,code:String,version:String?){try{uiState.value=uiState.value.copy(busy=true,error=null);val s=container.panelClient.ensureClient();val resp=withContext(Dispatchers.IO){completeEmailAuth(s,email,code, version)};saveDeviceToken(resp.deviceToken);showMessage(text(R.string.msg_qr_ok));refreshState();loadServers()}catch(t:Throwable){showMessage(errorText(t))};uiState.value=uiState.value.copy(busy=false)}
