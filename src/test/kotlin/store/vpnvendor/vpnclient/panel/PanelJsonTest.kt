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
    fun dtosReadAndWriteThePanelFieldNames() {
        val config = gson.fromJson(
            """{"success":true,"server_id":7,"wireguard_ini":"[Interface]","endpoint_port":51820}""",
            ConfigResponse::class.java,
        )
        assertEquals(7, config.serverId)
        assertEquals("[Interface]", config.wireguardIni)
        assertEquals(51820, config.endpointPort)
        val body = gson.toJsonTree(RegisterDeviceBody("ABCD1234EFGH5678", "dev-1", appVersion = "0.6.1")).asJsonObject
        assertEquals(setOf("client_id", "device_id", "platform", "app_version"), body.keySet())
        assertEquals("android", body["platform"].asString)
    }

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
        assertEquals("Profile", parse("""{"success":true,"client_id":"C1","profile":{"status_label":"Profile"}}""")!!.statusLabel)
        assertNull(parse("""{"success":false,"client_id":"C1"}"""))
        assertNull(parse("""{"success":true,"client_id":null}"""))
        assertNull(parse("""{"client_id":"C1"}"""))
    }
}
