/*
 * Builds the main activity's screen content for a composer in two modes chosen by kind. A nonzero
 * kind reads the saved theme preference, picks dark or light, and wraps a kind-0 instance as the
 * themed content. Kind 0 gathers the view model's state flow into a remembered state holder and
 * attaches the VPN permission coroutine with connectRequestId as its key. It then hands the
 * current MainUiState plus fifteen remembered callbacks to AppUpdateChecker.copyMenu. Each
 * remembered value is reused across calls and rebuilt only when composer.g or composer.i returns
 * true for its inputs or the stored slot equals F.l_2.a.
 */
package app.egress;

import android.content.res.Configuration;

import app.theme.ThemeProvider;
import app.ui.AppUpdateChecker;
import store.vpnvendor.vpnclient.MainActivity;

public final class AppContentLambda implements O2.e_2 {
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
   public final Object invoke(Object obj, Object obj2) {
      if (this.kind != 0) {
         F.q_2 composer = (F.q_2) obj;
         // When the low two bits of the second argument equal 2 and composer.z() returns true, the
         // body is skipped after composer.N(). Any other combination runs it in full.
         if ((((Number) obj2).intValue() & 3) == 2) {
            if (composer.z()) {
               composer.N();
               return C2.j_2.a;
            }
         }
         P2.i.e(this.activity, "context");
         // The vpnclient_settings preferences are read in private mode on every run of this body,
         // so a theme saved there is picked up the next time it runs. A missing key yields light.
         String string = this.activity.getApplicationContext().getSharedPreferences("vpnclient_settings", 0).getString("theme", "light");
         if (string == null) {
            string = "light";
         }
         composer.S(-1476085102);
         // "dark" forces the dark theme, "light" the light one, anything else follows the system night mode
         boolean z = true;
         if (!string.equals("dark")) {
            // uiMode masked with 48 keeps only the night bits, and 32 means night mode is on. For
            // example, a theme value other than dark or light with uiMode 0x21 gives 0x20, so z
            // stays true and the dark theme is used; uiMode 0x11 gives 0x10, so the light theme is
            // used.
            if (string.equals("light") || (((Configuration) composer.m(n0.N_2.a)).uiMode & 48) != 32) {
               z = false;
            }
         }
         composer.s(false);
         // The inner AppContentLambda with kind 0 becomes the themed content, so the screen body
         // always renders inside the chosen theme.
         ThemeProvider.Theme(z, N.f_2.b(composer, 1698824288, new AppContentLambda(this.activity, 0)), composer, 48);
         return C2.j_2.a;
      } else {
         F.q_2 composer = (F.q_2) obj;
         if ((((Number) obj2).intValue() & 3) == 2) {
            if (composer.z()) {
               composer.N();
               return C2.j_2.a;
            }
         }
         int flags = MainActivity.DEFAULT_FLAGS;
         VpnViewModel viewModel = this.activity.getViewModel();
         composer.S(-1439883919);
         G2.j_2 emptyContext = G2.j_2.i_2;
         c3.t_2 vpnStateFlow = viewModel.vpnStateFlow;
         // The flow's current value seeds the remembered holder only when the slot is still empty.
         // Later runs keep the existing holder and ignore this value.
         Object value = vpnStateFlow.i.getValue();
         composer.S(-606625098);
         F.W0_2 collectFlowSuspend = new F.W0_2(emptyContext, vpnStateFlow, null);
         composer.S(-1703169085);
         composer.S(-492369756);
         Object rememberedValue = composer.I();
         F.Y_2 empty = F.l_2.a;
         if (rememberedValue == empty) {
            rememberedValue = F.s_2.G(value);
            composer.d0(rememberedValue);
         }
         composer.s(false);
         F.d0_2 mutableUiState = (F.d0_2) rememberedValue;
         // The holder is passed together with the flow to F.s_2.e. Every MainUiState read below
         // goes through this same holder.
         F.s_2.e(vpnStateFlow, emptyContext, new F.T0_2(collectFlowSuspend, mutableUiState, null), composer);
         composer.s(false);
         composer.s(false);
         composer.s(false);
         // The boxed connectRequestId is passed as the key alongside the permission coroutine. The
         // coroutine itself rereads the id from the holder rather than using this snapshot.
         Integer obj3 = ((MainUiState) mutableUiState.getValue()).connectRequestId;
         composer.S(911214663);
         // The permission coroutine is rebuilt when either call returns true. The bitwise |
         // evaluates both calls every time instead of stopping at the first true.
         boolean changedState = composer.g(mutableUiState) | composer.i(this.activity);
         Object rememberedValue2 = composer.I();
         if (changedState || rememberedValue2 == empty) {
            rememberedValue2 = new VpnPermissionCoroutine(this.activity, mutableUiState, null);
            composer.d0(rememberedValue2);
         }
         O2.e_2 permissionEffect = (O2.e_2) rememberedValue2;
         composer.s(false);
         F.s_2.d(composer, permissionEffect, obj3);
         // This snapshot of the state is what copyMenu receives; it is read after the permission
         // effect is set up.
         MainUiState mainUiState = (MainUiState) mutableUiState.getValue();
         composer.S(911230601);
         boolean changedActivity = composer.i(this.activity);
         MainActivity mainActivity = this.activity;
         Object rememberedValue3 = composer.I();
         if (changedActivity || rememberedValue3 == empty) {
            // Each callback below follows the same pattern, keyed only on the activity. The order
            // is MainScreenAction kinds 1, 7, 8, 9, 10 and 2, then SettingsChangeHandler kinds 0
            // to 2, MainScreenAction kinds 3 to 6, and SettingsChangeHandler kinds 3 and 4,
            // matching the order copyMenu takes them.
            rememberedValue3 = new MainScreenAction(mainActivity, 1);
            composer.d0(rememberedValue3);
         }
         O2.a_2 suspendResult = (O2.a_2) rememberedValue3;
         composer.s(false);
         composer.S(911232614);
         boolean changedActivity2 = composer.i(this.activity);
         MainActivity mainActivity2 = this.activity;
         Object rememberedValue4 = composer.I();
         if (changedActivity2 || rememberedValue4 == empty) {
            rememberedValue4 = new MainScreenAction(mainActivity2, 7);
            composer.d0(rememberedValue4);
         }
         O2.a_2 suspendResult2 = (O2.a_2) rememberedValue4;
         composer.s(false);
         composer.S(911234432);
         boolean changedActivity3 = composer.i(this.activity);
         MainActivity mainActivity3 = this.activity;
         Object rememberedValue5 = composer.I();
         if (changedActivity3 || rememberedValue5 == empty) {
            rememberedValue5 = new MainScreenAction(mainActivity3, 8);
            composer.d0(rememberedValue5);
         }
         O2.a_2 suspendResult3 = (O2.a_2) rememberedValue5;
         composer.s(false);
         composer.S(911236077);
         boolean changedActivity4 = composer.i(this.activity);
         MainActivity mainActivity4 = this.activity;
         Object rememberedValue6 = composer.I();
         if (changedActivity4 || rememberedValue6 == empty) {
            rememberedValue6 = new MainScreenAction(mainActivity4, 9);
            composer.d0(rememberedValue6);
         }
         O2.a_2 suspendResult4 = (O2.a_2) rememberedValue6;
         composer.s(false);
         composer.S(911238250);
         boolean changedActivity5 = composer.i(this.activity);
         MainActivity mainActivity5 = this.activity;
         Object rememberedValue7 = composer.I();
         if (changedActivity5 || rememberedValue7 == empty) {
            rememberedValue7 = new MainScreenAction(mainActivity5, 10);
            composer.d0(rememberedValue7);
         }
         O2.a_2 suspendResult5 = (O2.a_2) rememberedValue7;
         composer.s(false);
         composer.S(911240385);
         boolean changedActivity6 = composer.i(this.activity);
         MainActivity mainActivity6 = this.activity;
         Object rememberedValue8 = composer.I();
         if (changedActivity6 || rememberedValue8 == empty) {
            rememberedValue8 = new MainScreenAction(mainActivity6, 2);
            composer.d0(rememberedValue8);
         }
         O2.a_2 suspendResult6 = (O2.a_2) rememberedValue8;
         composer.s(false);
         composer.S(911242156);
         boolean changedActivity7 = composer.i(this.activity);
         MainActivity mainActivity7 = this.activity;
         Object rememberedValue9 = composer.I();
         if (changedActivity7 || rememberedValue9 == empty) {
            // SettingsChangeHandler values are used as O2.c_2 while MainScreenAction values are
            // used as O2.a_2, so the two cannot be swapped between argument positions.
            rememberedValue9 = new SettingsChangeHandler(mainActivity7, 0);
            composer.d0(rememberedValue9);
         }
         O2.c_2 actionHandler = (O2.c_2) rememberedValue9;
         composer.s(false);
         composer.S(911244400);
         boolean changedActivity8 = composer.i(this.activity);
         MainActivity mainActivity8 = this.activity;
         Object rememberedValue10 = composer.I();
         if (changedActivity8 || rememberedValue10 == empty) {
            rememberedValue10 = new SettingsChangeHandler(mainActivity8, 1);
            composer.d0(rememberedValue10);
         }
         O2.c_2 actionHandler2 = (O2.c_2) rememberedValue10;
         composer.s(false);
         composer.S(911246797);
         boolean changedActivity9 = composer.i(this.activity);
         MainActivity mainActivity9 = this.activity;
         Object rememberedValue11 = composer.I();
         if (changedActivity9 || rememberedValue11 == empty) {
            rememberedValue11 = new SettingsChangeHandler(mainActivity9, 2);
            composer.d0(rememberedValue11);
         }
         O2.c_2 actionHandler3 = (O2.c_2) rememberedValue11;
         composer.s(false);
         composer.S(911249165);
         boolean changedActivity10 = composer.i(this.activity);
         MainActivity mainActivity10 = this.activity;
         Object rememberedValue12 = composer.I();
         if (changedActivity10 || rememberedValue12 == empty) {
            rememberedValue12 = new MainScreenAction(mainActivity10, 3);
            composer.d0(rememberedValue12);
         }
         O2.a_2 suspendResult7 = (O2.a_2) rememberedValue12;
         composer.s(false);
         composer.S(911251207);
         boolean changedActivity11 = composer.i(this.activity);
         MainActivity mainActivity11 = this.activity;
         Object rememberedValue13 = composer.I();
         if (changedActivity11 || rememberedValue13 == empty) {
            rememberedValue13 = new MainScreenAction(mainActivity11, 4);
            composer.d0(rememberedValue13);
         }
         O2.a_2 suspendResult8 = (O2.a_2) rememberedValue13;
         composer.s(false);
         composer.S(911253191);
         boolean changedActivity12 = composer.i(this.activity);
         MainActivity mainActivity12 = this.activity;
         Object rememberedValue14 = composer.I();
         if (changedActivity12 || rememberedValue14 == empty) {
            rememberedValue14 = new MainScreenAction(mainActivity12, 5);
            composer.d0(rememberedValue14);
         }
         O2.a_2 suspendResult9 = (O2.a_2) rememberedValue14;
         composer.s(false);
         composer.S(911255146);
         boolean changedActivity13 = composer.i(this.activity);
         MainActivity mainActivity13 = this.activity;
         Object rememberedValue15 = composer.I();
         if (changedActivity13 || rememberedValue15 == empty) {
            rememberedValue15 = new MainScreenAction(mainActivity13, 6);
            composer.d0(rememberedValue15);
         }
         O2.a_2 suspendResult10 = (O2.a_2) rememberedValue15;
         composer.s(false);
         composer.S(911257171);
         boolean changedActivity14 = composer.i(this.activity);
         MainActivity mainActivity14 = this.activity;
         Object rememberedValue16 = composer.I();
         if (changedActivity14 || rememberedValue16 == empty) {
            rememberedValue16 = new SettingsChangeHandler(mainActivity14, 3);
            composer.d0(rememberedValue16);
         }
         O2.c_2 actionHandler4 = (O2.c_2) rememberedValue16;
         composer.s(false);
         composer.S(911259376);
         boolean changedActivity15 = composer.i(this.activity);
         MainActivity mainActivity15 = this.activity;
         Object rememberedValue17 = composer.I();
         if (changedActivity15 || rememberedValue17 == empty) {
            rememberedValue17 = new SettingsChangeHandler(mainActivity15, 4);
            composer.d0(rememberedValue17);
         }
         O2.c_2 actionHandler5 = (O2.c_2) rememberedValue17;
         composer.s(false);
         // The argument order must match copyMenu's parameters exactly. The two trailing zeros are
         // passed as they are.
         AppUpdateChecker.copyMenu(mainUiState, suspendResult, suspendResult2, suspendResult3, suspendResult4, suspendResult5, suspendResult6, actionHandler, actionHandler2, actionHandler3, suspendResult7, suspendResult8, suspendResult9, suspendResult10, actionHandler4, actionHandler5, composer, 0, 0);
         return C2.j_2.a;
      }
   }
}
