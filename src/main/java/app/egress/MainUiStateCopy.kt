/*
 * MainUiState.copy with named arguments for the Kotlin callers: every field not named keeps its
 * value (what the Java callers' MainUiState.copy(state, ..., mask) does with a mask bit).
 */
package app.egress

import store.vpnvendor.vpnclient.panel.SessionSnapshot

/**
 * Passes all twenty values to MainUiState by position, so their order must match its constructor's
 * parameters; several neighbours share a type (statusTitle and statusSubtitle, language and
 * theme), and a reordered constructor would swap them without a compile error. For the nullable
 * fields, naming null clears the value while leaving the argument out keeps it. For example,
 * copy(connectRequestId = 3) on a state holding 2 changes only that counter.
 */
fun MainUiState.copy(
    vpnState: ConnectionState = this.vpnState,
    statusTitle: String = this.statusTitle,
    statusSubtitle: String = this.statusSubtitle,
    cooldownRemainingSec: Long = this.cooldownRemainingSec,
    cooldownTotalSec: Long = this.cooldownTotalSec,
    vpnEnabled: Boolean = this.vpnEnabled,
    panelState: RegistrationState = this.panelState,
    disconnectReason: StateReason = this.disconnectReason,
    profile: SessionSnapshot? = this.profile,
    snackbar: String? = this.snackbar,
    busy: Boolean = this.busy,
    pendingEmailClients: List<*>? = this.pendingEmailClients,
    language: String = this.language,
    theme: String = this.theme,
    hasSession: Boolean = this.hasSession,
    connectRequestId: Int = this.connectRequestId,
    registrationRequestId: Int = this.registrationRequestId,
    availableUpdate: AvailableUpdate? = this.availableUpdate,
    updateProgress: Float? = this.updateProgress,
    aboutText: String? = this.aboutText,
): MainUiState = MainUiState(
    vpnState, statusTitle, statusSubtitle, cooldownRemainingSec, cooldownTotalSec, vpnEnabled, panelState,
    disconnectReason, profile, snackbar, busy, pendingEmailClients, language, theme, hasSession,
    connectRequestId, registrationRequestId, availableUpdate, updateProgress, aboutText,
)
