package store.vpnvendor.vpnclient.vpn;

/** Result of a connect attempt: either ConnectOk or ConnectFailed. */
public abstract class ConnectResult {
}
