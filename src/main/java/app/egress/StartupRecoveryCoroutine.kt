/*
 * The check runs only after the pause, so a connection started or the VPN turned off during that
 * second prevents a duplicate connect.
 */
package app.egress

import android.util.Log
import kotlinx.coroutines.delay

/**
 * Startup recovery: after a one-second pause, reconnects if the VPN is wanted
 * but neither connected nor connecting.
 */
internal suspend fun VpnViewModel.startupRecoveryCoroutine() {
            delay(1_000)
            if (desired.get() && !isVpnConnected() && !container.connectCoordinator.bootConnectInProgress) {
                Log.d("VpnClient", "init: автовосстановление после перезапуска")
                connect(traceTag = "startup")
            }
}
