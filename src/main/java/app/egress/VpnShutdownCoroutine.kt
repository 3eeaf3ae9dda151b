/*
 * Jobs are cancelled before the VPN is stopped, and the tunnel is closed on the IO dispatcher.
 * Only after that are connecting and busy cleared and the OFF status shown.
 */
package app.egress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns the VPN off at the user's request and shows the OFF status.
 */
internal suspend fun VpnViewModel.vpnShutdownCoroutine() {
            cancelJobs()
            stopVpn(true)
            withContext(Dispatchers.IO) { closeTunnelNow() }
            st.value = st.value.copy(connecting = false, busy = false)
            setStatus(ConnectionState.OFF,
                getString(R.string.status_off_subtitle),
                getString(R.string.status_off_cta),
                DisconnectReason.USER)
}
