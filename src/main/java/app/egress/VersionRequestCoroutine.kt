package app.egress

import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.VersionResponse

/**
 * Fetches the panel version.
 */
internal suspend fun versionRequestCoroutine(
    client: PanelHttpClient,
): VersionResponse = client.version()
