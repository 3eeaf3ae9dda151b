/*
 * Carries a version-check reply: a required success flag plus optional version bounds, per-ABI
 * primary and mirror download URLs, per-ABI SHA-256 values, a download page and server time.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.annotations.SerializedName

data class VersionResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("api_version")
    val apiVersion: String? = null,

    @SerializedName("min_app_version")
    val minAppVersion: String? = null,

    @SerializedName("latest_version")
    val latestVersion: String? = null,

    @SerializedName("version_code")
    val versionCode: Int? = null,

    @SerializedName("download_url")
    val downloadUrl: String? = null,

    @SerializedName("download_url_arm64")
    val downloadUrlArm64: String? = null,

    @SerializedName("download_url_armeabi_v7a")
    val downloadUrlArmeabiV7a: String? = null,

    @SerializedName("download_url_mirror")
    val downloadUrlMirror: String? = null,

    @SerializedName("download_url_mirror_arm64")
    val downloadUrlMirrorArm64: String? = null,

    @SerializedName("download_url_mirror_armeabi_v7a")
    val downloadUrlMirrorArmeabiV7a: String? = null,

    @SerializedName("sha256")
    val sha256: String? = null,

    @SerializedName("sha256_arm64")
    val sha256Arm64: String? = null,

    @SerializedName("sha256_armeabi_v7a")
    val sha256ArmeabiV7a: String? = null,

    @SerializedName("download_page_url")
    val downloadPageUrl: String? = null,

    @SerializedName("server_time")
    val serverTime: String? = null,
)
