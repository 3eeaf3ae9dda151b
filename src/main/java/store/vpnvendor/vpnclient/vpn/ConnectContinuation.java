package store.vpnvendor.vpnclient.vpn;

public final class ConnectContinuation extends I2.c_2 {
    public int state;
    public Object node;
    public String stage;
    public O2.a_2 policy;
    public FailedState server;
    public VpnConnectCoordinator controller;
    public Object result;
    public final VpnConnectCoordinator owner;

    public ConnectContinuation(VpnConnectCoordinator vpnConnectCoordinator, G2.d_2 completion) {
        super(completion);
        this.owner = vpnConnectCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.relocateBootNode(null, null, null, null, this);
    }
}
