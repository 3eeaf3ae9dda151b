/*
 * Compares dotted app versions ("0.6.1") part by part as numbers; a missing part counts as 0 and
 * the digits leading a part ("1-beta" -> 1) are its number.
 */
package version

object ApiVersion {
    @JvmStatic
    fun isAppAtLeast(appVersion: String, minVersion: String): Boolean {
        val app = parts(appVersion)
        val min = parts(minVersion)
        for (i in 0 until maxOf(app.size, min.size)) {
            val a = app.getOrElse(i) { 0 }
            val m = min.getOrElse(i) { 0 }
            if (a != m) return a > m
        }
        return true
    }

    private fun parts(version: String): List<Int> =
        version.trim().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
}
