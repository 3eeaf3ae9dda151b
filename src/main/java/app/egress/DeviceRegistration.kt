/*
 * Builds a registration body from the client id, the stored device name, a literal client version
 * and osVersionString, sends it through the panel client and returns the response.
 */
package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.RegisterDeviceBody
import store.vpnvendor.vpnclient.panel.osVersionString

/** Регистрирует устройство на панели. */
class DeviceRegistration(
    private val vm: VpnViewModel,
    private val client: PanelHttpClient,
    private val clientId: String,
) {
    suspend fun register() = client.registerDevice(
        RegisterDeviceBody(
            clientId = clientId,
            deviceId = vm.container.deviceIdProvider.deviceId(),
            appVersion = "0.6.1",
            osVersion = osVersionString(),
        ),
    )
}
