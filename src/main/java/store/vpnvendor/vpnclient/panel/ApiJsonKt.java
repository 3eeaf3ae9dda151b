/*
 * Turns a parsed session response into a SessionSnapshot from top-level fields plus a nested
 * client or profile object. A JSON null counts as an absent value for every optional field. Only a
 * false or missing success flag, or a missing client_id, makes the whole result null.
 */
package store.vpnvendor.vpnclient.panel;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

public final class ApiJsonKt {

    /**
     * Собирает [SessionSnapshot] из распарсенного JSON-тела. Нужные поля:
     * `success`, `client_id`, `email`, `state`, `client` (или `profile`) с `status_label`,
     * `status_code`, `expires_at`, `traffic`, а также `server_id`.
     * Возвращает null, если `success != true` или нет `client_id`.
     */
    public static final SessionSnapshot parseSessionSnapshot(JsonObject json) {
        Map<String, ?> content = json.asMap();

        // The key check runs first, so a body without success returns null, and a success that is
        // present but false returns null too.
        if (!content.containsKey("success") || !json.get("success").getAsBoolean()) {
            return null;
        }

        // Each field follows the same pattern: a JsonNull becomes null, and otherwise the
        // element's getAsString text is used. A JSON-null client_id therefore rejects the snapshot
        // just as a missing one does.
        JsonElement clientIdEl = json.get("client_id");
        if (clientIdEl instanceof JsonNull) {
            clientIdEl = null;
        }
        String clientId = clientIdEl != null ? clientIdEl.getAsString() : null;
        if (clientId == null) {
            return null;
        }

        JsonElement emailEl = json.get("email");
        if (emailEl instanceof JsonNull) {
            emailEl = null;
        }
        String email = emailEl != null ? emailEl.getAsString() : null;

        JsonElement stateEl = json.get("state");
        if (stateEl instanceof JsonNull) {
            stateEl = null;
        }
        String state = stateEl != null ? stateEl.getAsString() : null;

        // A JSON null counts as absent; any other value is cast to JsonObject, so a client or
        // profile that is not an object fails with ClassCastException. profile is used only when
        // client is null, so client wins if both are present.
        JsonObject client = content.get("client") instanceof JsonNull ? null : (JsonObject) content.get("client");
        JsonObject profile = content.get("profile") instanceof JsonNull ? null : (JsonObject) content.get("profile");
        if (client == null) {
            client = profile;
        }

        String statusLabel;
        String statusCode;
        String expiresAt;
        String traffic;
        // Without either object, all four status fields stay null and the snapshot is still
        // returned.
        if (client != null) {
            JsonElement statusLabelEl = client.get("status_label");
            if (statusLabelEl instanceof JsonNull) {
                statusLabelEl = null;
            }
            statusLabel = statusLabelEl != null ? statusLabelEl.getAsString() : null;

            JsonElement statusCodeEl = client.get("status_code");
            if (statusCodeEl instanceof JsonNull) {
                statusCodeEl = null;
            }
            statusCode = statusCodeEl != null ? statusCodeEl.getAsString() : null;

            JsonElement expiresAtEl = client.get("expires_at");
            if (expiresAtEl instanceof JsonNull) {
                expiresAtEl = null;
            }
            expiresAt = expiresAtEl != null ? expiresAtEl.getAsString() : null;

            JsonElement trafficEl = client.get("traffic");
            if (trafficEl instanceof JsonNull) {
                trafficEl = null;
            }
            traffic = trafficEl != null ? trafficEl.getAsString() : null;
        } else {
            statusLabel = null;
            statusCode = null;
            expiresAt = null;
            traffic = null;
        }

        JsonElement serverIdEl = json.get("server_id");
        if (serverIdEl instanceof JsonNull) {
            serverIdEl = null;
        }
        // server_id is read as an integer through getAsInt, and a JSON null gives a null
        // server id.
        Integer num = serverIdEl != null ? serverIdEl.getAsInt() : null;

        return new SessionSnapshot(clientId, email, statusLabel, statusCode, state, expiresAt, traffic, num);
    }
}
