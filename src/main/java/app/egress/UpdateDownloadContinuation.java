/*
 * Continuation object for VpnViewModel.runUpdateDownload, with fields for the view model, client,
 * url, result and a state label. On resume it stores the result, sets the top bit of label and
 * calls runUpdateDownload again with null arguments and itself.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public final class UpdateDownloadContinuation extends ContinuationImpl {
    public VpnViewModel viewModel;
    public PanelHttpClient client;
    public String url;
    public Object result;
    public int label;
    public final VpnViewModel owner;

    public UpdateDownloadContinuation(VpnViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.runUpdateDownload(null, null, this);
    }
}
