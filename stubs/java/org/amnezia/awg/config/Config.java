/*
 * Stand-in for the AmneziaWG tunnel library (org.amnezia.awg): the library is not served by the
 * Maven repository this build uses, and its native tunnel can't come up on these machines. Only the
 * members the app calls are here. Config is a tunnel config, read from the wg-quick INI text the
 * panel sends (wireguard_ini) or built with the builders.
 */
package org.amnezia.awg.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One [Interface] and any number of [Peer] sections. */
public final class Config {
    private final Interface iface;
    private final List<Peer> peers;

    private Config(Interface iface, List<Peer> peers) {
        this.iface = iface;
        this.peers = Collections.unmodifiableList(new ArrayList<>(peers));
    }

    public Interface getInterface() {
        return iface;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    /** Reads UTF-8 wg-quick text; see {@link #parse(BufferedReader)}. */
    public static Config parse(InputStream stream) throws IOException, BadConfigException {
        return parse(new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)));
    }

    /**
     * Reads wg-quick text: "[Interface]" and "[Peer]" headers, "Key = value" lines under them,
     * '#' comments and blank lines. Exactly one [Interface] is needed.
     */
    public static Config parse(BufferedReader reader) throws IOException, BadConfigException {
        Builder builder = new Builder();
        Interface.Builder iface = null;
        Peer.Builder peer = null;
        boolean inPeer = false;
        int number = 0;
        for (String line; (line = reader.readLine()) != null; ) {
            number++;
            int hash = line.indexOf('#');
            String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (text.isEmpty()) continue;
            if (text.startsWith("[")) {
                if (peer != null) builder.addPeer(peer.build());
                peer = null;
                if (text.equalsIgnoreCase("[Interface]")) {
                    if (iface != null) throw new BadConfigException("Second [Interface] on line " + number);
                    iface = new Interface.Builder();
                    inPeer = false;
                } else if (text.equalsIgnoreCase("[Peer]")) {
                    peer = new Peer.Builder();
                    inPeer = true;
                } else {
                    throw new BadConfigException("Unknown section " + text + " on line " + number);
                }
                continue;
            }
            int equals = text.indexOf('=');
            if (equals <= 0 || (iface == null && !inPeer)) {
                throw new BadConfigException("Line " + number + " is not a key = value line in a section");
            }
            String key = text.substring(0, equals).trim();
            String value = text.substring(equals + 1).trim();
            if (inPeer) peer.parse(key, value);
            else iface.parse(key, value);
        }
        if (peer != null) builder.addPeer(peer.build());
        if (iface == null) throw new BadConfigException("No [Interface] section");
        return builder.setInterface(iface.build()).build();
    }

    /** The items of a comma-separated value, trimmed, blanks dropped. */
    static List<String> splitList(String value) {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    public static final class Builder {
        private Interface iface;
        private final List<Peer> peers = new ArrayList<>();

        public Builder setInterface(Interface iface) {
            this.iface = iface;
            return this;
        }

        public Builder addPeer(Peer peer) {
            peers.add(peer);
            return this;
        }

        public Config build() {
            if (iface == null) throw new IllegalArgumentException("Config needs an Interface");
            return new Config(iface, peers);
        }
    }
}
