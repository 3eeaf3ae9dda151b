/*
 * Reacts to a connect request on the main screen. When the UI state holds a nonzero
 * connectRequestId, it asks Android whether VPN consent is still needed. It then either launches
 * the activity's consent launcher or, if consent already exists, starts the view model's
 * connection. AppContentLambda builds one instance per state holder and activity and passes it,
 * together with connectRequestId, to LaunchedEffect.
 */
package app.egress;

import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import settings.DeviceIdProvider;
import store.vpnvendor.vpnclient.MainActivity;

public final class VpnPermissionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final MainActivity activity;
   public final State stateHolder;

   public VpnPermissionCoroutine(MainActivity activity, MutableState mutableUiState, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.stateHolder = mutableUiState;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      MutableState mutableUiState = (MutableState)this.stateHolder;
      VpnPermissionCoroutine coroutine = new VpnPermissionCoroutine(this.activity, mutableUiState, continuation);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      VpnPermissionCoroutine coroutine = (VpnPermissionCoroutine)this.create(scope, (Continuation)continuation);
      return coroutine.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      MainActivity mainActivity = this.activity;
      ResultKt.throwOnFailure(result);
      int requestId = ((MainUiState)this.stateHolder.getValue()).connectRequestId;
      Unit unit = Unit.INSTANCE;
      // Zero is the id MainUiState's two-argument constructor starts with, so no request has been
      // made and nothing runs.
      if (requestId == 0) {
         return unit;
      } else {
         Object prepared;
         try {
            // VpnService.prepare returns null when this app already holds VPN consent, and
            // otherwise an Intent for the system consent screen.
            prepared = VpnService.prepare(mainActivity);
         } catch(Throwable error) {
            prepared = ResultKt.createFailure(error);
         }

         Intent intent;
         // A Result.Failure result, as opposed to an Intent or null, is handled as if there were no
         // intent.
         if(prepared instanceof Result.Failure) {
            intent = null;
         } else {
            intent = (Intent)prepared;
         }
         if(intent != null) {
            try {
               // A failure to launch is caught and dropped, and no connect happens on this pass.
               mainActivity.vpnLauncher.launch(intent);
            } catch(Throwable error) {
               ResultKt.createFailure(error);
            }
         } else {
            int flags = MainActivity.DEFAULT_FLAGS;
            VpnViewModel viewModel = mainActivity.getViewModel();
            if (viewModel.connectionGate.isReady()) {
               String deviceId = ((DeviceIdProvider)viewModel.container.deviceIdProvider).deviceId();
               // All guards must pass before connecting: the gate is ready, the device id is
               // non-empty, and the state is neither CONNECTED nor CONNECTING. A request id that
               // repeats while a session is starting therefore does not start a second one.
               if (deviceId != null && deviceId.length() != 0) {
                  ConnectionState vpnState = ((MainUiState)viewModel.uiState.getValue()).vpnState;
                  if (vpnState != ConnectionState.CONNECTED && vpnState != ConnectionState.CONNECTING) {
                     Log.d("VpnClient", "startConnectAfterPermission");
                     viewModel.connect(false);
                  }
               }
            }
         }

         return unit;
      }
   }
}
