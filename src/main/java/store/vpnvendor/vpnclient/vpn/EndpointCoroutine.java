/*
 * A coroutine body that tests whether the panel response's endpoint is reachable, by calling
 * PortProbe.canConnect with its host and port. A missing host becomes the empty string and a
 * missing port becomes 0, so the probe always gets non-null arguments. Its result is returned
 * directly.
 */
package store.vpnvendor.vpnclient.vpn;

import store.vpnvendor.vpnclient.panel.ConfigResponse;

public final class EndpointCoroutine extends I2.i implements O2.e_2 {

    public final ConfigResponse response;

    public EndpointCoroutine(ConfigResponse configResponse, G2.d_2 continuation) {
        super(2, continuation);
        this.response = configResponse;
    }

    @Override
    public final G2.d_2 create(Object continuation, G2.d_2 continuation2) {
        // The scope argument is ignored. Only the response is carried over into the new instance.
        return new EndpointCoroutine(this.response, continuation2);
    }

    @Override
    public final Object invoke(Object suspendResult, Object obj) {
        return ((EndpointCoroutine) create(
                (Z2.B) suspendResult,
                (G2.d_2) obj
        )).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u3.g_2.d0(obj);
        String host = this.response.getEndpointHost();
        if (host == null) {
            host = "";
        }
        Integer endpointPort = this.response.getEndpointPort();
        return PortProbe.canConnect(endpointPort == null ? 0 : ((int) endpointPort.intValue()), 12, host, false);
    }
}
