/*
 * Decides whether a static bypass config may be used. It checks the schema number, the checksum's
 * form and the size limits, rejects an empty config, and validates every CIDR and domain. It then
 * recomputes a SHA-256 over a canonical JSON string of the entries and compares it with the stored
 * checksum. isValidCidr is the shared check for both address lists. Any failed check returns false
 * at once, so each later check can assume the earlier ones passed.
 */
package store.vpnvendor.vpnclient.vpn;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class BypassConfigValidator {
    /**
     * Limit applies to each of the ipv4 and ipv6 lists on its own: 1000 entries pass, 1001 reject
     * the whole config.
     */
    public static final int MAX_CIDRS_PER_FAMILY = 1_000;
    public static final int MAX_DOMAINS = 1_000;
    /**
     * Lowest schema accepted; any value of 2 or higher passes the first check.
     */
    public static final int SUPPORTED_SCHEMA = 2;

    public static final Regex sha256Pattern = new Regex("^[0-9a-f]{64}$");
    public static final Regex domainPattern = new Regex("^(?=.{1,253}$)(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?$");
    public static final Regex ipv4Pattern = new Regex("^\\d{1,3}(?:\\.\\d{1,3}){3}$");
    public static final Regex ipv6Pattern = new Regex("^[0-9a-fA-F:.]+$");

    public static boolean isValidConfig(StaticCoreBypassConfig config) {
        if (config.getSchema() < SUPPORTED_SCHEMA) return false;
        String checksum = config.getChecksum();
        if (checksum == null || !sha256Pattern.matches(checksum)) return false;
        if (config.getIpv4().size() > MAX_CIDRS_PER_FAMILY || config.getIpv6().size() > MAX_CIDRS_PER_FAMILY || config.getDomains().size() > MAX_DOMAINS) {
            return false;
        }
        // A config with all three lists empty is rejected, even though every list is within its
        // limit.
        if (config.getIpv4().isEmpty() && config.getIpv6().isEmpty() && config.getDomains().isEmpty()) {
            return false;
        }
        // Both lists use the same isValidCidr, which accepts a 32-bit or a 128-bit address, so an
        // entry is not checked against the family of its list.
        for (String cidr : config.getIpv4()) if (!isValidCidr(cidr)) return false;
        for (String cidr : config.getIpv6()) if (!isValidCidr(cidr)) return false;
        for (String raw : config.getDomains()) {
            // Trim, lowercase and drop trailing dots before matching
            String domain = StringsKt.trimEnd(StringsKt.trim(raw).toString().toLowerCase(Locale.ROOT), '.');
            // These checks run on the normalized form, so a raw entry of "Example.com." is judged
            // as "example.com".
            if (domain.length() == 0 || domain.length() > 253 || StringsKt.contains(domain, '/', false) || StringsKt.contains(domain, ' ', false) || StringsKt.contains(domain, '*', false)) {
                return false;
            }
            if (!domainPattern.matches(domain)) return false;
        }
        // The checksum covers a canonical JSON form of the sorted entries
        String canonical = new StringBuilder("{\"domains\":[")
                .append(CollectionsKt.joinToString(CollectionsKt.sorted(config.getDomains()), ",", "", "", -1, "...", s -> "\"" + s + "\""))
                .append("],\"ipv4\":[").append(CollectionsKt.joinToString(CollectionsKt.sorted(config.getIpv4()), ",", "", "", -1, "...", s -> "\"" + s + "\""))
                .append("],\"ipv6\":[").append(CollectionsKt.joinToString(CollectionsKt.sorted(config.getIpv6()), ",", "", "", -1, "...", s -> "\"" + s + "\""))
                .append("],\"schema\":1}").toString();
        // The hash covers the config's raw list entries, not the normalized domains checked above,
        // so the stored checksum must be computed over exactly those strings.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(canonical.getBytes(Charsets.UTF_8));
            // String.equals is case-sensitive, so the checksum must use exactly the characters
            // that joinToString renders for the hash.
            return checksum.equals(ArraysKt.joinToString(hash, "", "", "", -1, "...", b -> String.format("%02x", b)));
        } catch (Throwable thrown) {
            // Any failure while getting the digest or hashing escapes unchanged. Writing it as a
            // throw lets the compiler treat this branch as an exit.
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isValidCidr(String raw) {
        String value = StringsKt.trim(raw).toString();
        int slash = StringsKt.indexOf(value, '/', 0, false);
        // A slash at index 0 would leave an empty address, so it is rejected along with any
        // negative index.
        if (slash <= 0) return false;
        String address = value.substring(0, slash);
        String prefixText = value.substring(slash + 1);
        Integer prefix = StringsKt.toIntOrNull(prefixText);
        if (prefix == null) return false;
        // Only text that is dotted digits, or that contains a colon and the IPv6 characters,
        // reaches InetAddress.getByName. Plain host names are turned away here rather than being
        // looked up.
        if (!(ipv4Pattern.matches(address) || (StringsKt.contains(address, ':', false) && ipv6Pattern.matches(address)))) return false;
        InetAddress inet;
        try {
            inet = InetAddress.getByName(address);
        } catch (Throwable ignored) {
            return false;
        }
        // The raw address length is 4 bytes for IPv4 and 16 for IPv6, which gives a prefix ceiling
        // of 32 or 128.
        int bits = inet.getAddress().length * 8;
        return (bits == 32 || bits == 128) && prefix >= 0 && prefix <= bits;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is and the
        // method never returns.
        throw (T) thrown;
    }
}
