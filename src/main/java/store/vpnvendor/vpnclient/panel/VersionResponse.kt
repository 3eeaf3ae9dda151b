/*
 * Carries a version-check reply: a required success flag plus optional version bounds, per-ABI
 * primary and mirror download URLs, per-ABI SHA-256 values, a download page and server time.
 */
package store.vpnvendor.vpnclient.panel

import t2.b_2

data class VersionResponse(
    @b_2("success")
    val success: Boolean,

    @b_2("api_version")
    val apiVersion: String? = null,

    @b_2("min_app_version")
    val minAppVersion: String? = null,

    @b_2("latest_version")
    val latestVersion: String? = null,

    @b_2("version_code")
    val versionCode: Int? = null,

    @b_2("download_url")
    val downloadUrl: String? = null,

    @b_2("download_url_arm64")
    val downloadUrlArm64: String? = null,

    @b_2("download_url_armeabi_v7a")
    val downloadUrlArmeabiV7a: String? = null,

    @b_2("download_url_mirror")
    val downloadUrlMirror: String? = null,

    @b_2("download_url_mirror_arm64")
    val downloadUrlMirrorArm64: String? = null,

    @b_2("download_url_mirror_armeabi_v7a")
    val downloadUrlMirrorArmeabiV7a: String? = null,

    @b_2("sha256")
    val sha256: String? = null,

    @b_2("sha256_arm64")
    val sha256Arm64: String? = null,

    @b_2("sha256_armeabi_v7a")
    val sha256ArmeabiV7a: String? = null,

    @b_2("download_page_url")
    val downloadPageUrl: String? = null,

    @b_2("server_time")
    val serverTime: String? = null,
)
