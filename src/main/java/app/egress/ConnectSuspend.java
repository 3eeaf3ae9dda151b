/*
 * Continuation object for VpnViewModel.connect, with fields for its endpoint, profile and retry
 * count. On resume it stores the result, sets the top bit of label and calls connect again with
 * null and zero arguments and itself.
 */
package app.egress;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectSuspend extends ContinuationImpl {
    public VpnViewModel viewModel;
    public Object endpoint;
    public String profile;
    public int retries;
    public Object result;
    public int label;
    public final VpnViewModel owner;

    public ConnectSuspend(VpnViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.connect(null, null, 0, null, this);
    }
}
