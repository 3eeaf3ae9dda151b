/*
 * Routes tunnel events to one of two receivers chosen by type. Type 0 casts target to a
 * VpnViewModel and updates its UI state, registration state or selected server. Any other type
 * casts target to a VpnConnectCoordinator, writes its tile and connection settings and refreshes
 * it, and ignores several events entirely. tryNode bridges into the suspending probeNode and
 * passes a suspension marker back so the caller can suspend too.
 */
package app.egress;

import store.vpnvendor.vpnclient.R;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import settings.AutoStartSettings;
import settings.TileState;
import kotlin.Unit;
import store.vpnvendor.vpnclient.panel.PanelHttpClient;
import store.vpnvendor.vpnclient.vpn.ProbeResult;
import store.vpnvendor.vpnclient.vpn.VpnConnectCoordinator;
import store.vpnvendor.vpnclient.vpn.VpnEvents;

/**
 * Tunnel event callback: type 0 forwards events to a {@link VpnViewModel},
 * any other type to a {@link VpnConnectCoordinator}.
 */
public final class VpnStateCallback implements VpnEvents {
    /**
     * Selects the branch in every callback and must match target's runtime type; otherwise the
     * cast in the chosen branch throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public VpnStateCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private void noOpReady() {
    }

    private void noOpDisconnected() {
    }

    private void noOpFailover(int attempt, String stageName, int total) {
    }

    private void noOpServerSelected(Integer index) {
    }

    @Override
    public final void onConnecting() {
        switch (type) {
            case 0:
                // Only the view-model branch reacts; the coordinator branch ignores this event.
                VpnViewModel.setRegistrationState((VpnViewModel) target, RegistrationState.READY);
                ((VpnViewModel) target).setPhase(TileState.CONNECTING);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onConnected() {
        switch (type) {
            case 0: {
                VpnViewModel vm = (VpnViewModel) target;
                // The enabled flag is set before the CONNECTED state is published.
                vm.setVpnEnabled(true);
                vm.setStatus(
                    ConnectionState.CONNECTED,
                    vm.getString(R.string.status_connected_title),
                    vm.getString(R.string.status_connected_subtitle),
                    StateReason.UNKNOWN
                );
                return;
            }
            default: {
                VpnConnectCoordinator coordinator = (VpnConnectCoordinator) target;
                coordinator.container.phaseStore.setConnected(true);
                coordinator.container.phaseStore.setTileState(TileState.CONNECTED);
                coordinator.refresh();
                return;
            }
        }
    }

    @Override
    public final void onLog(String message, String summary) {
        switch (type) {
            case 0:
                ((VpnViewModel) target).setStatus(ConnectionState.CONNECTING, message, summary, StateReason.UNKNOWN);
                return;
            default: {
                VpnConnectCoordinator coordinator = (VpnConnectCoordinator) target;
                coordinator.container.phaseStore.setTileState(TileState.CONNECTING);
                coordinator.refresh();
                return;
            }
        }
    }

    @Override
    public final void onDisconnected() {
        switch (type) {
            case 0: {
                VpnViewModel vm = (VpnViewModel) target;
                MainUiState current = (MainUiState) vm.uiState.getValue();
                // A disconnect counts as an error only while a session exists; without one the
                // event is dropped.
                if (current.hasSession) {
                    VpnViewModel.setRegistrationState(vm, RegistrationState.ERROR);
                }
                vm.setPhase(TileState.OFF);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onFailover(int attempt, String stageName, int total) {
        switch (type) {
            case 0: {
                Object[] emptyArgs = new Object[0];
                VpnViewModel vm = (VpnViewModel) target;
                // The first text takes no format arguments. The second is formatted with attempt
                // and then total, so attempt 2 of 5 passes 2 and 5 in that order.
                vm.setStatus(
                    ConnectionState.CONNECTING,
                    vm.getString(R.string.status_failover_title, emptyArgs),
                    vm.getString(R.string.status_failover_attempt, attempt, total),
                    StateReason.UNKNOWN
                );
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onServerSelected(Integer index) {
        switch (type) {
            case 0:
                ((VpnViewModel) target).selectedServerIndex = index;
                return;
            default:
                return;
        }
    }

    @Override
    public final Object tryNode(PanelHttpClient client, String username, int index,
                          String title, ProbeResult probeResult,
                          Continuation continuation) {
        switch (type) {
            case 0:
                // Nodes at index 0 or below are never probed, and the call returns Unit at once.
                if (index > 0) {
                    // Left unset when the tunnel never completed a handshake
                    Boolean firstPing = null;
                    // Because areEqual with null is false, a null title also yields FALSE; only
                    // the two named titles keep null.
                    if (!Intrinsics.areEqual(title, "no_handshake") && !Intrinsics.areEqual(title, "tunnel_not_up")) {
                        firstPing = Boolean.FALSE;
                    }
                    Integer probePassed = null;
                    Integer probeTotal = null;
                    Long probeElapsedMs = null;
                    // Without a probe result, all three measurement arguments stay null rather
                    // than zero.
                    if (probeResult != null) {
                        probePassed = Integer.valueOf(probeResult.passed);
                        probeTotal = Integer.valueOf(probeResult.total);
                        probeElapsedMs = Long.valueOf(probeResult.elapsedMs);
                    }
                    // For example, index 2, title "no_handshake" and no probe result call
                    // probeNode(client, username, "up", null, 2, "no_handshake", null, null, null,
                    // continuation).
                    Object probeOutcome = ((VpnViewModel) target).probeNode(
                        client, username, "up", firstPing,
                        Integer.valueOf(index), title,
                        probePassed, probeTotal, probeElapsedMs,
                        continuation
                    );
                    // A suspension marker is returned unchanged so the caller suspends as well;
                    // any other result from probeNode is discarded and replaced by Unit.
                    return probeOutcome == CoroutineSingletons.COROUTINE_SUSPENDED ? probeOutcome : Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
