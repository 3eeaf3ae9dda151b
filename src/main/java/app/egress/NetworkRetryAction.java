/*
 * Coroutine block launched when the network comes back. If auto-connect is on and the view model
 * is not busy, it resets the retry count, marks the session inactive and calls reconnect with the
 * tag network.
 */
package app.egress;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Retries the connection right away once the network is back.
public final class NetworkRetryAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VpnViewModel viewModel;

    public NetworkRetryAction(VpnViewModel vpnViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vpnViewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new NetworkRetryAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        NetworkRetryAction action = (NetworkRetryAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The block's result is discarded, and invoke always returns Unit.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        VpnViewModel vpnViewModel = this.viewModel;
        // Both conditions are checked again here because they may have changed since the network
        // callback launched this block.
        if (vpnViewModel.container.primarySettings.isAutoConnectEnabled() && !vpnViewModel.isBusy()) {
            Log.d("VpnClient", "network: восстановление — немедленная попытка");
            // Restarts the attempt count from zero before the new reconnect.
            vpnViewModel.retryAttempt = 0;
            vpnViewModel.setActive(false);
            VpnViewModel.reconnect(vpnViewModel, "network");
        }
        return Unit.INSTANCE;
    }
}
