/*
 * Holds one immutable snapshot of everything the main screen shows: connection and registration
 * status, cooldown counters, session profile, messages, settings, update info and two request
 * counters. Screens read it from a state holder. Changes are made by building a new instance
 * through copy, whose bit mask says which fields keep their old values. equals compares all twenty
 * fields, so snapshots that differ in any one field, including a bumped request id, are unequal.
 */
package app.egress;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import store.vpnvendor.vpnclient.panel.SessionSnapshot;

public final class MainUiState {
   public final String aboutText;
   public final AvailableUpdate availableUpdate;
   public final boolean busy;
   /**
    * Zero means no connect request, and VpnPermissionCoroutine does nothing while it is zero. Each
    * new request therefore needs a different nonzero value.
    */
   public final int connectRequestId;
   public final long cooldownRemainingSec;
   public final long cooldownTotalSec;
   public final ConnectionState vpnState;
   public final StateReason disconnectReason;
   public final boolean hasSession;
   public final String language;
   /**
    * This field is nullable, and the default state holds null rather than a list.
    */
   public final List pendingEmailClients;
   public final RegistrationState panelState;
   public final SessionSnapshot profile;
   public final int registrationRequestId;
   public final String snackbar;
   public final String statusSubtitle;
   public final String statusTitle;
   public final String theme;
   /**
    * It is boxed so that null stays distinct from 0.0f; the default state holds null.
    */
   public final Float updateProgress;
   public final boolean vpnEnabled;


   /**
    * The seven Intrinsics.checkNotNullParameter calls receive the non-nullable arguments. The other
    * reference arguments, such as profile, snackbar and aboutText, may be null and are stored as
    * given.
    */
   public MainUiState(ConnectionState vpnState, String statusTitle, String statusSubtitle, long cooldownRemainingSec, long cooldownTotalSec, boolean vpnEnabled, RegistrationState panelState, StateReason disconnectReason, SessionSnapshot profile, String snackbar, boolean busy, List pendingEmailClients, String language, String theme, boolean hasSession, int connectRequestId, int registrationRequestId, AvailableUpdate availableUpdate, Float updateProgress, String aboutText) {
      Intrinsics.checkNotNullParameter(vpnState, "vpnState");
      Intrinsics.checkNotNullParameter(statusTitle, "statusTitle");
      Intrinsics.checkNotNullParameter(statusSubtitle, "statusSubtitle");
      Intrinsics.checkNotNullParameter(panelState, "panelState");
      Intrinsics.checkNotNullParameter(disconnectReason, "disconnectReason");
      Intrinsics.checkNotNullParameter(language, "language");
      Intrinsics.checkNotNullParameter(theme, "theme");
      this.vpnState = vpnState;
      this.statusTitle = statusTitle;
      this.statusSubtitle = statusSubtitle;
      this.cooldownRemainingSec = cooldownRemainingSec;
      this.cooldownTotalSec = cooldownTotalSec;
      this.vpnEnabled = vpnEnabled;
      this.panelState = panelState;
      this.disconnectReason = disconnectReason;
      this.profile = profile;
      this.snackbar = snackbar;
      this.busy = busy;
      this.pendingEmailClients = pendingEmailClients;
      this.language = language;
      this.theme = theme;
      this.hasSession = hasSession;
      this.connectRequestId = connectRequestId;
      this.registrationRequestId = registrationRequestId;
      this.availableUpdate = availableUpdate;
      this.updateProgress = updateProgress;
      this.aboutText = aboutText;
   }

   /**
    * This is the starting state for a given language and theme: OFF, empty status text, zero
    * cooldowns and request ids, NOT_REGISTERED with an UNKNOWN reason, and every optional field
    * null.
    */
   public MainUiState(String language, String theme) {
      this(ConnectionState.OFF, "", "", 0L, 0L, false, RegistrationState.NOT_REGISTERED, StateReason.UNKNOWN, null, null, false, null, language, theme, false, 0, 0, null, null, null);
   }

   // Each set bit of mask keeps the matching field of the given state instead of the passed value.
   public static MainUiState copy(MainUiState state, ConnectionState vpnState, String statusTitle, String statusSubtitle, long cooldownRemainingSec, long cooldownTotalSec, boolean vpnEnabled, RegistrationState panelState, StateReason disconnectReason, SessionSnapshot profile, String snackbar, boolean busy, ArrayList pendingEmailClients, String language, String theme, boolean hasSession, int connectRequestId, int registrationRequestId, AvailableUpdate availableUpdate, Float updateProgress, String aboutText, int mask) {
      // Bits follow parameter order, from 1 for vpnState up to 0x80000 for aboutText. For example,
      // to change only snackbar, pass mask 0xFFDFF: every bit except 0x200 is set, so nineteen
      // fields come from state and snackbar takes the passed value.
      ConnectionState newVpnState = (mask & 1) != 0 ? state.vpnState : vpnState;
      String newStatusTitle = (mask & 2) != 0 ? state.statusTitle : statusTitle;
      String newStatusSubtitle = (mask & 4) != 0 ? state.statusSubtitle : statusSubtitle;
      long newCooldownRemainingSec = (mask & 8) != 0 ? state.cooldownRemainingSec : cooldownRemainingSec;
      long newCooldownTotalSec = (mask & 0x10) != 0 ? state.cooldownTotalSec : cooldownTotalSec;
      boolean newVpnEnabled = (mask & 0x20) != 0 ? state.vpnEnabled : vpnEnabled;
      RegistrationState newPanelState = (mask & 0x40) != 0 ? state.panelState : panelState;
      StateReason newDisconnectReason = (mask & 0x80) != 0 ? state.disconnectReason : disconnectReason;
      SessionSnapshot newProfile = (mask & 0x100) != 0 ? state.profile : profile;
      String newSnackbar = (mask & 0x200) != 0 ? state.snackbar : snackbar;
      boolean newBusy = (mask & 0x400) != 0 ? state.busy : busy;
      // pendingEmailClients is taken as an ArrayList here but stored in the List field, so a kept
      // value may be any List.
      List newPendingEmailClients = (mask & 0x800) != 0 ? state.pendingEmailClients : pendingEmailClients;
      String newLanguage = (mask & 0x1000) != 0 ? state.language : language;
      String newTheme = (mask & 0x2000) != 0 ? state.theme : theme;
      boolean newHasSession = (mask & 0x4000) != 0 ? state.hasSession : hasSession;
      // With bit 0x8000 set, the current connectRequestId is kept. Clearing that bit and passing a
      // new id is how a fresh connect request reaches VpnPermissionCoroutine.
      int newConnectRequestId = (mask & 0x8000) != 0 ? state.connectRequestId : connectRequestId;
      int newRegistrationRequestId = (mask & 0x10000) != 0 ? state.registrationRequestId : registrationRequestId;
      AvailableUpdate newAvailableUpdate = (mask & 0x20000) != 0 ? state.availableUpdate : availableUpdate;
      Float newUpdateProgress = (mask & 0x40000) != 0 ? state.updateProgress : updateProgress;
      String newAboutText = (mask & 0x80000) != 0 ? state.aboutText : aboutText;
      // The same Intrinsics.checkNotNullParameter calls as in the constructor run on the merged
      // values, so a kept field and a passed field go through identical checks.
      Intrinsics.checkNotNullParameter(newVpnState, "vpnState");
      Intrinsics.checkNotNullParameter(newStatusTitle, "statusTitle");
      Intrinsics.checkNotNullParameter(newStatusSubtitle, "statusSubtitle");
      Intrinsics.checkNotNullParameter(newPanelState, "panelState");
      Intrinsics.checkNotNullParameter(newDisconnectReason, "disconnectReason");
      Intrinsics.checkNotNullParameter(newLanguage, "language");
      Intrinsics.checkNotNullParameter(newTheme, "theme");
      return new MainUiState(newVpnState, newStatusTitle, newStatusSubtitle, newCooldownRemainingSec, newCooldownTotalSec, newVpnEnabled, newPanelState, newDisconnectReason, newProfile, newSnackbar, newBusy, newPendingEmailClients, newLanguage, newTheme, newHasSession, newConnectRequestId, newRegistrationRequestId, newAvailableUpdate, newUpdateProgress, newAboutText);
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof MainUiState)) {
         return false;
      } else {
         MainUiState that = (MainUiState)other;
         // Enum fields compare by identity and the others go through Intrinsics.areEqual.
         // Comparison stops at the first differing field, in declaration order.
         if(this.vpnState != that.vpnState) {
            return false;
         } else if(!Intrinsics.areEqual(this.statusTitle, that.statusTitle)) {
            return false;
         } else if(!Intrinsics.areEqual(this.statusSubtitle, that.statusSubtitle)) {
            return false;
         } else if(this.cooldownRemainingSec != that.cooldownRemainingSec) {
            return false;
         } else if(this.cooldownTotalSec != that.cooldownTotalSec) {
            return false;
         } else if(this.vpnEnabled != that.vpnEnabled) {
            return false;
         } else if(this.panelState != that.panelState) {
            return false;
         } else if(this.disconnectReason != that.disconnectReason) {
            return false;
         } else if(!Intrinsics.areEqual(this.profile, that.profile)) {
            return false;
         } else if(!Intrinsics.areEqual(this.snackbar, that.snackbar)) {
            return false;
         } else if(this.busy != that.busy) {
            return false;
         } else if(!Intrinsics.areEqual(this.pendingEmailClients, that.pendingEmailClients)) {
            return false;
         } else if(!Intrinsics.areEqual(this.language, that.language)) {
            return false;
         } else if(!Intrinsics.areEqual(this.theme, that.theme)) {
            return false;
         } else if(this.hasSession != that.hasSession) {
            return false;
         } else if(this.connectRequestId != that.connectRequestId) {
            return false;
         } else if(this.registrationRequestId != that.registrationRequestId) {
            return false;
         } else if(!Intrinsics.areEqual(this.availableUpdate, that.availableUpdate)) {
            return false;
         } else if(!Intrinsics.areEqual(this.updateProgress, that.updateProgress)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.aboutText, that.aboutText);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in the same order as equals with a multiplier of 31. Each nullable
      // reference field adds 0 when it is null before the next multiplication.
      int result = ((this.vpnState.hashCode() * 31 + this.statusTitle.hashCode()) * 31 + this.statusSubtitle.hashCode()) * 31;
      result = (result + Long.hashCode(this.cooldownRemainingSec)) * 31;
      result = ((result + Long.hashCode(this.cooldownTotalSec)) * 31 + Boolean.hashCode(this.vpnEnabled)) * 31;
      result = (this.panelState.hashCode() + result) * 31;
      result = (this.disconnectReason.hashCode() + result) * 31;
      SessionSnapshot profile = this.profile;
      result = (result + (profile == null ? 0 : profile.hashCode())) * 31;
      String snackbar = this.snackbar;
      result = ((result + (snackbar == null ? 0 : snackbar.hashCode())) * 31 + Boolean.hashCode(this.busy)) * 31;
      List pendingEmailClients = this.pendingEmailClients;
      result = ((((result + (pendingEmailClients == null ? 0 : pendingEmailClients.hashCode())) * 31 + this.language.hashCode()) * 31 + this.theme.hashCode()) * 31 + Boolean.hashCode(this.hasSession)) * 31;
      result = (result + Integer.hashCode(this.connectRequestId)) * 31;
      result = (result + Integer.hashCode(this.registrationRequestId)) * 31;
      AvailableUpdate availableUpdate = this.availableUpdate;
      result = (result + (availableUpdate == null ? 0 : availableUpdate.hashCode())) * 31;
      Float updateProgress = this.updateProgress;
      result = (result + (updateProgress == null ? 0 : updateProgress.hashCode())) * 31;
      String aboutText = this.aboutText;
      // aboutText is added last, with no trailing multiplication.
      return result + (aboutText != null ? aboutText.hashCode() : 0);
   }

   @Override
   public final String toString() {
      // The output lists every field as name=value in declaration order, ending with aboutText and
      // a closing parenthesis.
      StringBuilder builder = (new StringBuilder("MainUiState(vpnState=")).append(this.vpnState).append(", statusTitle=").append(this.statusTitle).append(", statusSubtitle=").append(this.statusSubtitle).append(", cooldownRemainingSec=").append(this.cooldownRemainingSec).append(", cooldownTotalSec=").append(this.cooldownTotalSec).append(", vpnEnabled=").append(this.vpnEnabled).append(", panelState=").append(this.panelState).append(", disconnectReason=").append(this.disconnectReason).append(", profile=").append(this.profile).append(", snackbar=").append(this.snackbar).append(", busy=").append(this.busy).append(", pendingEmailClients=").append(this.pendingEmailClients).append(", language=").append(this.language).append(", theme=").append(this.theme).append(", hasSession=").append(this.hasSession).append(", connectRequestId=").append(this.connectRequestId).append(", registrationRequestId=").append(this.registrationRequestId).append(", availableUpdate=").append(this.availableUpdate).append(", updateProgress=").append(this.updateProgress).append(", aboutText=");
      return builder.append(this.aboutText).append(")").toString();
   }
}
