/*
 * Stores the locals of a suspended TunnelConnector.refreshConfig call. invokeSuspend records the
 * resumed value, sets the sign bit of label and calls refreshConfig again with the owning
 * connector and this continuation.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public final class ConfigRefreshContinuation extends ContinuationImpl {
    public TunnelConnector connector;
    public PanelHttpClient client;
    public String value;
    public Object result;
    public int label;
    /**
     * Fixed at construction and passed back on every resume.
     */
    public final TunnelConnector owner;

    public ConfigRefreshContinuation(TunnelConnector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshConfig(null, null, this);
    }
}
