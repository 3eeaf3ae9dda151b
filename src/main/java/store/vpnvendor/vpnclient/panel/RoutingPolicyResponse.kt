/*
 * Routing policy reply with a success flag, version, schema and revision markers, a node switch
 * flag that defaults to true, and an optional network section.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class RoutingPolicyResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("version")
    val version: Int? = null,
    @SerializedName("schema")
    val schema: Int? = null,
    @SerializedName("revision")
    val revision: String? = null,
    @SerializedName("node_switch_policy_enabled")
    val nodeSwitchPolicyEnabled: Boolean = true,
    @SerializedName("network")
    val network: RoutingNetworkPolicy? = null,
)
