/*
 * Holds one tunnel telemetry record: session and sequence ids, server ids, tunnel state, egress
 * check results, observation time, app and OS details, and counts for applying split tunneling and
 * core bypass policy. Only sessionId, eventSeq, serverId, tunnelState, observedAt, appVersion and
 * os must be supplied; networkType defaults to "unknown" and every other field defaults to null.
 * As a data class it gets value equality and copy(), so a variant event can be made by copying
 * with changed fields.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

/**
 * Each property is tagged with SerializedName and a snake_case key matching its name. Requested,
 * applied and skipped counts, and egressPassed against egressTotal, are stored exactly as given,
 * with no check between them.
 */
data class TelemetryEvent(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("event_seq") val eventSeq: Int,
    @SerializedName("server_id") val serverId: Int,

    @SerializedName("logical_server_id") val logicalServerId: Int? = null,
    @SerializedName("tunnel_state") val tunnelState: String,
    @SerializedName("egress_ok") val egressOk: Boolean? = null,
    @SerializedName("egress_check") val egressCheck: String? = null,
    @SerializedName("failure_reason") val failureReason: String? = null,
    @SerializedName("egress_passed") val egressPassed: Int? = null,
    @SerializedName("egress_total") val egressTotal: Int? = null,
    @SerializedName("egress_ms") val egressMs: Long? = null,

    @SerializedName("observed_at") val observedAt: String,

    @SerializedName("app_version") val appVersion: String,
    @SerializedName("os") val os: String,

    @SerializedName("network_type") val networkType: String = "unknown",

    @SerializedName("split_tunneling_version") val splitTunnelingVersion: String? = null,
    @SerializedName("split_tunneling_checksum") val splitTunnelingChecksum: String? = null,

    @SerializedName("excluded_apps_requested") val excludedAppsRequested: Int? = null,
    @SerializedName("excluded_apps_applied") val excludedAppsApplied: Int? = null,
    @SerializedName("excluded_apps_skipped") val excludedAppsSkipped: Int? = null,

    @SerializedName("core_bypass_version") val coreBypassVersion: String? = null,
    @SerializedName("core_bypass_checksum") val coreBypassChecksum: String? = null,
    @SerializedName("core_bypass_source") val coreBypassSource: String? = null,
    @SerializedName("core_policy_age_seconds") val corePolicyAgeSeconds: Long? = null,
    @SerializedName("core_ipv4_requested") val coreIpv4Requested: Int? = null,
    @SerializedName("core_ipv4_applied") val coreIpv4Applied: Int? = null,
    @SerializedName("core_ipv6_requested") val coreIpv6Requested: Int? = null,
    @SerializedName("core_ipv6_applied") val coreIpv6Applied: Int? = null,
    @SerializedName("core_domains_applied") val coreDomainsApplied: Int? = null,
    @SerializedName("core_routes") val coreRoutes: Int? = null,
    @SerializedName("core_apply_error") val coreApplyError: String? = null
)
