/*
 * The continuation object for owner.establish. Its fields hold the controller, client, host, url,
 * events, callback, config and values that establish works with. invokeSuspend records the
 * incoming result in sentinel, sets the sign bit of state, and re-enters establish with five null
 * arguments and itself.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

import store.vpnvendor.vpnclient.panel.ConfigResponse;
import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public final class EstablishContinuation extends ContinuationImpl {

    public TunnelManager controller;

    public PanelHttpClient client;

    public String host;

    public String url;

    public VpnEvents probe;

    public Function0 callback;

    public ConfigResponse config;

    public Object value;

    public Object sentinel;

    public int state;
    public final TunnelManager owner;

    public EstablishContinuation(TunnelManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.sentinel = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.establish(null, null, null, null, null, this);
    }
}
