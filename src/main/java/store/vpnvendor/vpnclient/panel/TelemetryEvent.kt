/*
 * Holds one tunnel telemetry record: session and sequence ids, server ids, tunnel state, egress
 * check results, observation time, app and OS details, and counts for applying split tunneling and
 * core bypass policy. Only sessionId, eventSeq, serverId, tunnelState, observedAt, appVersion and
 * os must be supplied; networkType defaults to "unknown" and every other field defaults to null.
 * As a data class it gets value equality and copy(), so a variant event can be made by copying
 * with changed fields.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

/**
 * Each property is tagged with b_2 and a snake_case key matching its name. Requested, applied and
 * skipped counts, and egressPassed against egressTotal, are stored exactly as given, with no check
 * between them.
 */
data class TelemetryEvent(
    @b_2("session_id") val sessionId: String,
    @b_2("event_seq") val eventSeq: Int,
    @b_2("server_id") val serverId: Int,

    @b_2("logical_server_id") val logicalServerId: Int? = null,
    @b_2("tunnel_state") val tunnelState: String,
    @b_2("egress_ok") val egressOk: Boolean? = null,
    @b_2("egress_check") val egressCheck: String? = null,
    @b_2("failure_reason") val failureReason: String? = null,
    @b_2("egress_passed") val egressPassed: Int? = null,
    @b_2("egress_total") val egressTotal: Int? = null,
    @b_2("egress_ms") val egressMs: Long? = null,

    @b_2("observed_at") val observedAt: String,

    @b_2("app_version") val appVersion: String,
    @b_2("os") val os: String,

    @b_2("network_type") val networkType: String = "unknown",

    @b_2("split_tunneling_version") val splitTunnelingVersion: String? = null,
    @b_2("split_tunneling_checksum") val splitTunnelingChecksum: String? = null,

    @b_2("excluded_apps_requested") val excludedAppsRequested: Int? = null,
    @b_2("excluded_apps_applied") val excludedAppsApplied: Int? = null,
    @b_2("excluded_apps_skipped") val excludedAppsSkipped: Int? = null,

    @b_2("core_bypass_version") val coreBypassVersion: String? = null,
    @b_2("core_bypass_checksum") val coreBypassChecksum: String? = null,
    @b_2("core_bypass_source") val coreBypassSource: String? = null,
    @b_2("core_policy_age_seconds") val corePolicyAgeSeconds: Long? = null,
    @b_2("core_ipv4_requested") val coreIpv4Requested: Int? = null,
    @b_2("core_ipv4_applied") val coreIpv4Applied: Int? = null,
    @b_2("core_ipv6_requested") val coreIpv6Requested: Int? = null,
    @b_2("core_ipv6_applied") val coreIpv6Applied: Int? = null,
    @b_2("core_domains_applied") val coreDomainsApplied: Int? = null,
    @b_2("core_routes") val coreRoutes: Int? = null,
    @b_2("core_apply_error") val coreApplyError: String? = null
)
