/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here. An InetNetwork is an address with a prefix length, as in the Address and AllowedIPs lines
 * of a wg-quick config.
 */
package org.amnezia.awg.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** An IPv4 or IPv6 address with a prefix length ("10.8.0.2/32", "::/0"). */
public final class InetNetwork {
    private final InetAddress address;
    private final int mask;

    public InetNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /** Parses "address/prefix"; without "/prefix" the whole address (32 or 128) is meant. */
    public static InetNetwork parse(String text) throws BadConfigException {
        int slash = text.indexOf('/');
        InetAddress address = parseAddress(slash < 0 ? text : text.substring(0, slash));
        int max = address.getAddress().length * 8;
        int mask = max;
        if (slash >= 0) {
            try {
                mask = Integer.parseInt(text.substring(slash + 1).trim());
            } catch (NumberFormatException e) {
                mask = -1;
            }
            if (mask < 0 || mask > max) {
                throw new BadConfigException("Bad prefix length in " + text);
            }
        }
        return new InetNetwork(address, mask);
    }

    /** An IP literal only: a host name is refused rather than looked up. */
    static InetAddress parseAddress(String text) throws BadConfigException {
        String literal = text.trim();
        try {
            if (literal.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                String[] parts = literal.split("\\.");
                byte[] bytes = new byte[4];
                for (int i = 0; i < 4; i++) {
                    int part = Integer.parseInt(parts[i]);
                    if (part > 255) {
                        throw new BadConfigException("Bad IPv4 address " + literal);
                    }
                    bytes[i] = (byte) part;
                }
                return InetAddress.getByAddress(bytes);
            }
            if (literal.indexOf(':') >= 0 && literal.matches("[0-9A-Fa-f:.]+")) {
                return InetAddress.getByName(literal);
            }
        } catch (UnknownHostException e) {
            // Falls through to the error below.
        }
        throw new BadConfigException("Not an IP address: " + literal);
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InetNetwork && ((InetNetwork) other).address.equals(address)
            && ((InetNetwork) other).mask == mask;
    }

    @Override
    public int hashCode() {
        return address.hashCode() ^ mask;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + '/' + mask;
    }
}
