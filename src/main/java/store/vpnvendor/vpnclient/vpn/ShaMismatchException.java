package store.vpnvendor.vpnclient.vpn;

/**
 * Бросается downloadUpdate когда контрольная сумма APK не совпадает с ожидаемой.
 */
public final class ShaMismatchException extends IllegalStateException {
    public ShaMismatchException(String message) {
        super(message);
    }
}
