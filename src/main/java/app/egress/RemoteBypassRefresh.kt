/*
 * Asks the tunnel to refresh the remote bypass list for one client id after getting a panel
 * client; every failure ends the call without throwing.
 */
package app.egress

import android.util.Log

/** Обновляет удалённый список обхода через панель; ошибку не пробрасывает, лишь логирует. */
class RemoteBypassRefresh(
    private val vm: VpnViewModel,
    private val clientId: String,
    private val force: Boolean,
) {
    suspend fun run() {
        val client = try {
            vm.container.panelClient.ensureClient()
        } catch (e: Throwable) {
            // If no client can be obtained, the call returns without logging.
            return
        }
        try {
            // The panel's node switch flag: off, the egress loop ignores Hold, Freeze and PoolExhausted.
            vm.container.tunnelConnector.refreshRemoteBypass(client, clientId, force)?.let { vm.container.failover.policyEnabled = it }
        } catch (e: Throwable) {
            Log.d("RemoteCoreBypass", "refresh skipped: ${e.message}")
        }
    }
}
