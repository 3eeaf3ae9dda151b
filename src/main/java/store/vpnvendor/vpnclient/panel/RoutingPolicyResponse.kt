/*
 * Routing policy reply with a success flag, version, schema and revision markers, a node switch
 * flag that defaults to true, and an optional network section.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class RoutingPolicyResponse(
    @b_2("success")
    val success: Boolean,
    @b_2("version")
    val version: Int? = null,
    @b_2("schema")
    val schema: Int? = null,
    @b_2("revision")
    val revision: String? = null,
    @b_2("node_switch_policy_enabled")
    val nodeSwitchPolicyEnabled: Boolean = true,
    @b_2("network")
    val network: RoutingNetworkPolicy? = null,
)
