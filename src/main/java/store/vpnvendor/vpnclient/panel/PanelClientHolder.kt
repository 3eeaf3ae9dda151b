/*
 * Picks and caches one panel HTTP client by trying the bootstrap API bases in order. ensureClient
 * returns the cached client or, on IO, probes each base's version handshake and keeps the first
 * whose min_app_version the app meets. The chosen client and last selection error sit in volatile
 * fields read by currentClient and lastError.
 */
package store.vpnvendor.vpnclient.panel

import android.content.Context
import android.os.Build
import android.util.Log
import endpoints.PanelSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.DeviceIdProvider
import version.ApiVersion

/**
 * Первый живой [PanelHttpClient] по [PanelSettings.apiBases].
 */
class PanelClientHolder(
    private val appContext: Context,
    private val appVersion: String,
    private val bootstrap: PanelSettings,
    private val sessionStore: DeviceIdProvider,
) {
    /**
     * Set only by a successful selection, so currentClient returns null before ensureClient
     * succeeds.
     */
    @Volatile
    private var client: PanelHttpClient? = null

    @Volatile
    private var lastSelectError: String? = null

    fun currentClient(): PanelHttpClient? = client

    /** После [ensureClient] — последняя ошибка выбора api_base, иначе null. */
    fun lastError(): String? = lastSelectError

    /**
     * Runs on the IO dispatcher because selection makes network calls; a cached client skips them
     * entirely.
     */
    suspend fun ensureClient(): PanelHttpClient = withContext(Dispatchers.IO) {
        client ?: selectAndCreate()
    }

    private suspend fun selectAndCreate(): PanelHttpClient {
        val bases = bootstrap.apiBases
        // With no bases nothing can be tried, so fail at once and keep the hint for lastError.
        if (bases.isEmpty()) {
            lastSelectError = "bootstrap: пустой api_bases — задайте в assets/bootstrap.json или Gradle vpnclientApiBases"
            error(lastSelectError!!)
        }
        // Only the latest failure is kept; its message is reported if every base fails.
        var lastError: Exception? = null
        for (base in bases) {
            try {
                val http = PanelHttpClient(
                    baseUrl = PanelHttpClient.normalizeBase(base),
                    appVersion = appVersion,
                )
                val handshake = http.version()
                // A null or empty min_app_version means no floor; a base demanding a newer app is
                // skipped.
                if (!handshake.minAppVersion.isNullOrEmpty() &&
                    !ApiVersion.isAppAtLeast(appVersion, handshake.minAppVersion)
                ) {
                    lastError = IllegalStateException("app $appVersion ниже min_app_version ${handshake.minAppVersion} на $base")
                    continue
                }
                // Later ensureClient calls reuse this base, and any earlier selection error is
                // cleared.
                client = http
                lastSelectError = null
                return http
            } catch (e: Exception) {
                lastError = e
                Log.w("PanelSelect", "base $base FAILED: ${e.javaClass.simpleName}: ${e.message}")
            }
        }
        // Example: A times out, then B rejects the app version; B's version message is reported.
        val msg = lastError?.message ?: "no reachable api_base"
        lastSelectError = msg
        error(msg)
    }
}

/** Returns the Android release string, or the numeric SDK level when the release is null. */
fun osVersionString(): String = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()
