/*
 * Sends a single relocate request to the panel: the key goes as its own argument, and the target
 * and list are packed into a RelocateBody.
 */
package store.vpnvendor.vpnclient.vpn

import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.RelocateBody

class RelocateSuspendJob(
    private val panelClient: PanelHttpClient,
    private val relocateKey: String,
    private val relocateTarget: String,
    private val relocateList: List<Int>
) {
    /**
     * Suspends until the panel call finishes and passes its result through untyped.
     */
    suspend fun execute(): Any = panelClient.relocate(
        relocateKey,
        RelocateBody(relocateTarget, relocateList)
    )
}
