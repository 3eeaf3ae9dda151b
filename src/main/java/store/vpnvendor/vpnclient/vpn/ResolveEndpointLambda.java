/*
 * Coroutine body that checks whether the config's endpoint host and port accept a connection,
 * using PortProbe.canConnect, and returns that result. It runs to completion in one invokeSuspend
 * call.
 */
package store.vpnvendor.vpnclient.vpn;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import store.vpnvendor.vpnclient.panel.ConfigResponse;

public final class ResolveEndpointLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConfigResponse config;

    public ResolveEndpointLambda(
        ConfigResponse config,
        Continuation continuation
    ) {
        super(2, continuation);
        this.config = config;
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        // The scope argument is ignored; only the config is carried into the new instance.
        return new ResolveEndpointLambda(config, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((ResolveEndpointLambda) this.create((CoroutineScope) scope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ConfigResponse response = config;
        String endpointHost = response.getEndpointHost();
        // A missing host becomes an empty string and a missing port becomes 0. The probe is
        // therefore always called, even when the config has no endpoint.
        if (endpointHost == null) {
            endpointHost = "";
        }
        Integer endpointPort = response.getEndpointPort();
        return PortProbe.canConnect(
            endpointPort != null ? endpointPort : 0,
            12,
            endpointHost,
            false
        );
    }
}
