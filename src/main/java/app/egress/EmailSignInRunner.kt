/*
 * Passes e-mail sign-in with the given panel client and credentials to the view model's
 * authenticateEmail.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Выполняет вход по e-mail. */
class EmailSignInRunner(
    private val vm: VpnViewModel,
    private val client: PanelHttpClient,
    private val email: String,
    private val password: String,
) {
    suspend fun run() {
        vm.authenticateEmail(client, email, password)
    }
}
