/*
 * Reports whether the view model can start a connection. It is true only when the connection gate
 * is ready and the device id provider returns a non-null id, whatever the kind value.
 */
package app.egress;

import kotlin.jvm.functions.Function0;

import settings.DeviceIdProvider;

public final class ProfileAvailablePredicate implements Function0 {
   public final int kind;
   public final VpnViewModel owner;

   public ProfileAvailablePredicate(VpnViewModel owner, int kind) {
      this.kind=kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      if(this.kind != 0) {
         VpnViewModel viewModel = this.owner;
         // An empty but non-null device id passes here, unlike the non-empty check
         // VpnPermissionCoroutine applies before connecting.
         return Boolean.valueOf(viewModel.connectionGate.isReady() && ((DeviceIdProvider)viewModel.container.deviceIdProvider).deviceId() != null);
      } else {
         VpnViewModel viewModel = this.owner;
         return Boolean.valueOf(viewModel.connectionGate.isReady() && ((DeviceIdProvider)viewModel.container.deviceIdProvider).deviceId() != null);
      }
   }
}
