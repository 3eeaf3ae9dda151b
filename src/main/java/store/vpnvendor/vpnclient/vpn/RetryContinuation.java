package store.vpnvendor.vpnclient.vpn;

public final class RetryContinuation extends I2.c_2 {
    public int state;
    public long startedAt;
    public TunnelConnector pending;
    public Object result;
    public final TunnelConnector owner;

    public RetryContinuation(TunnelConnector tunnelConnector, G2.d_2 completion) {
        super(completion);
        this.owner = tunnelConnector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.tryConnect(null, null, false, this);
    }
}
