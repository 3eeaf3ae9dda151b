/*
 * Feeds Gson JsonObjects to ApiJsonKt.parseSessionSnapshot and pins its rules. A snapshot needs
 * success true and a non-null client_id, otherwise the result is null. statusLabel is taken from
 * client.status_label before profile.status_label.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The panel DTOs' JSON names and the session parsing rules that every panel job rests on. */
class PanelJsonTest {
    private val gson = Gson()

    @Test
    fun sessionSnapshotTakesClientBeforeProfileAndNeedsSuccessAndClientId() {
        fun parse(json: String) = ApiJsonKt.parseSessionSnapshot(gson.fromJson(json, JsonObject::class.java))
        val snap = parse(
            """{"success":true,"client_id":"C1","email":null,"server_id":3,
               "client":{"status_label":"Client"},"profile":{"status_label":"Profile"}}""",
        )!!
        assertEquals("C1", snap.clientId)
        assertNull(snap.email)
        assertEquals("Client", snap.statusLabel)
        assertEquals(3, snap.serverId)
        // The profile's label is used when client is missing or is JSON null.
        assertEquals("Profile", parse("""{"success":true,"client_id":"C1","profile":{"status_label":"Profile"}}""")!!.statusLabel)
        assertEquals("Profile", parse("""{"success":true,"client_id":"C1","client":null,"profile":{"status_label":"Profile"}}""")!!.statusLabel)
        // Each of these lacks either success true or a client_id, so no snapshot comes back.
        assertNull(parse("""{"success":false,"client_id":"C1"}"""))
        assertNull(parse("""{"success":true,"client_id":null}"""))
        assertNull(parse("""{"client_id":"C1"}"""))
    }
}
