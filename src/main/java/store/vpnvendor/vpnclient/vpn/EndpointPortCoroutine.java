/*
 * A coroutine body that probes the response's endpoint through PortProbe.canConnect. A null host
 * becomes "" and a null port becomes 0 before the call, and the probe's result is returned
 * unchanged.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import store.vpnvendor.vpnclient.panel.ConfigResponse;

public final class EndpointPortCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ConfigResponse response;

    public EndpointPortCoroutine(ConfigResponse configResponse, Continuation continuation) {
        super(2, continuation);
        this.response = configResponse;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The scope argument is dropped; the new instance keeps only the same response.
        return new EndpointPortCoroutine(this.response, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EndpointPortCoroutine) create(
                (CoroutineScope) scope,
                (Continuation) continuation
        )).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String host = this.response.getEndpointHost();
        if (host == null) {
            host = "";
        }
        Integer endpointPort = this.response.getEndpointPort();
        return PortProbe.canConnect(endpointPort == null ? 0 : ((int) endpointPort.intValue()), 12, host, false);
    }

}
