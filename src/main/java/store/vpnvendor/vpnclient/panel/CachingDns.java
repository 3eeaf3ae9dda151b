/*
 * Resolves hostnames through the system resolver and keeps the results in a process-wide map
 * shared through the single INSTANCE. When any IPv4 address exists the others are dropped;
 * otherwise the full list is kept. Calling clear makes the next lookup resolve again.
 */
package store.vpnvendor.vpnclient.panel;

import kotlin.collections.ArraysKt;

import okhttp3.Dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory DNS-кэш; если среди адресов есть IPv4, отдаются только они. */
public final class CachingDns implements Dns {

    public static final CachingDns INSTANCE = new CachingDns();
    private static final ConcurrentHashMap<String, List<InetAddress>> cache = new ConcurrentHashMap<>();
    public static final int $stable = 8;

    private CachingDns() {
    }

    public final void clear() {
        cache.clear();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> cached = cache.get(hostname);
        if (cached != null && !cached.isEmpty()) {
            return cached;
        }
        List<InetAddress> resolved;
        try {
            InetAddress[] allByName = InetAddress.getAllByName(hostname);
            resolved = ArraysKt.toList(allByName);
        } catch (NullPointerException e) {
            UnknownHostException unknownHost =
                    new UnknownHostException("Broken system behaviour for dns lookup of ".concat(hostname));
            unknownHost.initCause(e);
            throw unknownHost;
        }
        List<InetAddress> filtered = new ArrayList<>();
        for (InetAddress address : resolved) {
            if (address instanceof Inet4Address) {
                filtered.add(address);
            }
        }
        if (!filtered.isEmpty()) {
            resolved = filtered;
        }
        // Empty results are never cached, so the next call for that host resolves again. Two
        // threads that miss at the same moment both resolve, and the later put wins.
        if (!resolved.isEmpty()) {
            cache.put(hostname, resolved);
        }
        return resolved;
    }
}
