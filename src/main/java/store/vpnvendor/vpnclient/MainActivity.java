/*
 * Runs the VPN client's screen. It applies a saved language before attaching, asks for
 * notification permission, passes deep-link tokens from launch and new intents to the view model,
 * and installs the composed UI. While it lives it fills VpnBypassHelper's static start and stop
 * handlers, which onDestroy clears. Each onResume reconciles three views of the connection
 * (transport up or not, stored tile phase, UI state) and then refreshes the view model, which
 * every path obtains through getViewModel.
 */
package store.vpnvendor.vpnclient;

import androidx.activity.ComponentActivity;

import androidx.compose.ui.platform.ComposeView;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.egress.AppContentLambda;
import app.egress.ActivityInitializer;
import app.egress.ConnectionState;
import app.egress.ConsumeDeepLinkTokenTask;
import app.egress.MainMenuAction;
import app.egress.MainUiState;
import app.egress.StateReason;
import app.egress.VpnPermissionCallback;
import app.egress.VpnStatusBridge;
import app.egress.VpnViewModel;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import settings.AutoStartSettings;
import settings.TileState;

import kotlin.text.StringsKt;

import androidx.lifecycle.ViewModelLazy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import java.util.Locale;

import store.vpnvendor.vpnclient.vpn.VpnBypassHelper;
import store.vpnvendor.vpnclient.vpn.VpnConnectCoordinator;

public final class MainActivity extends ComponentActivity {
    public final ViewModelLazy viewModel;
    public final ActivityResultLauncher vpnLauncher;
    public final ActivityResultLauncher notificationLauncher;
    /** Read by AppContentLambda and VpnPermissionCoroutine; no flags are defined. */
    public static int DEFAULT_FLAGS;

public MainActivity() {
ActivityInitializer factoryProducer = new ActivityInitializer(this,0);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(VpnViewModel.class), new ActivityInitializer(this,1), factoryProducer, new ActivityInitializer(this,2));
        // Both launchers are registered during construction, so notificationLauncher already
        // exists when onCreate launches it; VPN permission results go to a VpnPermissionCallback
        // holding this activity.
        this.vpnLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VpnPermissionCallback(this));
        this.notificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });
        }

/**
 * Picks the locale before the base context is attached. The "language" preference, defaulting to
 * "ru", is applied unless it is "system", which keeps the device configuration. For "en", the
 * default Locale becomes en and super receives a configuration context carrying it, so this
 * activity's resources resolve in English.
 */
@Override
public final void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "newBase");
        String language = base.getApplicationContext()
        .getSharedPreferences("vpnclient_settings", 0)
        .getString("language", "ru");
        if (language == null) language = "ru";

        if (!language.equals("system")) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        base = base.createConfigurationContext(config);
        Intrinsics.checkNotNullExpressionValue(base, "createConfigurationContext(...)");
        }
        super.attachBaseContext(base);
        }

public final VpnViewModel getViewModel() { return (VpnViewModel)this.viewModel.getValue(); }

/**
 * Does nothing for a null intent or an intent without data; otherwise a found token is consumed by
 * ConsumeDeepLinkTokenTask started through BuildersKt.launch.
 */
public final void handleIntent(Intent intent) {
        Uri data;
        String str;
        if (intent != null) {
        data = intent.getData();
        if (data != null) {
        // The "token" query parameter wins at any non-blank length; only the fallback last path
        // segment must exceed 8 characters. Example: a path ending in /abcdefghij yields that
        // 10-character segment, while /abc yields no token.
        str = data.getQueryParameter("token");
        if (str == null) {
        str = data.getLastPathSegment();
        if (str != null && str.length() > 8) {
        } else {
        str = null;
        }
        }
        VpnViewModel viewModel = getViewModel();
        if (str != null && !StringsKt.isBlank(str)) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConsumeDeepLinkTokenTask(viewModel, str, null));
        }
        }
        }
        }

@Override
public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is made only on API 33 and up, and only while the permission check returns
        // something other than 0 (granted), so it repeats on each create until granted.
        if (Build.VERSION.SDK_INT >= 33 &&
        checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
        this.notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
        }

        // These static fields keep a reference to this activity until onDestroy sets them back to
        // null.
        VpnBypassHelper.startHandler = new VpnStatusBridge(this);
        VpnBypassHelper.stopHandler = new MainMenuAction(this, 0);

        handleIntent(getIntent());

        Function2 content = new ComposableLambdaImpl(-1236191592, true,
        new AppContentLambda(this, 1));
        // Reuse an existing compose view in the content frame, else install a new one.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existing = childAt instanceof ComposeView ? (ComposeView) childAt : null;
        if (existing != null) {
        existing.setParentCompositionContext(null);
        existing.setContent(content);
        } else {
        ComposeView contentView = new ComposeView(this);
        contentView.setParentCompositionContext(null);
        contentView.setContent(content);
        View decorView = getWindow().getDecorView();
        // Each of the three decor-view lookups is filled with this activity only when it returns
        // null, so values already present are kept.
        if (ViewTreeLifecycleOwner.get(decorView) == null) {
        ViewTreeLifecycleOwner.set(decorView, this);
        }
        if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
        ViewTreeViewModelStoreOwner.set(decorView, this);
        }
        if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
        ViewTreeSavedStateRegistryOwner.set(decorView, this);
        }
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        }

@Override
public final void onDestroy() {
        VpnBypassHelper.startHandler = null;
        VpnBypassHelper.stopHandler = null;
        super.onDestroy();
        }

/**
 * A deep link delivered to the running activity goes through the same token extraction as the
 * launch intent.
 */
@Override
public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        handleIntent(intent);
        }

@Override
public final void onResume() {
        super.onResume();
        VpnViewModel vm = getViewModel();

        boolean androidSays = vm.isTransportUp();
        // phase is read once on entry, so the log and both branches use the stored value from
        // before any change below.
        TileState phase = vm.container.phaseStore.getPhase();
        ConnectionState uiState = ((MainUiState) vm.uiState.getValue()).vpnState;
        Log.d("VpnClient", "reconcile: transport=" + androidSays +
        " phase=" + phase + " ui=" + uiState);

        // Transport up: record it and mark the tunnel expected, then move the UI to CONNECTED only
        // if the stored phase is CONNECTED and the UI disagrees. Example: up with phase CONNECTING
        // changes only the two flags.
        if (androidSays) {
        vm.container.phaseStore.setTransportUp(true);
        vm.tunnelTracker.setTunnelExpected(true);

        if (phase == TileState.CONNECTED && (!((MainUiState) vm.uiState.getValue()).vpnEnabled || ((MainUiState) vm.uiState.getValue()).vpnState != ConnectionState.CONNECTED)) {
        vm.uiState.setValue(MainUiState.copy(
        (MainUiState) vm.uiState.getValue(), null, null, null, 0L, 0L, true,
        null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 1048543
        ));
        vm.setStatus(ConnectionState.CONNECTED,
        vm.getString(R.string.status_connected_title),
        vm.getString(R.string.status_connected_subtitle),
        StateReason.UNKNOWN);
        vm.onConnected();
        }
        } else {
        VpnConnectCoordinator coord = (VpnConnectCoordinator) vm.container.connectCoordinator;
        // While the coordinator reports a boot connect in progress, no flag, phase or UI state is
        // reset; only the final refresh runs.
        if (coord.bootConnectInProgress) {
        Log.d("VpnClient", "reconcile: boot-connect ещё выполняется — не сбрасываем");
        } else {
        vm.container.phaseStore.setTransportUp(false);

        // A stale CONNECTED or CONNECTING phase becomes OFF in both the store and vm.lastPhase so
        // the two agree.
        if (phase == TileState.CONNECTED || phase == TileState.CONNECTING) {
        vm.container.phaseStore.setPhase(TileState.OFF);
        vm.lastPhase = TileState.OFF;
        }
        // The UI is reset only if it still shows connected or connecting. The reason is
        // TUNNEL_LOST when the tunnel was marked expected, for example by an earlier up branch,
        // and USER otherwise; this branch never clears that mark.
        if (((MainUiState) vm.uiState.getValue()).vpnEnabled || ((MainUiState) vm.uiState.getValue()).vpnState == ConnectionState.CONNECTED ||
        ((MainUiState) vm.uiState.getValue()).vpnState == ConnectionState.CONNECTING) {
        vm.uiState.setValue(MainUiState.copy(
        (MainUiState) vm.uiState.getValue(), null, null, null, 0L, 0L, false,
        null, null, null, null, false, null, null, null, false, 0, 0, null, null, null, 1048543
        ));
        vm.setStatus(ConnectionState.OFF,
        vm.getString(R.string.status_off_title),
        vm.getString(R.string.status_off_body),
        vm.tunnelTracker.isTunnelExpected() ? StateReason.TUNNEL_LOST : StateReason.USER);
        }
        }
        }
        VpnViewModel.refresh(getViewModel());
        }
        }
