/*
 * Keeps the locals of VpnViewModel.fetchPanelConfig while it is suspended. On resume,
 * invokeSuspend records the value, flags label and calls fetchPanelConfig again with this object.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import store.vpnvendor.vpnclient.panel.PanelHttpClient;

// Suspended state of VpnViewModel.fetchPanelConfig.
public final class PanelFetchContinuation extends ContinuationImpl {
    public VpnViewModel savedViewModel;
    public PanelHttpClient client;
    public String value;
    public Object result;
    public int label;
    /**
     * Set once in the constructor, so every re-entry runs on the same view model.
     */
    public final VpnViewModel viewModel;

    public PanelFetchContinuation(VpnViewModel vpnViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = vpnViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return VpnViewModel.fetchPanelConfig(this.viewModel, this, null, null);
    }
}
