/*
 * Applies a core-bypass config to a wg-quick config: every AllowedIPs range of its peers is cut
 * around the bypass CIDRs and the addresses the bypass domains resolve to (through CachingDns), so
 * that traffic to them leaves outside the tunnel. Ranges are Cidr's BigInteger bounds; what is left
 * is written back as the fewest CIDR blocks. Entries BypassConfigValidator.isValidCidr refuses and
 * domains that don't resolve are skipped.
 */
package store.vpnvendor.vpnclient.vpn

import java.math.BigInteger
import java.net.InetAddress
import store.vpnvendor.vpnclient.panel.CachingDns

internal object CoreBypass {

    fun apply(ini: String, config: StaticCoreBypassConfig): CoreBypassResult {
        val ipv4 = config.ipv4.filter { BypassConfigValidator.isValidCidr(it) }
        val ipv6 = config.ipv6.filter { BypassConfigValidator.isValidCidr(it) }
        val resolved = config.domains.map { domain ->
            runCatching { CachingDns.INSTANCE.lookup(domain.trim().lowercase().trimEnd('.')) }.getOrDefault(emptyList())
        }
        val domainsApplied = resolved.count { it.isNotEmpty() }
        val skipped = config.ipv4.size - ipv4.size + config.ipv6.size - ipv6.size + config.domains.size - domainsApplied
        var routes = 0
        val result = try {
            val bypass = (ipv4 + ipv6).map { parse(it) } + resolved.flatten().map { range(it, it.address.size * 8) }
            val lines = ini.lines().map { line ->
                if (!ExcludedAppsUtil.startsWithKey(line, "AllowedIPs")) return@map line
                val kept = line.substringAfter('=').split(',').map { it.trim() }.filter { it.isNotEmpty() }
                    .flatMap { exclude(parse(it), bypass) }.flatMap { blocks(it) }
                routes += kept.size
                "AllowedIPs = " + kept.joinToString(", ")
            }
            lines.joinToString("\n") to null
        } catch (e: Exception) {
            ini to (e.message ?: e.javaClass.simpleName)
        }
        return CoreBypassResult(
            result.first, config.checksum, config.ipv4.size, ipv4.size, config.ipv6.size, ipv6.size,
            config.domains.size, domainsApplied, if (result.second == null) routes else 0, skipped, result.second,
        )
    }

    /** "address/prefix" (an IP literal) as the range of addresses it covers. */
    fun parse(text: String): Cidr {
        val slash = text.indexOf('/')
        val address = InetAddress.getByName(if (slash < 0) text else text.substring(0, slash))
        val bits = address.address.size * 8
        return range(address, if (slash < 0) bits else text.substring(slash + 1).trim().toInt())
    }

    private fun range(address: InetAddress, prefix: Int): Cidr {
        val bits = address.address.size * 8
        val size = BigInteger.ONE.shiftLeft(bits - prefix)
        val start = BigInteger(1, address.address).divide(size).multiply(size)
        return Cidr(start, start + size - BigInteger.ONE, if (bits == 32) 4 else 6)
    }

    /** What is left of [range] once every overlapping range of [bypass] is cut out. */
    fun exclude(range: Cidr, bypass: List<Cidr>): List<Cidr> {
        var parts = listOf(range)
        for (cut in bypass) {
            parts = parts.flatMap { part ->
                if (!part.overlaps(cut)) {
                    listOf(part)
                } else {
                    listOfNotNull(
                        if (part.start < cut.start) Cidr(part.start, cut.start - BigInteger.ONE, part.version) else null,
                        if (cut.end < part.end) Cidr(cut.end + BigInteger.ONE, part.end, part.version) else null,
                    )
                }
            }
        }
        return parts
    }

    /** [range] as the fewest "address/prefix" blocks. */
    fun blocks(range: Cidr): List<String> {
        val bits = if (range.version == 4) 32 else 128
        val out = ArrayList<String>()
        var start = range.start
        while (start <= range.end) {
            var size = if (start.signum() == 0) bits else minOf(start.lowestSetBit, bits)
            while (start + BigInteger.ONE.shiftLeft(size) - BigInteger.ONE > range.end) size--
            val raw = start.toByteArray().takeLast(bits / 8).toByteArray()
            val bytes = ByteArray(bits / 8 - raw.size) + raw
            out += InetAddress.getByAddress(bytes).hostAddress + "/" + (bits - size)
            start += BigInteger.ONE.shiftLeft(size)
        }
        return out
    }
}
