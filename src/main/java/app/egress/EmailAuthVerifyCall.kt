/*
 * Wraps one email verification request so that calling the object sends the given body through the
 * given panel client.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.EmailAuthVerifyBody
import store.vpnvendor.vpnclient.panel.PanelHttpClient

internal class EmailAuthVerifyCall(
    private val client: PanelHttpClient,
    private val body: EmailAuthVerifyBody
) {
    suspend operator fun invoke() = client.authEmailVerify(body)
}
