/*
 * Looks up the server id of one panel config using a fixed account token.
 */
package store.vpnvendor.vpnclient.vpn

/**
 * This class caches nothing, so every fetch sends a new config request.
 */
internal class ServerIdFetcher(
	private val client: store.vpnvendor.vpnclient.panel.PanelHttpClient,
	private val accountToken: String,
) {
	// Requests the "awg2" config and returns only its server id
	suspend fun fetch(): Int? =
		client.config(accountToken, "awg2").serverId
}
