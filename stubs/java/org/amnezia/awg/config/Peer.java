/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here. Peer is one [Peer] section of a wg-quick config.
 */
package org.amnezia.awg.config;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import org.amnezia.awg.crypto.Key;

/** The remote end: its public key, the routes sent to it (AllowedIPs), endpoint and keepalive. */
public final class Peer {
    private final Key publicKey;
    private final Optional<Key> preSharedKey;
    private final Set<InetNetwork> allowedIps;
    private final Optional<InetEndpoint> endpoint;
    private final Optional<Integer> persistentKeepalive;

    private Peer(Builder builder) {
        publicKey = builder.publicKey;
        preSharedKey = Optional.ofNullable(builder.preSharedKey);
        allowedIps = Collections.unmodifiableSet(new LinkedHashSet<>(builder.allowedIps));
        endpoint = Optional.ofNullable(builder.endpoint);
        persistentKeepalive = builder.persistentKeepalive > 0 ? Optional.of(builder.persistentKeepalive) : Optional.empty();
    }

    public Key getPublicKey() {
        return publicKey;
    }

    public Optional<Key> getPreSharedKey() {
        return preSharedKey;
    }

    public Set<InetNetwork> getAllowedIps() {
        return allowedIps;
    }

    public Optional<InetEndpoint> getEndpoint() {
        return endpoint;
    }

    /** Seconds between keepalives; empty when off (0 or not given). */
    public Optional<Integer> getPersistentKeepalive() {
        return persistentKeepalive;
    }

    public static final class Builder {
        private Key publicKey;
        private Key preSharedKey;
        private final Set<InetNetwork> allowedIps = new LinkedHashSet<>();
        private InetEndpoint endpoint;
        private int persistentKeepalive;

        public Builder setPublicKey(Key key) {
            publicKey = key;
            return this;
        }

        public Builder setPreSharedKey(Key key) {
            preSharedKey = key;
            return this;
        }

        public Builder addAllowedIps(Collection<InetNetwork> networks) {
            allowedIps.addAll(networks);
            return this;
        }

        public Builder setEndpoint(InetEndpoint endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setPersistentKeepalive(int seconds) throws BadConfigException {
            if (seconds < 0 || seconds > 65535) {
                throw new BadConfigException("Bad PersistentKeepalive " + seconds);
            }
            persistentKeepalive = seconds;
            return this;
        }

        /** One "Key = value" line of the section; keys are case-insensitive, lists comma-separated. */
        Builder parse(String key, String value) throws BadConfigException {
            switch (key.toLowerCase(Locale.ROOT)) {
                case "publickey":
                    return setPublicKey(parseKey("PublicKey", value));
                case "presharedkey":
                    return setPreSharedKey(parseKey("PresharedKey", value));
                case "allowedips":
                    for (String item : Config.splitList(value)) allowedIps.add(InetNetwork.parse(item));
                    return this;
                case "endpoint":
                    return setEndpoint(InetEndpoint.parse(value));
                case "persistentkeepalive":
                    try {
                        return setPersistentKeepalive("off".equalsIgnoreCase(value) ? 0 : Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        throw new BadConfigException("Bad PersistentKeepalive " + value);
                    }
                default:
                    // As in [Interface], keys for the native core alone are accepted and not kept.
                    return this;
            }
        }

        private static Key parseKey(String name, String value) throws BadConfigException {
            try {
                return Key.fromBase64(value);
            } catch (IllegalArgumentException e) {
                throw new BadConfigException("Bad " + name + ": " + e.getMessage());
            }
        }

        public Peer build() throws BadConfigException {
            if (publicKey == null) {
                throw new BadConfigException("[Peer] has no PublicKey");
            }
            return new Peer(this);
        }
    }
}
