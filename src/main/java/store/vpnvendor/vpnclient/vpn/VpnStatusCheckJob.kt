/*
 * Runs one connectivity measurement with the speed test left out and returns the untyped result.
 */
package store.vpnvendor.vpnclient.vpn

class VpnStatusCheckJob {
    suspend fun execute(): Any = ConnectivityProbe.measure(false)
}
