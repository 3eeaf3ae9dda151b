/*
 * The ordered panel API base URLs. VpnClientApp fills apiBases at start (built-in bases first,
 * then assets/bootstrap.json); PanelClientHolder tries them in this order.
 */
package endpoints

import android.content.Context

class PanelSettings(@JvmField val context: Context) {
    @JvmField
    var apiBases: List<String> = emptyList()

    companion object {
        /** Trims a base URL and drops its trailing slashes; a blank base gives "". */
        @JvmStatic
        fun normalize(base: String): String = base.trim().trimEnd('/')
    }
}
