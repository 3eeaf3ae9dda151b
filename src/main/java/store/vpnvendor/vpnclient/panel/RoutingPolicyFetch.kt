/*
 * Outcome of a policy fetch: not-modified flag, optional etag and optional response.
 */
package store.vpnvendor.vpnclient.panel

data class RoutingPolicyFetch(
    val notModified: Boolean,
    val etag: String?,
    val response: RoutingPolicyResponse?,
)
