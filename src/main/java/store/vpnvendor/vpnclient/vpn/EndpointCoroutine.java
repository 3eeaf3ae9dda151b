/*
 * A coroutine body that tests whether the panel response's endpoint is reachable, by calling
 * PortProbe.canConnect with its host and port. A missing host becomes the empty string and a
 * missing port becomes 0, so the probe always gets non-null arguments. Its result is returned
 * directly.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import store.vpnvendor.vpnclient.panel.ConfigResponse;

public final class EndpointCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ConfigResponse response;

    public EndpointCoroutine(ConfigResponse configResponse, Continuation continuation) {
        super(2, continuation);
        this.response = configResponse;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // The scope argument is ignored. Only the response is carried over into the new instance.
        return new EndpointCoroutine(this.response, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EndpointCoroutine) create(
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
