/*
 * The quick-settings tile's state, also kept as the connection phase in AutoStartSettings.
 */
package settings;

public enum TileState {
    OFF,
    CONNECTING,
    CONNECTED,
    ERROR
}
