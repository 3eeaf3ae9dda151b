/*
 * Measures internet reachability by sending short GET requests to a fixed set of targets and
 * grading the answers. measure runs probeTarget for every target concurrently through
 * ProbeAllTargets, then counts the passes. probeTarget first resolves the host through CachingDns
 * only to report an IP. It then issues the request through awaitResponse, which bridges OkHttp's
 * asynchronous callback into a cancellable coroutine. Errors become a stage string through
 * stageOf, and when no target answered, failureFor turns the most common stage into the failure
 * reason. In debug mode, a status forced through VpnBypassHelper replaces the real probe.
 */
package store.vpnvendor.vpnclient.vpn

import android.os.SystemClock
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import store.vpnvendor.vpnclient.panel.CachingDns
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException

/**
 * Проверка связности. Для каждой цели:
 *  1. Резолвим DNS на стороне приложения через [CachingDns] — для диагностики.
 *  2. Делаем GET на URL цели с короткими таймаутами, берём статус,
 *     ловим ошибки DNS/TLS/timeout/etc.
 * ≥2 целей с кодом 200..399 — OK, хоть один HTTP-ответ — PARTIAL, иначе DOWN.
 */
object ConnectivityProbe {

    /**
     * There are four targets, so an OK verdict needs at least half of them to return 200..399.
     */
    @JvmField
    @Volatile
    var TARGETS = listOf(
        ProbeTarget("youtube",    "https://www.youtube.com/generate_204"),
        ProbeTarget("telegram",   "https://telegram.org"),
        ProbeTarget("cloudflare", "https://cp.cloudflare.com/generate_204"),
        ProbeTarget("rutracker",  "https://rutracker.org"),
    )

    /**
     * One client is shared by all probes; callTimeout caps each whole HTTP call at 4 s, on top of
     * the 3 s connect and read limits.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .dns(CachingDns.INSTANCE)
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .callTimeout(4, TimeUnit.SECONDS)
        .build()

    suspend fun probeTarget(target: ProbeTarget): ProbeTargetResult {
        val t0 = SystemClock.elapsedRealtime()
        // A malformed URL or a URL without a host yields null, which skips the lookup.
        val resolvedHost = runCatching { URI(target.url).host }.getOrNull()
        // Lookup errors are swallowed so that diagnostics never fail the probe, and only the first
        // address is reported.
        val resolvedIp = resolvedHost?.let { runCatching { CachingDns.INSTANCE.lookup(it).firstOrNull()?.hostAddress }.getOrNull() }

        return try {
            val request = Request.Builder().url(target.url).get().build()
            // use closes the response once the status is read; any status, even 500, sets
            // gotHttpResponse.
            awaitResponse(httpClient.newCall(request)).use { response ->
                val dt = SystemClock.elapsedRealtime() - t0
                ProbeTargetResult(
                    target.name,
                    target.url,
                    resolvedIp,
                    response.code,
                    true,
                    dt,
                    "http",
                    null,
                )
            }
        } catch (ce: CancellationException) {
            // Rethrown so that cancelling measure stops the probes instead of turning into a
            // failed result.
            throw ce
        } catch (t: Throwable) {
            // The duration includes the diagnostic DNS lookup, because t0 is taken before it.
            val dt = SystemClock.elapsedRealtime() - t0
            ProbeTargetResult(
                target.name,
                target.url,
                resolvedIp,
                null,
                false,
                dt,
                stageOf(t),
                t.javaClass.simpleName,
            )
        }
    }

    /**
     * The forced-status branch runs only when debug is true and the forced state is not NONE.
     */
    suspend fun measure(debug: Boolean): ProbeResult {
        val t0 = SystemClock.elapsedRealtime()

        if (debug) {
            val forced = VpnBypassHelper.state
            if (forced != TunnelStatus.NONE) {
                val total = TARGETS.size
                // A forced PARTIAL reports exactly one passed target, which keeps passedTargets
                // below the two that OK needs.
                val passed = when (forced) {
                    TunnelStatus.OK -> total
                    TunnelStatus.PARTIAL -> 1
                    TunnelStatus.DOWN -> 0
                    TunnelStatus.NONE -> 0
                }
                val tunnelReachable = forced != TunnelStatus.DOWN
                val probeOk = forced == TunnelStatus.OK
                val verdict = when {
                    !tunnelReachable -> Verdict.DOWN
                    !probeOk -> Verdict.PARTIAL
                    else -> Verdict.OK
                }
                return ProbeResult(
                    verdict,
                    tunnelReachable,
                    probeOk,
                    passed,
                    total,
                    listOf(
                        ProbeTargetResult(
                            "debug",
                            "debug://down",
                            null,
                            null,
                            false,
                            0,
                            "timeout",
                            "debug_down",
                        ),
                    ),
                    if (tunnelReachable) null else FailureReason.CONNECT_TIMEOUT,
                    0,
                )
            }
        }

        // coroutineScope waits for every probe; since probeTarget throws only on cancellation, one
        // target's failure never cancels the others.
        val targets = coroutineScope { ProbeAllTargets(this).run() }
        // A null httpCode is never in range. Example: codes 204, 301, 503 and null give
        // passedCount 2 and tunnelReachable true, so the verdict is OK.
        val passedCount = targets.count { it.httpCode in 200..399 }
        val tunnelReachable = targets.any { it.gotHttpResponse }
        val probeOk = passedCount >= 2
        val verdict = when {
            !tunnelReachable -> Verdict.DOWN
            !probeOk -> Verdict.PARTIAL
            else -> Verdict.OK
        }
        // A reason is set only when no target answered at all; PARTIAL keeps it null.
        val failureReason = if (tunnelReachable) {
            null
        } else {
            failureFor(targets)
        }
        val dt = SystemClock.elapsedRealtime() - t0
        return ProbeResult(
            verdict,
            tunnelReachable,
            probeOk,
            passedCount,
            targets.size,
            targets,
            failureReason,
            dt,
        )
    }

    private fun failureFor(results: List<ProbeTargetResult>): FailureReason {
        // eachCount keeps first-seen order and maxByOrNull returns the first maximum, so a tie
        // goes to the stage seen earliest. Example: dns, timeout, dns, io gives dns, which maps to
        // DNS_FAIL.
        val topStage = results.groupingBy { it.stage }.eachCount()
            .maxByOrNull { it.value }?.key
        return when (topStage) {
            "dns" -> FailureReason.DNS_FAIL
            "tls" -> FailureReason.TLS_FAIL
            "timeout" -> FailureReason.CONNECT_TIMEOUT
            "connect" -> FailureReason.CONNECT_FAIL
            // This case occurs only for an empty result list; the "io" stage also falls through to
            // ALL_TARGETS_FAILED.
            null -> FailureReason.ALL_TARGETS_FAILED
            else -> FailureReason.ALL_TARGETS_FAILED
        }
    }

    /**
     * The cancellation hook is registered before enqueue, so cancelling the coroutine also cancels
     * the OkHttp call in flight.
     */
    private suspend fun awaitResponse(call: Call): Response = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) { cont.resumeWithException(e) }
            override fun onResponse(call: Call, response: Response) { cont.resume(response) }
        })
    }

    /**
     * OkHttp reports an expired callTimeout as InterruptedIOException, and SocketTimeoutException
     * is one of its subclasses, so both map to "timeout".
     */
    private fun stageOf(t: Throwable): String = when (t) {
        is UnknownHostException -> "dns"
        is SocketTimeoutException, is InterruptedIOException -> "timeout"
        is SSLException -> "tls"
        is ConnectException -> "connect"
        else -> "io"
    }
}
