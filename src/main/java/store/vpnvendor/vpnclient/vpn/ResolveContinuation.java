package store.vpnvendor.vpnclient.vpn;

public final class ResolveContinuation extends I2.c_2 {
    public int state;
    public h3.a_2 policy;
    public VpnConnectCoordinator controller;
    public String host;
    public Object pending;
    public Object outcome;
    public final VpnConnectCoordinator owner;

    public ResolveContinuation(VpnConnectCoordinator vpnConnectCoordinator, G2.d_2 completion) {
        super(completion);
        this.owner = vpnConnectCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.outcome = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.connect(null, null, this);
    }
}
