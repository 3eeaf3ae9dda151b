/*
 * Continuation object for VpnViewModel.runUpdateDownload, with fields for the view model, client,
 * url, result and a state label. On resume it stores the result, sets the top bit of label and
 * calls runUpdateDownload again with null arguments and itself.
 */
package app.egress;

import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public final class UpdateDownloadContinuation extends I2.c_2 {
    public VpnViewModel viewModel;
    public PanelHttpClient client;
    public String url;
    public Object result;
    public int label;
    public final VpnViewModel owner;

    public UpdateDownloadContinuation(VpnViewModel owner, G2.d_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return owner.runUpdateDownload(null, null, this);
    }
}
