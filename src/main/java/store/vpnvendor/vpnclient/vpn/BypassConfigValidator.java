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

    public static final X2.g_2 sha256Pattern = new X2.g_2("^[0-9a-f]{64}$");
    public static final X2.g_2 domainPattern = new X2.g_2("^(?=.{1,253}$)(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?$");
    public static final X2.g_2 ipv4Pattern = new X2.g_2("^\\d{1,3}(?:\\.\\d{1,3}){3}$");
    public static final X2.g_2 ipv6Pattern = new X2.g_2("^[0-9a-fA-F:.]+$");

    public static boolean isValidConfig(StaticCoreBypassConfig config) {
        if (config.getSchema() < SUPPORTED_SCHEMA) return false;
        String checksum = config.getChecksum();
        if (checksum == null || !sha256Pattern.c(checksum)) return false;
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
            String domain = X2.h_2.K0(X2.h_2.J0(raw).toString().toLowerCase(Locale.ROOT), '.');
            // These checks run on the normalized form, so a raw entry of "Example.com." is judged
            // as "example.com".
            if (domain.length() == 0 || domain.length() > 253 || X2.h_2.q0(domain, '/') || X2.h_2.q0(domain, ' ') || X2.h_2.q0(domain, '*')) {
                return false;
            }
            if (!domainPattern.c(domain)) return false;
        }
        // The checksum covers a canonical JSON form of the sorted entries
        String canonical = A.m_2.k(new StringBuilder("{\"domains\":[")
                .append(D2.n_2.m0(D2.n_2.r0(config.getDomains()), ",", null, null, new W2.j_2(1), 30))
                .append("],\"ipv4\":[").append(D2.n_2.m0(D2.n_2.r0(config.getIpv4()), ",", null, null, new W2.j_2(2), 30))
                .append("],\"ipv6\":["), D2.n_2.m0(D2.n_2.r0(config.getIpv6()), ",", null, null, new W2.j_2(3), 30),
                "],\"schema\":1}");
        // The hash covers the config's raw list entries, not the normalized domains checked above,
        // so the stored checksum must be computed over exactly those strings.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(canonical.getBytes(X2.a_2.a));
            // String.equals is case-sensitive, so the checksum must use exactly the characters
            // that y0 renders for the hash.
            return checksum.equals(D2.m_2.y0(hash, new W2.j_2(4)));
        } catch (Throwable thrown) {
            // Any failure while getting the digest or hashing escapes unchanged. Writing it as a
            // throw lets the compiler treat this branch as an exit.
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isValidCidr(String raw) {
        String value = X2.h_2.J0(raw).toString();
        int slash = X2.h_2.z0(value, '/', 0, 6);
        // A slash at index 0 would leave an empty address, so it is rejected along with any
        // negative index.
        if (slash <= 0) return false;
        String address = value.substring(0, slash);
        String prefixText = value.substring(slash + 1);
        Integer prefix = X2.o_2.o0(prefixText);
        if (prefix == null) return false;
        // Only text that is dotted digits, or that contains a colon and the IPv6 characters,
        // reaches InetAddress.getByName. Plain host names are turned away here rather than being
        // looked up.
        if (!(ipv4Pattern.c(address) || (X2.h_2.q0(address, ':') && ipv6Pattern.c(address)))) return false;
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
