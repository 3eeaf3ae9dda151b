/*
 * Restores a session snapshot by delegating straight to restoreSession.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.SessionSnapshot

internal suspend fun VpnViewModel.snapshotRestoreCoroutine(snapshot: SessionSnapshot) {
    restoreSession(snapshot)
}
