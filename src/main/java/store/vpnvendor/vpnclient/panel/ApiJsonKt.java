/*
 * Turns a parsed session response into a SessionSnapshot from top-level fields plus a nested
 * client or profile object. A JSON null counts as an absent value for every optional field. Only a
 * false or missing success flag, or a missing client_id, makes the whole result null.
 */
package store.vpnvendor.vpnclient.panel;

import json.JsonNull;
import json.JsonObject;
import json.JsonPrimitive;

import java.util.Map;

public final class ApiJsonKt {

    /**
     * Собирает [SessionSnapshot] из распарсенного JSON-тела. Нужные поля:
     * `success`, `client_id`, `email`, `state`, `client` (или `profile`) с `status_label`,
     * `status_code`, `expires_at`, `traffic`, а также `server_id`.
     * Возвращает null, если `success != true` или нет `client_id`.
     */
    public static final SessionSnapshot parseSessionSnapshot(JsonObject json) {
        Map<String, ?> content = json.content;

        // The key check runs first, so a body without success returns null, and a success that is
        // present but false returns null too.
        if (!content.containsKey("success") || !json.getPrimitive("success").getBoolean()) {
            return null;
        }

        // Each field follows the same pattern: a JsonNull becomes null, and otherwise the
        // primitive's text content is used. A JSON-null client_id therefore rejects the snapshot
        // just as a missing one does.
        JsonPrimitive clientIdEl = json.getPrimitive("client_id");
        if (clientIdEl instanceof JsonNull) {
            clientIdEl = null;
        }
        String clientId = clientIdEl != null ? clientIdEl.getContent() : null;
        if (clientId == null) {
            return null;
        }

        JsonPrimitive emailEl = json.getPrimitive("email");
        if (emailEl instanceof JsonNull) {
            emailEl = null;
        }
        String email = emailEl != null ? emailEl.getContent() : null;

        JsonPrimitive stateEl = json.getPrimitive("state");
        if (stateEl instanceof JsonNull) {
            stateEl = null;
        }
        String state = stateEl != null ? stateEl.getContent() : null;

        // Both values are cast to JsonObject, so a client or profile that is not an object fails
        // with ClassCastException. profile is used only when client is null, so client wins if
        // both are present.
        JsonObject client = (JsonObject) content.get("client");
        JsonObject profile = (JsonObject) content.get("profile");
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
            JsonPrimitive statusLabelEl = client.getPrimitive("status_label");
            if (statusLabelEl instanceof JsonNull) {
                statusLabelEl = null;
            }
            statusLabel = statusLabelEl != null ? statusLabelEl.getContent() : null;

            JsonPrimitive statusCodeEl = client.getPrimitive("status_code");
            if (statusCodeEl instanceof JsonNull) {
                statusCodeEl = null;
            }
            statusCode = statusCodeEl != null ? statusCodeEl.getContent() : null;

            JsonPrimitive expiresAtEl = client.getPrimitive("expires_at");
            if (expiresAtEl instanceof JsonNull) {
                expiresAtEl = null;
            }
            expiresAt = expiresAtEl != null ? expiresAtEl.getContent() : null;

            JsonPrimitive trafficEl = client.getPrimitive("traffic");
            if (trafficEl instanceof JsonNull) {
                trafficEl = null;
            }
            traffic = trafficEl != null ? trafficEl.getContent() : null;
        } else {
            statusLabel = null;
            statusCode = null;
            expiresAt = null;
            traffic = null;
        }

        JsonPrimitive serverIdEl = json.getPrimitive("server_id");
        if (serverIdEl instanceof JsonNull) {
            serverIdEl = null;
        }
        // server_id is read as an integer through getIntOrNull, and a JSON null gives a null
        // server id.
        Integer num = serverIdEl != null ? serverIdEl.getIntOrNull() : null;

        return new SessionSnapshot(clientId, email, statusLabel, statusCode, state, expiresAt, traffic, num);
    }
}
