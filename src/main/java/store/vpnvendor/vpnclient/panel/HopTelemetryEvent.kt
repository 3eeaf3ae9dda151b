/*
 * Holds one record of a server hop in a session: what triggered it, the from and to server ids,
 * the decision reached, and the network and pool state seen at that time.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

/**
 * Eight fields have no default and must always be given; the optional ones default to null, and
 * networkType defaults to "unknown".
 */
data class HopTelemetryEvent(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("event_seq") val eventSeq: Int,
    @SerializedName("hop_id") val hopId: String,
    @SerializedName("trigger") val trigger: String,
    @SerializedName("from_server_id") val fromServerId: Int? = null,
    @SerializedName("to_server_id") val toServerId: Int? = null,
    @SerializedName("decision") val decision: String,
    @SerializedName("failure_stage") val failureStage: String? = null,
    @SerializedName("network_type") val networkType: String = "unknown",
    @SerializedName("network_generation") val networkGeneration: Long? = null,
    @SerializedName("panel_ok") val panelOk: Boolean? = null,
    @SerializedName("pool_nodes") val poolNodes: Int? = null,
    @SerializedName("pool_up") val poolUp: Int? = null,
    @SerializedName("hop_count") val hopCount: Int? = null,
    @SerializedName("elapsed_ms") val elapsedMs: Long? = null,
    @SerializedName("observed_at") val observedAt: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("os") val os: String
)
