/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here. An InetEndpoint is a peer's Endpoint line: a host (name or IP literal, not resolved
 * here) and a UDP port.
 */
package org.amnezia.awg.config;

/** host:port, with an IPv6 host written in brackets ("[2001:db8::1]:51820"). */
public final class InetEndpoint {
    private final String host;
    private final int port;

    public InetEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static InetEndpoint parse(String text) throws BadConfigException {
        String value = text.trim();
        String host;
        String port;
        if (value.startsWith("[")) {
            int close = value.indexOf("]:");
            if (close < 0) {
                throw new BadConfigException("Bad endpoint " + value);
            }
            host = value.substring(1, close);
            port = value.substring(close + 2);
        } else {
            int colon = value.lastIndexOf(':');
            if (colon <= 0 || value.indexOf(':') != colon) {
                throw new BadConfigException("Bad endpoint " + value);
            }
            host = value.substring(0, colon);
            port = value.substring(colon + 1);
        }
        int number;
        try {
            number = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (host.isEmpty() || number < 1 || number > 65535) {
            throw new BadConfigException("Bad endpoint " + value);
        }
        return new InetEndpoint(host, number);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InetEndpoint && ((InetEndpoint) other).host.equals(host)
            && ((InetEndpoint) other).port == port;
    }

    @Override
    public int hashCode() {
        return host.hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ':' + port;
    }
}
