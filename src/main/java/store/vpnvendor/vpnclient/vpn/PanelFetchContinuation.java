/*
 * Saves the locals of a suspended PanelFetcher.fetch call, including a Mutex held in lock.
 * invokeSuspend stores the resumed value, sets the sign bit of label and calls fetch on owner
 * again with null and false arguments and this continuation.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

import store.vpnvendor.vpnclient.panel.PanelHttpClient;

public final class PanelFetchContinuation extends ContinuationImpl {
    public Object receiver;
    public PanelHttpClient client;
    public String value;
    public Mutex lock;
    public boolean flag;
    public Object result;
    public int label;
    public final PanelFetcher owner;

    public PanelFetchContinuation(PanelFetcher owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(null, null, false, this);
    }
}
