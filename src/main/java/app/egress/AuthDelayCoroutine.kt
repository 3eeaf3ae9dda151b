/*
 * Only the delay precedes connect; no state is checked before connecting.
 */
package app.egress

import kotlinx.coroutines.delay

/**
 * Runs after a successful sign-in: waits 500 ms, then connects.
 */
internal suspend fun VpnViewModel.authDelayCoroutine() {
            delay(500)
            connect(traceTag = "auth")
}
