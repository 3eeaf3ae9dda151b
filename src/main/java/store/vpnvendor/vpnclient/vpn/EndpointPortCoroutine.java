/*
 * A coroutine body that probes the response's endpoint through PortProbe.canConnect. A null host
 * becomes "" and a null port becomes 0 before the call, and the probe's result is returned
 * unchanged.
 */
package store.vpnvendor.vpnclient.vpn;

import store.vpnvendor.vpnclient.panel.ConfigResponse;

public final class EndpointPortCoroutine extends I2.i implements O2.e_2 {

    public final ConfigResponse response;

    public EndpointPortCoroutine(ConfigResponse configResponse, G2.d_2 continuation) {
        super(2, continuation);
        this.response = configResponse;
    }

    @Override
    public final G2.d_2 create(Object continuation, G2.d_2 continuation2) {
        // The scope argument is dropped; the new instance keeps only the same response.
        return new EndpointPortCoroutine(this.response, continuation2);
    }

    @Override
    public final Object invoke(Object suspendResult, Object obj) {
        return ((EndpointPortCoroutine) create(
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
