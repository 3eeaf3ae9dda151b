/*
 * Builds the application-wide service container at process start, then loads the panel API base
 * list. onCreate wires settings stores, tunnel managers, the panel client, failover and the
 * connect coordinator into one AppContainer and stores it. Only after that does it read
 * bootstrap.json, because that stage reaches panel settings through getContainer. The final
 * apiBases list puts built-in bases before bootstrap ones, and any failure, checked or not,
 * propagates out of onCreate.
 */
package store.vpnvendor.vpnclient;

import app.compat.TaggedHolder;

import launch.Launcher;

import app.egress.AppContainer;

import kotlin.collections.CollectionsKt;

import endpoints.PanelSettings;

import settings.AutoStartSettings;
import settings.DeviceIdProvider;

import app.vpn.failover.FailoverController;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.io.TextStreamsKt;

import kotlin.io.CloseableKt;

import android.app.Application;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import store.vpnvendor.vpnclient.panel.PanelClientHolder;
import store.vpnvendor.vpnclient.vpn.TunnelConnector;
import store.vpnvendor.vpnclient.vpn.VpnConnectCoordinator;
import store.vpnvendor.vpnclient.vpn.VpnTunnelManager;
import store.vpnvendor.vpnclient.vpn.TunnelManager;

public final class VpnClientApp extends Application {
    /**
     * Null until onCreate assigns it; getContainer throws instead of returning null before then.
     */
    public AppContainer container;

    public final AppContainer getContainer() {
        AppContainer value = this.container;
        if (value != null) return value;
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
    }

    @Override
    public final void onCreate() {
        try {
            super.onCreate();
            Intrinsics.checkNotNullParameter(this, "context");
            AppContainer obj = new AppContainer();
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            obj.context = applicationContext;
            PanelSettings panelSettings = new PanelSettings(applicationContext);
            obj.panelSettings = panelSettings;
            DeviceIdProvider deviceIdProvider = new DeviceIdProvider(applicationContext);
            obj.deviceIdProvider = deviceIdProvider;
            // The two AutoStartSettings differ only by the mode argument; mode 1 is the phase
            // store shared with VpnTunnelManager and read and written by MainActivity.onResume.
            obj.primarySettings = new AutoStartSettings(applicationContext, 0);
            AutoStartSettings autoStartSettings = new AutoStartSettings(applicationContext, 1);
            obj.phaseStore = autoStartSettings;
            Launcher displayer = new Launcher(applicationContext);
            obj.launcher = displayer;
            VpnTunnelManager vpnTunnelManager = new VpnTunnelManager(applicationContext, autoStartSettings);
            obj.vpnTunnelManager = vpnTunnelManager;
            TunnelConnector tunnelConnector = new TunnelConnector(applicationContext);
            obj.tunnelConnector = tunnelConnector;
            obj.panelClient = new PanelClientHolder(applicationContext, "0.6.1", panelSettings, deviceIdProvider);
            FailoverController failoverController = new FailoverController(new TaggedHolder(7));
            obj.failover = failoverController;
            // tunnelManager needs the tunnel manager, launcher, failover controller and connector
            // built above, and the coordinator takes the whole container, so it comes last.
            obj.tunnelManager = new TunnelManager(applicationContext, vpnTunnelManager, displayer, failoverController, tunnelConnector);
            obj.connectCoordinator = new VpnConnectCoordinator(obj);
            // Must be set before the bootstrap stage, whose getContainer calls would otherwise
            // throw.
            this.container = obj;

            PanelSettings settings = (PanelSettings) this.getContainer().panelSettings;
            // A missing bootstrap.json makes open throw, which aborts onCreate.
            InputStream stream = settings.context.getAssets().open("bootstrap.json");
            Intrinsics.checkNotNullExpressionValue(stream, "open(...)");
            Charset charset = Charsets.UTF_8;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, charset), 8192);
            String json;
            try {
                json = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                // On failure the reader is closed with the original throwable, which is then
                // rethrown; on success the call below closes it with null.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(bufferedReader, th);
                }
            }
            CloseableKt.closeFinally(bufferedReader, null);

            // A missing or non-array "api_bases" yields an empty list rather than an error, but
            // malformed JSON still throws JSONException.
            JSONArray array = new JSONObject(json).optJSONArray("api_bases");
            Iterable bases;
            if (array == null) {
                bases = CollectionsKt.emptyList();
            } else {
                IntRange indices = RangesKt.until(0, array.length());
                ArrayList list = new ArrayList<>();
                Iterator iterator = indices.iterator();
                while (((IntProgressionIterator) iterator).hasNext()) {
                    String item = array.optString(((IntProgressionIterator) iterator).nextInt());
                    String trimmed;
                    if (item == null || (trimmed = StringsKt.trim(item).toString()) == null || trimmed.length() <= 0) {
                        trimmed = null;
                    }
                    if (trimmed != null) {
                        list.add(trimmed);
                    }
                }
                bases = list;
            }
            // Surviving entries are normalized, and any that normalize to an empty string are
            // removed too.
            ArrayList normalized = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bases, 10));
            for (String base : (Iterable<String>) bases) {
                normalized.add(PanelSettings.normalize(base));
            }
            ArrayList nonEmpty = new ArrayList<>();
            for (Object base : normalized) {
                if (((String) base).length() > 0) {
                    nonEmpty.add(base);
                }
            }
            settings.apiBases = nonEmpty;

            // Built-in bases, separated by '|', go in front of the bootstrap ones.
            PanelSettings overrides = (PanelSettings) this.getContainer().panelSettings;
            if (!StringsKt.isBlank("https://panel-v3.example")) {
                // The built-in string goes through the same normalize-and-drop-empty steps; with
                // no '|' in it, the split yields one part.
                Iterable parts = StringsKt.split("https://panel-v3.example", new char[]{'|'}, false, 0);
                ArrayList normalizedParts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    normalizedParts.add(PanelSettings.normalize(part));
                }
                ArrayList nonEmptyParts = new ArrayList<>();
                for (Object part : normalizedParts) {
                    if (((String) part).length() > 0) {
                        nonEmptyParts.add(part);
                    }
                }
                // plus puts the built-in parts in front of the bootstrap list, and distinct keeps
                // a base present in both from being listed twice.
                overrides.apiBases = CollectionsKt.distinct(CollectionsKt.plus(nonEmptyParts, overrides.apiBases));
            }
        } catch (Throwable thrown) {
            // An IOException from the asset or a JSONException from parsing leaves onCreate
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it cannot fail and the original throwable is
        // thrown as is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
