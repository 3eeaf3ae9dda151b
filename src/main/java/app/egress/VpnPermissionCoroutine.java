/*
 * Reacts to a connect request on the main screen. When the UI state holds a nonzero
 * connectRequestId, it asks Android whether VPN consent is still needed. It then either launches
 * the activity's consent launcher or, if consent already exists, starts the view model's
 * connection. AppContentLambda builds one instance per state holder and activity and passes it,
 * together with connectRequestId, to F.s_2.d.
 */
package app.egress;

import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import app.device.DeviceIdProvider;
import store.vpnvendor.vpnclient.MainActivity;

public final class VpnPermissionCoroutine extends I2.i implements O2.e_2 {
   public Object scope;
   public final MainActivity activity;
   public final F.a1_2 stateHolder;

   public VpnPermissionCoroutine(MainActivity activity, F.d0_2 mutableUiState, G2.d_2 continuation) {
      super(2, continuation);
      this.activity = activity;
      this.stateHolder = mutableUiState;
   }

   @Override
   public final G2.d_2 create(Object value, G2.d_2 continuation) {
      F.d0_2 mutableUiState = (F.d0_2)this.stateHolder;
      VpnPermissionCoroutine coroutine = new VpnPermissionCoroutine(this.activity, mutableUiState, continuation);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      VpnPermissionCoroutine coroutine = (VpnPermissionCoroutine)this.create(scope, (G2.d_2)continuation);
      return coroutine.invokeSuspend(C2.j_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      MainActivity mainActivity = this.activity;
      u3.g_2.d0(result);
      int requestId = ((MainUiState)this.stateHolder.getValue()).connectRequestId;
      C2.j_2 unit = C2.j_2.a;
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
            prepared = u3.g_2.v(error);
         }

         Intent intent;
         // A C2.f_2 result, as opposed to an Intent or null, is handled as if there were no
         // intent.
         if(prepared instanceof C2.f_2) {
            intent = null;
         } else {
            intent = (Intent)prepared;
         }
         if(intent != null) {
            try {
               // A failure to launch is caught and dropped, and no connect happens on this pass.
               mainActivity.vpnLauncher.launch(intent);
            } catch(Throwable error) {
               u3.g_2.v(error);
            }
         } else {
            int flags = MainActivity.DEFAULT_FLAGS;
            VpnViewModel viewModel = mainActivity.getViewModel();
            if (viewModel.connectionGate.isReady()) {
               String deviceId = ((DeviceIdProvider)viewModel.deviceHolder.provider).deviceId();
               // All guards must pass before connecting: the gate is ready, the device id is
               // non-empty, and the state is neither CONNECTED nor CONNECTING. A request id that
               // repeats while a session is starting therefore does not start a second one.
               if (deviceId != null && deviceId.length() != 0) {
                  ConnectionState vpnState = ((MainUiState)viewModel.mutableState.getValue()).vpnState;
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
