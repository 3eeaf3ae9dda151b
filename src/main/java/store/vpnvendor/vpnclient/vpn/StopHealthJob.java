package store.vpnvendor.vpnclient.vpn;

public final class StopHealthJob extends I2.i implements O2.e_2 {
    public Object scope;
    public final VpnConnectCoordinator owner;

    public StopHealthJob(VpnConnectCoordinator vpnConnectCoordinator, G2.d_2 completion) {
        super(2, completion);
        this.owner = vpnConnectCoordinator;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        StopHealthJob job = new StopHealthJob(this.owner, completion);
        job.scope = value;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopHealthJob) create((Z2.B) obj, (G2.d_2) obj2)).invokeSuspend(C2.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object outcome;
        u3.g_2.d0(obj);
        Z2.B coroutineScope = (Z2.B) this.scope;
        try {
            ((VpnTunnelManager) this.owner.serviceHost.manager).stop();
            outcome = C2.j_2.a;
        } catch (Throwable th) {
            outcome = u3.g_2.v(th);
        }
        return new C2.g_2(outcome);
    }
}
