/*
 * Restores a session snapshot by delegating straight to applyProfileSnapshot.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.SessionSnapshot

internal suspend fun VpnViewModel.snapshotRestoreCoroutine(snapshot: SessionSnapshot) {
    applyProfileSnapshot(snapshot)
}
