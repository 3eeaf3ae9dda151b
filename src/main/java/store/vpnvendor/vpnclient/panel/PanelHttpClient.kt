/*
 * HTTP client of one panel base. Every call is a suspend function that runs on IO, sends and reads
 * JSON through Gson, and passes the call's token or key as a Bearer token (telemetry: the device id
 * in X-Device-Id). A 401 or 403 answer throws UnauthorizedException; any other failure answer throws
 * an IOException with the panel's message.
 */
package store.vpnvendor.vpnclient.panel

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

class PanelHttpClient(
    val baseUrl: String,
    private val appVersion: String,
) {
    private val gson = Gson()
    private val http = OkHttpClient.Builder()
        .dns(CachingDns.INSTANCE)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    private val quick = http.newBuilder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .build()

    suspend fun version(): VersionResponse = get("/api/v1/version", null)

    /** True when the panel answers within 3 s. */
    suspend fun ping(): Boolean = reachable()

    suspend fun probe(): Boolean = reachable()

    suspend fun authEmailRequest(body: EmailAuthRequestBody): EmailAuthRequestResponse =
        post("/api/v1/auth/email/request", null, body)

    internal suspend fun authEmailPoll(body: EmailAuthPollBody): EmailAuthPollResponse =
        post("/api/v1/auth/email/poll", null, body)

    suspend fun authEmailVerify(body: EmailAuthVerifyBody): RegisterDeviceResponse =
        post("/api/v1/auth/email/verify", null, body)

    internal suspend fun authEmailComplete(body: EmailAuthCompleteBody): RegisterDeviceResponse =
        post("/api/v1/auth/email/complete", null, body)

    suspend fun registerDevice(body: RegisterDeviceBody): RegisterDeviceResponse =
        post("/api/v1/devices/register", null, body)

    /** The session of [clientId] (sent as the Bearer credential), or null when the panel gives none. */
    suspend fun session(clientId: String): SessionSnapshot? =
        ApiJsonKt.parseSessionSnapshot(get<JsonObject>("/api/v1/session", clientId))

    internal suspend fun config(deviceToken: String, type: String): ConfigResponse =
        get("/api/v1/config?type=$type", deviceToken)

    suspend fun nodes(deviceToken: String): NodesResponse = get("/api/v1/nodes", deviceToken)

    suspend fun nodesProbe(deviceToken: String, body: NodesProbeBody): NodesProbeResponse =
        post("/api/v1/nodes/probe", deviceToken, body)

    suspend fun relocate(deviceToken: String, body: RelocateBody): RelocateResponse =
        post("/api/v1/relocate", deviceToken, body)

    /** Conditional fetch: with the ETag of the policy held, a 304 answer gives notModified. */
    suspend fun routingPolicy(etag: String?): RoutingPolicyFetch = withContext(Dispatchers.IO) {
        val builder = request("/api/v1/routing-policy", null)
        if (!etag.isNullOrEmpty()) builder.header("If-None-Match", etag)
        http.newCall(builder.build()).execute().use { response ->
            if (response.code == 304) return@use RoutingPolicyFetch(true, etag, null)
            val text = check(response.code, response.body.string())
            RoutingPolicyFetch(false, response.header("ETag"), gson.fromJson(text, RoutingPolicyResponse::class.java))
        }
    }

    suspend fun telemetry(deviceId: String, body: TelemetryRequest): TelemetryResponse =
        post("/api/v1/telemetry", null, body, deviceId)

    suspend fun hopTelemetry(deviceId: String, body: HopTelemetryRequest): HopTelemetryResponse =
        post("/api/v1/telemetry/hops", null, body, deviceId)

    private suspend fun reachable(): Boolean = withContext(Dispatchers.IO) {
        try {
            quick.newCall(request("/api/v1/ping", null).build()).execute().use { it.isSuccessful }
        } catch (e: IOException) {
            false
        }
    }

    private fun request(path: String, token: String?, deviceId: String? = null): Request.Builder {
        val builder = Request.Builder().url(baseUrl + path)
            .header("User-Agent", "ExampleApp-Client/$appVersion")
            .header("Accept", "application/json")
        if (token != null) builder.header("Authorization", "Bearer $token")
        if (deviceId != null) builder.header("X-Device-Id", deviceId)
        return builder
    }

    private suspend inline fun <reified T> get(path: String, token: String?): T =
        call(request(path, token).build(), T::class.java)

    private suspend inline fun <reified T> post(path: String, token: String?, body: Any, deviceId: String? = null): T =
        call(request(path, token, deviceId).post(gson.toJson(body).toRequestBody(JSON)).build(), T::class.java)

    private suspend fun <T> call(request: Request, type: Class<T>): T = withContext(Dispatchers.IO) {
        http.newCall(request).execute().use { response ->
            gson.fromJson(check(response.code, response.body.string()), type)
                ?: throw IOException("empty answer from ${request.url}")
        }
    }

    /** Returns the body of a 2xx answer; 401/403 throw UnauthorizedException, others IOException. */
    private fun check(code: Int, text: String): String {
        if (code in 200..299) return text
        val message = try {
            gson.fromJson(text, JsonObject::class.java)?.get("message")?.asString
        } catch (e: RuntimeException) {
            null
        } ?: text
        if (code == 401 || code == 403) throw UnauthorizedException(message)
        throw IOException("HTTP $code: $message")
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** Trims the base and drops trailing slashes, so paths can be appended as they are. */
        @JvmStatic
        fun normalizeBase(base: String): String = base.trim().trimEnd('/')
    }
}
