/*
 * Creates the panel client if needed and queries it on the IO dispatcher. The subtitle is set
 * before applyVersion, which is asked to show the version dialog. Any failure is logged with its
 * stack trace and shown as a message; if it happens during the client or version call, the
 * subtitle stays as it was.
 */
package app.egress

import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import store.vpnvendor.vpnclient.R

/**
 * Fetches the panel version and shows it together with the app version.
 */
internal suspend fun VpnViewModel.showAboutVersionCoroutine() {
        try {
            val client = container.panelClient.ensureClient()
            val version = withContext(Dispatchers.IO) { client.version() }
            // Two-line subtitle: the version line, then the access label.
            val versionLine = getString(R.string.status_version_line, "0.6.1")
            val accessLabel = getString(R.string.status_access_label, getString(R.string.status_access_value))
            uiState.value = uiState.value.copy(
                statusSubtitle = "$versionLine\n$accessLabel",
            )
            applyVersion(version, showVersionDialog = true)
        } catch (t: Throwable) {
            Log.w("VpnClient", "showAboutVersion FAILED", t)
            showMessage(errorText(t))
        }
}

/** MainMenuAction's about launches this: the body above. */
class ShowAboutVersionCoroutine(private val vm: VpnViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.showAboutVersionCoroutine()
}
