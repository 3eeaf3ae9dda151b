/*
 * Finishes email sign-in by sending the email, code and optional version to the panel, returning
 * its device registration response.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.EmailAuthCompleteBody
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.RegisterDeviceResponse

suspend fun completeEmailAuth(client: PanelHttpClient, email: String, code: String, version: String):RegisterDeviceResponse=client.authEmailComplete(EmailAuthCompleteBody(email, code, version))
