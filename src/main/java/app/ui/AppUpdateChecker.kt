/*
 * The main screen (copyMenu), drawn from one MainUiState with fifteen callbacks, in AppContentLambda's
 * order. Top to bottom: the status title and subtitle with the retry countdown and a busy bar,
 * connect or disconnect, the snackbar, the about text, the offered update with its progress, the
 * profile with sign-out, sign-in (e-mail and client id) while there is no session or the view model
 * asks for it, the client chooser after an e-mail sign-in, the language and theme choice, about.
 * The buttons, fields and option rows are the compiled pieces of settings/ui.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.egress.ConnectionState
import app.egress.MainUiState
import kotlinx.coroutines.CoroutineScope
import settings.ui.ContentLambda
import settings.ui.ListItemContent
import settings.ui.OptionLabelContent
import settings.ui.VisibilityUpdater
import store.vpnvendor.vpnclient.R

/**
 * Holds the main screen, which draws everything from the MainUiState passed in and sends each user
 * action out through its callback. The only state it keeps is the sign-in request flag and the two
 * text fields.
 */
object AppUpdateChecker {
    @JvmStatic
    @Composable
    fun copyMenu(
        state: MainUiState,
        onDismissSnackbar: () -> Unit,
        onDismissAbout: () -> Unit,
        onConnect: () -> Unit,
        onStop: () -> Unit,
        onAbout: () -> Unit,
        onSignOut: () -> Unit,
        onEmail: (String) -> Unit,
        onClientId: (String) -> Unit,
        onPickClient: (String) -> Unit,
        onCloseClients: () -> Unit,
        onInstallUpdate: () -> Unit,
        onDismissUpdate: () -> Unit,
        onOpenUpdatePage: () -> Unit,
        onLanguage: (String) -> Unit,
        onTheme: (String) -> Unit,
    ) {
        // The view model asks for the sign-in part by bumping registrationRequestId.
        val signInRequested = remember { mutableStateOf(false) }
        // LaunchedEffect runs the VisibilityUpdater block on first composition and again each time
        // registrationRequestId changes, cancelling the previous run. The block gets the state and
        // the signInRequested holder it may set. It is cast to the suspend block type
        // LaunchedEffect takes.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(state.registrationRequestId, VisibilityUpdater(state, signInRequested, null) as suspend CoroutineScope.() -> Unit)
        // The typed e-mail and client id are kept with remember, so they survive recomposition but
        // not leaving the composition.
        var email by remember { mutableStateOf("") }
        var clientId by remember { mutableStateOf("") }

        // verticalScroll comes before padding, so the 16 dp inset lies inside the scrolling area
        // and moves with the content.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The starting state has no status text yet: it is OFF.
            Text(state.statusTitle.ifEmpty { stringResource(R.string.status_off_title) }, style = MaterialTheme.typography.headlineSmall)
            if (state.statusSubtitle.isNotEmpty()) Text(state.statusSubtitle)
            // The countdown bar needs a positive cooldownTotalSec, which keeps the division
            // defined. Its fill is remaining over total: 30 of 60 seconds gives 0.5, and the bar
            // empties as the countdown runs.
            if (state.vpnState == ConnectionState.COOLDOWN && state.cooldownTotalSec > 0) {
                LinearProgressIndicator(
                    progress = { state.cooldownRemainingSec.toFloat() / state.cooldownTotalSec },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // An indeterminate bar that shows for as long as busy is true.
            if (state.busy) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            // Disconnect shows whenever the user wants the VPN on or the tunnel is connected,
            // connecting or cooling down. For example, vpnEnabled false with CONNECTING still
            // offers Disconnect; only the remaining cases offer Connect.
            val on = state.vpnEnabled || state.vpnState == ConnectionState.CONNECTED ||
                state.vpnState == ConnectionState.CONNECTING || state.vpnState == ConnectionState.COOLDOWN
            // The index picks the button label: 0 for connect, 1 for disconnect.
            if (on) Piece(ContentLambda(onStop, 1)) else Piece(ContentLambda(onConnect, 0))

            // The card shows only while snackbar is non-null. Its close button (index 8) asks the
            // view model to clear it.
            state.snackbar?.let { message ->
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(message, Modifier.weight(1f))
                        // The message has weight 1, so it takes the spare width and the close
                        // button stays at the row's end.
                        Piece(ContentLambda(onDismissSnackbar, 8))
                    }
                }
            }
            state.aboutText?.let { about ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(about)
                        Piece(ContentLambda(onDismissAbout, 8))
                    }
                }
            }
            state.availableUpdate?.let { update ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A null version is formatted as an empty string in the update text.
                        Text(stringResource(R.string.update_available, update.version ?: ""))
                        // A determinate bar with fraction p shows only while updateProgress is
                        // non-null.
                        state.updateProgress?.let { p -> LinearProgressIndicator(progress = { p }, modifier = Modifier.fillMaxWidth()) }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Install is index 6 and later is index 7.
                            Piece(ContentLambda(onInstallUpdate, 6))
                            Piece(ContentLambda(onDismissUpdate, 7))
                        }
                        TextButton(onClick = onOpenUpdatePage) { Text(stringResource(R.string.update_manual)) }
                    }
                }
            }

            state.profile?.let { profile ->
                Text(stringResource(R.string.title_profile), style = MaterialTheme.typography.titleMedium)
                // listOfNotNull drops missing fields, so a profile with only an e-mail shows a
                // single row. Each row is drawn with index 2.
                listOfNotNull(profile.clientId, profile.email, profile.statusLabel, profile.expiresAt, profile.traffic)
                    .forEach { Piece(OptionLabelContent(it, 2)) }
            }
            // Sign-out and the sign-in form are not exclusive. With a session and signInRequested
            // true, both appear.
            if (state.hasSession) Piece(ContentLambda(onSignOut, 3))
            if (!state.hasSession || signInRequested.value) {
                Text(stringResource(R.string.title_sign_in), style = MaterialTheme.typography.titleMedium)
                Piece(ListItemContent(0, { v: String -> email = v }, email))
                // The lambda reads email when clicked, so the field's current text is sent. Index
                // 5 labels it as send e-mail, and the client-id button at index 4 as register.
                Piece(ContentLambda({ onEmail(email) }, 5))
                Piece(ListItemContent(1, { v: String -> clientId = v }, clientId))
                Piece(ContentLambda({ onClientId(clientId) }, 4))
            }
            // The chooser shows only while pendingEmailClients is non-null. Each id is shown and
            // returned as its string form.
            state.pendingEmailClients?.let { clients ->
                Text(stringResource(R.string.title_choose_client), style = MaterialTheme.typography.titleMedium)
                clients.forEach { id ->
                    TextButton(onClick = { onPickClient(id.toString()) }) { Text(id.toString()) }
                }
                Piece(ContentLambda(onCloseClients, 8))
            }

            Text(stringResource(R.string.title_settings), style = MaterialTheme.typography.titleMedium)
            // A row click toggles between English and Russian. Any value other than "en", "system"
            // included, goes to "en", and the System button sends "system".
            OptionRow(
                Modifier.clickable { onLanguage(if (state.language == "en") "ru" else "en") },
                OptionLabelContent(state.language, 0), OptionLabelContent(state.language, 1),
            ) { onLanguage("system") }
            // The same toggle for the theme. Any value but "dark", "system" included, becomes
            // "dark".
            OptionRow(
                Modifier.clickable { onTheme(if (state.theme == "dark") "light" else "dark") },
                OptionLabelContent(state.theme, 3), OptionLabelContent(state.theme, 4),
            ) { onTheme("system") }
            Piece(ContentLambda(onAbout, 2))
        }
    }

    /** A settings row: the two options (a click switches to the other one), its switch, and "system". */
    @Composable
    private fun OptionRow(modifier: Modifier, options: OptionLabelContent, switch: OptionLabelContent, onSystem: () -> Unit) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The caller's clickable modifier sits only on this weighted inner row. So the System
            // button beside it gets its own click and does not also toggle.
            Row(modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                Piece(options)
                Spacer(Modifier.width(12.dp))
                Piece(switch)
            }
            TextButton(onClick = onSystem) { Text(stringResource(R.string.option_system)) }
        }
    }

    /** Draws one of the compiled settings/ui pieces (a composable lambda taking the composer and its flags). */
    @Composable
    private fun Piece(piece: (Any?, Any?) -> Any?) {
        // Every piece is called with the current composer and flags 0.
        piece(currentComposer, 0)
    }
}
