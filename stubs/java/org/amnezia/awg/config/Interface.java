/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here. Interface is the [Interface] section of a wg-quick config.
 */
package org.amnezia.awg.config;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.amnezia.awg.crypto.Key;

/** The local end: private key, tunnel addresses, DNS servers and the per-app split. */
public final class Interface {
    private final Key privateKey;
    private final Set<InetNetwork> addresses;
    private final Set<InetAddress> dnsServers;
    private final Set<String> excludedApplications;
    private final Set<String> includedApplications;

    private Interface(Builder builder) {
        privateKey = builder.privateKey;
        addresses = Collections.unmodifiableSet(new LinkedHashSet<>(builder.addresses));
        dnsServers = Collections.unmodifiableSet(new LinkedHashSet<>(builder.dnsServers));
        excludedApplications = Collections.unmodifiableSet(new LinkedHashSet<>(builder.excludedApplications));
        includedApplications = Collections.unmodifiableSet(new LinkedHashSet<>(builder.includedApplications));
    }

    public Key getPrivateKey() {
        return privateKey;
    }

    public Set<InetNetwork> getAddresses() {
        return addresses;
    }

    public Set<InetAddress> getDnsServers() {
        return dnsServers;
    }

    /** Package names whose traffic stays outside the tunnel. */
    public Set<String> getExcludedApplications() {
        return excludedApplications;
    }

    /** Package names that alone go through the tunnel; empty means every app. */
    public Set<String> getIncludedApplications() {
        return includedApplications;
    }

    public static final class Builder {
        private Key privateKey;
        private final Set<InetNetwork> addresses = new LinkedHashSet<>();
        private final Set<InetAddress> dnsServers = new LinkedHashSet<>();
        private final Set<String> excludedApplications = new LinkedHashSet<>();
        private final Set<String> includedApplications = new LinkedHashSet<>();

        public Builder setPrivateKey(Key key) {
            privateKey = key;
            return this;
        }

        public Builder addAddress(InetNetwork address) {
            addresses.add(address);
            return this;
        }

        public Builder addDnsServer(InetAddress server) {
            dnsServers.add(server);
            return this;
        }

        public Builder excludeApplications(Collection<String> packageNames) {
            excludedApplications.addAll(packageNames);
            return this;
        }

        public Builder includeApplications(Collection<String> packageNames) {
            includedApplications.addAll(packageNames);
            return this;
        }

        /** One "Key = value" line of the section; keys are case-insensitive, lists comma-separated. */
        Builder parse(String key, String value) throws BadConfigException {
            switch (key.toLowerCase(Locale.ROOT)) {
                case "privatekey":
                    try {
                        return setPrivateKey(Key.fromBase64(value));
                    } catch (IllegalArgumentException e) {
                        throw new BadConfigException("Bad PrivateKey: " + e.getMessage());
                    }
                case "address":
                    for (String item : Config.splitList(value)) addAddress(InetNetwork.parse(item));
                    return this;
                case "dns":
                    for (String item : Config.splitList(value)) addDnsServer(InetNetwork.parseAddress(item));
                    return this;
                case "excludedapplications":
                    return excludeApplications(Config.splitList(value));
                case "includedapplications":
                    return includeApplications(Config.splitList(value));
                default:
                    // Other keys (ListenPort, MTU, the AmneziaWG junk-packet values) only feed the
                    // native core, which the stand-in doesn't have; they are accepted and not kept.
                    return this;
            }
        }

        public Interface build() throws BadConfigException {
            if (privateKey == null) {
                throw new BadConfigException("[Interface] has no PrivateKey");
            }
            if (!excludedApplications.isEmpty() && !includedApplications.isEmpty()) {
                throw new BadConfigException("[Interface] can't both exclude and include applications");
            }
            return new Interface(this);
        }
    }
}
