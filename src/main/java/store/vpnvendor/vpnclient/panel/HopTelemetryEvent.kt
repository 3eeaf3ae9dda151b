/*
 * Holds one record of a server hop in a session: what triggered it, the from and to server ids,
 * the decision reached, and the network and pool state seen at that time.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

/**
 * Eight fields have no default and must always be given; the optional ones default to null, and
 * networkType defaults to "unknown".
 */
data class HopTelemetryEvent(
    @b_2("session_id") val sessionId: String,
    @b_2("event_seq") val eventSeq: Int,
    @b_2("hop_id") val hopId: String,
    @b_2("trigger") val trigger: String,
    @b_2("from_server_id") val fromServerId: Int? = null,
    @b_2("to_server_id") val toServerId: Int? = null,
    @b_2("decision") val decision: String,
    @b_2("failure_stage") val failureStage: String? = null,
    @b_2("network_type") val networkType: String = "unknown",
    @b_2("network_generation") val networkGeneration: Long? = null,
    @b_2("panel_ok") val panelOk: Boolean? = null,
    @b_2("pool_nodes") val poolNodes: Int? = null,
    @b_2("pool_up") val poolUp: Int? = null,
    @b_2("hop_count") val hopCount: Int? = null,
    @b_2("elapsed_ms") val elapsedMs: Long? = null,
    @b_2("observed_at") val observedAt: String,
    @b_2("app_version") val appVersion: String,
    @b_2("os") val os: String
)
