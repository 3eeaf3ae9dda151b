/*
 * Builds the main activity's screen content for a composer in two modes chosen by kind. A nonzero
 * kind reads the saved theme preference, picks dark or light, and wraps a kind-0 instance as the
 * themed content. Kind 0 gathers the view model's state flow into a remembered state holder and
 * attaches the VPN permission coroutine with connectRequestId as its key. It then hands the
 * current MainUiState plus fifteen remembered callbacks to AppUpdateChecker.copyMenu. Each
 * remembered value is reused across calls and rebuilt only when composer.changed or
 * composer.changedInstance returns true for its inputs or the stored slot equals Composer.Empty.
 */
package app.egress;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;

import app.theme.ThemeProvider;
import app.ui.AppUpdateChecker;
import store.vpnvendor.vpnclient.MainActivity;

public final class AppContentLambda implements Function2 {
   /**
    * Zero selects the screen body; any other value selects the theme wrapper around it.
    */
   public final int kind;
   public final MainActivity activity;

   public AppContentLambda(MainActivity activity, int kind) {
      this.kind=kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object rawComposer, Object changedFlags) {
      if (this.kind != 0) {
         Composer composer = (Composer) rawComposer;
         // When the low two bits of the second argument equal 2 and composer.getSkipping() returns
         // true, the body is skipped after composer.skipToGroupEnd(). Any other combination runs it
         // in full.
         if ((((Number) changedFlags).intValue() & 3) == 2) {
            if (composer.getSkipping()) {
               composer.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }
         Intrinsics.checkNotNullParameter(this.activity, "context");
         // The vpnclient_settings preferences are read in private mode on every run of this body,
         // so a theme saved there is picked up the next time it runs. A missing key yields light.
         String string = this.activity.getApplicationContext().getSharedPreferences("vpnclient_settings", 0).getString("theme", "light");
         if (string == null) {
            string = "light";
         }
         composer.startReplaceableGroup(-1476085102);
         // "dark" forces the dark theme, "light" the light one, anything else follows the system night mode
         boolean z = true;
         if (!string.equals("dark")) {
            // uiMode masked with 48 keeps only the night bits, and 32 means night mode is on. For
            // example, a theme value other than dark or light with uiMode 0x21 gives 0x20, so z
            // stays true and the dark theme is used; uiMode 0x11 gives 0x10, so the light theme is
            // used.
            if (string.equals("light") || (((Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & 48) != 32) {
               z = false;
            }
         }
         composer.endReplaceableGroup();
         // The inner AppContentLambda with kind 0 becomes the themed content, so the screen body
         // always renders inside the chosen theme.
         ThemeProvider.Theme(z, (Function2) ComposableLambdaKt.composableLambda(composer, 1698824288, true, new AppContentLambda(this.activity, 0)), composer, 48);
         return Unit.INSTANCE;
      } else {
         Composer composer = (Composer) rawComposer;
         if ((((Number) changedFlags).intValue() & 3) == 2) {
            if (composer.getSkipping()) {
               composer.skipToGroupEnd();
               return Unit.INSTANCE;
            }
         }
         int flags = MainActivity.DEFAULT_FLAGS;
         VpnViewModel viewModel = this.activity.getViewModel();
         composer.startReplaceableGroup(-1439883919);
         EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
         StateFlow vpnStateFlow = viewModel.vpnStateFlow;
         // The flow's current value seeds the remembered holder only when the slot is still empty.
         // Later runs keep the existing holder and ignore this value.
         Object value = vpnStateFlow.getValue();
         composer.startReplaceableGroup(-606625098);
         composer.startReplaceableGroup(-1703169085);
         composer.startReplaceableGroup(-492369756);
         Object rememberedValue = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         if (rememberedValue == empty) {
            rememberedValue = SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
            composer.updateRememberedValue(rememberedValue);
         }
         composer.endReplaceableGroup();
         MutableState mutableUiState = (MutableState) rememberedValue;
         // LaunchedEffect keyed on the flow and context collects the flow into the holder. Every
         // MainUiState read below goes through this same holder.
         EffectsKt.LaunchedEffect(vpnStateFlow, emptyContext, (scope, continuation) -> vpnStateFlow.collect((state, cont) -> {
            mutableUiState.setValue(state);
            return Unit.INSTANCE;
         }, continuation), composer, 0);
         composer.endReplaceableGroup();
         composer.endReplaceableGroup();
         composer.endReplaceableGroup();
         // The boxed connectRequestId is passed as the key alongside the permission coroutine. The
         // coroutine itself rereads the id from the holder rather than using this snapshot.
         Integer connectRequestId = ((MainUiState) mutableUiState.getValue()).connectRequestId;
         composer.startReplaceableGroup(911214663);
         // The permission coroutine is rebuilt when either call returns true. The bitwise |
         // evaluates both calls every time instead of stopping at the first true.
         boolean changedState = composer.changed(mutableUiState) | composer.changedInstance(this.activity);
         Object rememberedValue2 = composer.rememberedValue();
         if (changedState || rememberedValue2 == empty) {
            rememberedValue2 = new VpnPermissionCoroutine(this.activity, mutableUiState, null);
            composer.updateRememberedValue(rememberedValue2);
         }
         Function2 permissionEffect = (Function2) rememberedValue2;
         composer.endReplaceableGroup();
         EffectsKt.LaunchedEffect(connectRequestId, permissionEffect, composer, 0);
         // This snapshot of the state is what copyMenu receives; it is read after the permission
         // effect is set up.
         MainUiState mainUiState = (MainUiState) mutableUiState.getValue();
         composer.startReplaceableGroup(911230601);
         boolean changedActivity = composer.changedInstance(this.activity);
         Object rememberedValue3 = composer.rememberedValue();
         if (changedActivity || rememberedValue3 == empty) {
            // Each callback below follows the same pattern, keyed only on the activity. The order
            // is MainMenuAction kinds 1, 7, 8, 9, 10 and 2, then SettingsChangeHandler kinds 0
            // to 2, MainMenuAction kinds 3 to 6, and SettingsChangeHandler kinds 3 and 4,
            // matching the order copyMenu takes them.
            rememberedValue3 = new MainMenuAction(this.activity, 1);
            composer.updateRememberedValue(rememberedValue3);
         }
         Function0 onDismissSnackbar = (Function0) rememberedValue3;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911232614);
         boolean changedActivity2 = composer.changedInstance(this.activity);
         Object rememberedValue4 = composer.rememberedValue();
         if (changedActivity2 || rememberedValue4 == empty) {
            rememberedValue4 = new MainMenuAction(this.activity, 7);
            composer.updateRememberedValue(rememberedValue4);
         }
         Function0 onDismissAbout = (Function0) rememberedValue4;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911234432);
         boolean changedActivity3 = composer.changedInstance(this.activity);
         Object rememberedValue5 = composer.rememberedValue();
         if (changedActivity3 || rememberedValue5 == empty) {
            rememberedValue5 = new MainMenuAction(this.activity, 8);
            composer.updateRememberedValue(rememberedValue5);
         }
         Function0 onConnect = (Function0) rememberedValue5;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911236077);
         boolean changedActivity4 = composer.changedInstance(this.activity);
         Object rememberedValue6 = composer.rememberedValue();
         if (changedActivity4 || rememberedValue6 == empty) {
            rememberedValue6 = new MainMenuAction(this.activity, 9);
            composer.updateRememberedValue(rememberedValue6);
         }
         Function0 onStop = (Function0) rememberedValue6;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911238250);
         boolean changedActivity5 = composer.changedInstance(this.activity);
         Object rememberedValue7 = composer.rememberedValue();
         if (changedActivity5 || rememberedValue7 == empty) {
            rememberedValue7 = new MainMenuAction(this.activity, 10);
            composer.updateRememberedValue(rememberedValue7);
         }
         Function0 onAbout = (Function0) rememberedValue7;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911240385);
         boolean changedActivity6 = composer.changedInstance(this.activity);
         Object rememberedValue8 = composer.rememberedValue();
         if (changedActivity6 || rememberedValue8 == empty) {
            rememberedValue8 = new MainMenuAction(this.activity, 2);
            composer.updateRememberedValue(rememberedValue8);
         }
         Function0 onSignOut = (Function0) rememberedValue8;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911242156);
         boolean changedActivity7 = composer.changedInstance(this.activity);
         Object rememberedValue9 = composer.rememberedValue();
         if (changedActivity7 || rememberedValue9 == empty) {
            // SettingsChangeHandler values are used as Function1 while MainMenuAction values are
            // used as Function0, so the two cannot be swapped between argument positions.
            rememberedValue9 = new SettingsChangeHandler(this.activity, 0);
            composer.updateRememberedValue(rememberedValue9);
         }
         Function1 onEmail = (Function1) rememberedValue9;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911244400);
         boolean changedActivity8 = composer.changedInstance(this.activity);
         Object rememberedValue10 = composer.rememberedValue();
         if (changedActivity8 || rememberedValue10 == empty) {
            rememberedValue10 = new SettingsChangeHandler(this.activity, 1);
            composer.updateRememberedValue(rememberedValue10);
         }
         Function1 onClientId = (Function1) rememberedValue10;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911246797);
         boolean changedActivity9 = composer.changedInstance(this.activity);
         Object rememberedValue11 = composer.rememberedValue();
         if (changedActivity9 || rememberedValue11 == empty) {
            rememberedValue11 = new SettingsChangeHandler(this.activity, 2);
            composer.updateRememberedValue(rememberedValue11);
         }
         Function1 onPickClient = (Function1) rememberedValue11;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911249165);
         boolean changedActivity10 = composer.changedInstance(this.activity);
         Object rememberedValue12 = composer.rememberedValue();
         if (changedActivity10 || rememberedValue12 == empty) {
            rememberedValue12 = new MainMenuAction(this.activity, 3);
            composer.updateRememberedValue(rememberedValue12);
         }
         Function0 onCloseClients = (Function0) rememberedValue12;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911251207);
         boolean changedActivity11 = composer.changedInstance(this.activity);
         Object rememberedValue13 = composer.rememberedValue();
         if (changedActivity11 || rememberedValue13 == empty) {
            rememberedValue13 = new MainMenuAction(this.activity, 4);
            composer.updateRememberedValue(rememberedValue13);
         }
         Function0 onInstallUpdate = (Function0) rememberedValue13;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911253191);
         boolean changedActivity12 = composer.changedInstance(this.activity);
         Object rememberedValue14 = composer.rememberedValue();
         if (changedActivity12 || rememberedValue14 == empty) {
            rememberedValue14 = new MainMenuAction(this.activity, 5);
            composer.updateRememberedValue(rememberedValue14);
         }
         Function0 onDismissUpdate = (Function0) rememberedValue14;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911255146);
         boolean changedActivity13 = composer.changedInstance(this.activity);
         Object rememberedValue15 = composer.rememberedValue();
         if (changedActivity13 || rememberedValue15 == empty) {
            rememberedValue15 = new MainMenuAction(this.activity, 6);
            composer.updateRememberedValue(rememberedValue15);
         }
         Function0 onOpenUpdatePage = (Function0) rememberedValue15;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911257171);
         boolean changedActivity14 = composer.changedInstance(this.activity);
         Object rememberedValue16 = composer.rememberedValue();
         if (changedActivity14 || rememberedValue16 == empty) {
            rememberedValue16 = new SettingsChangeHandler(this.activity, 3);
            composer.updateRememberedValue(rememberedValue16);
         }
         Function1 onLanguage = (Function1) rememberedValue16;
         composer.endReplaceableGroup();
         composer.startReplaceableGroup(911259376);
         boolean changedActivity15 = composer.changedInstance(this.activity);
         Object rememberedValue17 = composer.rememberedValue();
         if (changedActivity15 || rememberedValue17 == empty) {
            rememberedValue17 = new SettingsChangeHandler(this.activity, 4);
            composer.updateRememberedValue(rememberedValue17);
         }
         Function1 onTheme = (Function1) rememberedValue17;
         composer.endReplaceableGroup();
         // The argument order must match copyMenu's parameters exactly. The two trailing zeros are
         // passed as they are.
         AppUpdateChecker.copyMenu(mainUiState, onDismissSnackbar, onDismissAbout, onConnect, onStop, onAbout, onSignOut, onEmail, onClientId, onPickClient, onCloseClients, onInstallUpdate, onDismissUpdate, onOpenUpdatePage, onLanguage, onTheme, composer, 0, 0);
         return Unit.INSTANCE;
      }
   }
}
