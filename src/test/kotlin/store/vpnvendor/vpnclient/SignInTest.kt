/*
 * Tests sign-in on the main screen against the local panel server: by e-mail link, by client id,
 * by choosing among several clients, by deep link, and the session refresh on start. The e-mail
 * tests run two halves in order. First sendEmail has the screen request a link and waits for the
 * view model's authId. Then confirmElsewhere reads the token that the server wrote to its mail log
 * and verifies it with a PanelHttpClient of the test's own, while the view model finishes by
 * itself. Each test sets apiBases before start so that the start's session check reaches the local
 * server.
 */
package store.vpnvendor.vpnclient

import android.content.Intent
import android.net.Uri
import app.egress.ConnectionState
import app.egress.VpnViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import store.vpnvendor.vpnclient.panel.EmailAuthRequestBody
import store.vpnvendor.vpnclient.panel.EmailAuthVerifyBody
import store.vpnvendor.vpnclient.panel.PanelHttpClient

/** Sign-in on the main screen against the panel stand-in: e-mail (with the client chooser), deep link, session refresh. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : Screen() {
    /**
     * The server's port comes from the panel.port system property.
     */
    private val base = "http://127.0.0.1:" + System.getProperty("panel.port")
    /**
     * The test's own client reports app version 0.6.1, the same value signIn uses.
     */
    private val panel = PanelHttpClient(base, "0.6.1")
    /**
     * A getter, so each use reads the container of this test's application, since Robolectric
     * makes a new application per test.
     */
    private val ids get() = app.container.deviceIdProvider

    private fun startOnPanel(): VpnViewModel {
        app.container.panelSettings.apiBases = listOf(base)
        return start().getViewModel()
    }

    /** The sign-in token of the stand-in's last mail to [email]. */
    private fun mailedToken(email: String): String =
        File(System.getenv("PANEL_MAIL_FILE") ?: "/tmp/panel-mail.log").readLines()
            .last { "to=$email " in it }.substringAfter("token=").substringBefore(' ')

    /** The mailed link opened outside the app (the mail read on another device) confirms this device's sign-in. */
    private fun confirmElsewhere(email: String) = runBlocking {
        // The verify carries this device's id, so the confirmed sign-in belongs to the device the
        // screen is waiting on.
        panel.authEmailVerify(EmailAuthVerifyBody(mailedToken(email), ids.deviceId(), appVersion = "0.6.1"))
    }

    private fun sendEmail(vm: VpnViewModel, email: String) {
        type("you@example.com", email)
        click("Отправить ссылку для входа")
        // authId is set once the request for a link has been accepted.
        await { vm.authId != null }
        assertEquals("Мы отправили ссылку для входа на вашу почту", vm.uiState.value.snackbar)
    }

    @Test
    fun anEmailSignsInOnceTheMailedLinkIsConfirmedAndConnects() {
        // The VPN consent was given before.
        ShadowVpnService.setPrepareResult(null)
        val vm = startOnPanel()
        sendEmail(vm, "solo@example.com")
        // Until the link is confirmed, no token is stored.
        assertNull(ids.token())
        confirmElsewhere("solo@example.com")
        // Once the link is confirmed, the view model completes the sign-in and loads the profile
        // with no further input.
        await { vm.uiState.value.profile != null }
        assertEquals("Вход выполнен", vm.uiState.value.snackbar)
        assertTrue(ids.token() != null && vm.uiState.value.hasSession)
        assertEquals("ABCD1234EFGH5678", ids.clientId())
        val texts = texts()
        assertTrue(texts.toString(), "solo@example.com" in texts && "Premium" in texts && "Выйти" in texts)
        // The consent was already given, so the connect after sign-in needs no consent activity.
        await { vm.uiState.value.vpnState == ConnectionState.CONNECTED }
    }

    @Test
    fun aClientIdSignInAsksForTheConsentAndConnects() {
        val vm = startOnPanel()
        type("16 символов: A–Z, 0–9", "ABCD1234EFGH5678")
        click("Зарегистрировать")
        var consent: Intent? = null
        // The consent request is started asynchronously after registration; the loop keeps the
        // first intent it finds because nextStartedActivityForResult takes it off Robolectric's
        // queue.
        await { consent = consent ?: shadowOf(current).nextStartedActivityForResult?.intent; consent != null }
        grant(current!!, consent!!)
        await { vm.uiState.value.vpnState == ConnectionState.CONNECTED }
    }

    @Test
    fun withSeveralClientsTheChosenOneCompletesTheSignIn() {
        val vm = startOnPanel()
        // This address has more than one client, so confirming the link yields a chooser instead
        // of a session.
        sendEmail(vm, "family@example.com")
        confirmElsewhere("family@example.com")
        await { vm.uiState.value.pendingEmailClients != null }
        assertTrue(texts().containsAll(listOf("Выберите клиента", "FAMILY0000000001", "FAMILY0000000002")))
        // No token is stored while the choice is pending.
        assertNull(ids.token())
        // Clicking an id in the chooser finishes the sign-in for that client.
        click("FAMILY0000000002")
        await { vm.uiState.value.profile != null }
        assertEquals("FAMILY0000000002", ids.clientId())
        val texts = texts()
        assertTrue(texts.toString(), "Family 2" in texts && "Выберите клиента" !in texts && "Выйти" in texts)
    }

    @Test
    fun aDeepLinkTokenSignsIn() {
        val vm = startOnPanel()
        // The mail is requested straight from the panel, bypassing the screen, so the log holds a
        // fresh token for the deep link.
        runBlocking { panel.authEmailRequest(EmailAuthRequestBody("solo@example.com", ids.deviceId())) }
        val token = mailedToken("solo@example.com")
        val activity = current!!
        // A last path segment of 8 characters or fewer is no token.
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vpnclient://signin/abcdefgh")))
        idle()
        // No snackbar means the short segment was ignored.
        assertNull(vm.uiState.value.snackbar)

        // The real token, given as the last path segment, signs in.
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vpnclient://signin/$token")))
        await { vm.uiState.value.profile != null }
        assertEquals("Вход выполнен", vm.uiState.value.snackbar)
        assertEquals("ABCD1234EFGH5678", ids.clientId())
        // Kept so that the query-parameter form below can be shown to replace it with a new token.
        val first = ids.token()!!

        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vpnclient://signin?token=$token")))
        // Signing in again through the token query parameter stores a different token.
        await { ids.token() != first }
    }

    @Test
    fun theProfileShownIsThePanels() {
        // A stored session whose stored profile is stale: the start's refresh shows the panel's.
        signedIn()
        // The stored profile is given an outdated e-mail before start.
        ids.save("ABCD1234EFGH5678", "old@example.com")
        val vm = startOnPanel()
        // statusLabel arrives only with the profile from the panel, so the await waits for the
        // refresh and not for the stored profile.
        await { vm.uiState.value.profile?.statusLabel != null }
        // The refresh also overwrites the stored e-mail.
        assertEquals("solo@example.com", ids.email())
        val texts = texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("solo@example.com", "Premium", "2027-12-31", "12.5 GB")) && "old@example.com" !in texts)
    }

    @Test
    fun aSessionThePanelRefusesSignsTheDeviceOut() {
        // A token the panel does not know, with an id it does not know either.
        ids.saveToken("stale-token")
        ids.save("UNKNOWN000000000", null)
        val vm = startOnPanel()
        // The panel's refusal during the start's refresh clears the session.
        await { !vm.uiState.value.hasSession }
        assertNull(ids.token())
        assertFalse(vm.uiState.value.profile != null)
        // The screen falls back to the e-mail sign-in form.
        assertTrue(texts().toString(), "Отправить ссылку для входа" in texts())
    }
}
