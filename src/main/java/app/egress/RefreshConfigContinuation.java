/*
 * Continuation object for the static VpnViewModel.refreshConfig, with fields for the client, url,
 * token and expiry time. On resume it stores the result, sets the top bit of label and calls
 * refreshConfig with the owner, three nulls and itself.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public final class RefreshConfigContinuation extends ContinuationImpl {
    public VpnViewModel viewModel;
    public PanelHttpClient client;
    public String url;
    public String token;
    public long expiresAt;
    public Object result;
    public int label;
    public final VpnViewModel owner;

    public RefreshConfigContinuation(VpnViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return VpnViewModel.refreshConfig(owner, null, null, null, this);
    }
}
