/*
 * Holds one downloadable build: its ABI, primary and mirror URLs, and checksum sources.
 */
package store.vpnvendor.vpnclient.panel

data class UpdateArtifact(
    val abi: String?,
    val downloadUrl: String,
    val mirrorUrl: String?,
    val sha256: String?,
    val sumsUrl: String?,
    val mirrorSumsUrl: String? = null,
)
