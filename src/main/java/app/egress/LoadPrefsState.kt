package app.egress

import settings.TileState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Stops the tunnel and resets the UI state to the saved language and theme.
suspend fun VpnViewModel.loadPrefsState(){container.primarySettings.setEnabled(false);stopMonitoring();setStopped(true);withContext(Dispatchers.IO,DisconnectSuspendLambdaAlt(this@loadPrefsState,null) as suspend CoroutineScope.()->Any?);container.tunnelConnector.stop();container.phaseStore.setTileState(TileState.OFF);tileState=TileState.OFF;monitorJob?.cancel(null);monitorJob=null;val l=container.primarySettings.prefs.getString("language","ru")?:"ru";val t=container.primarySettings.prefs.getString("theme","light")?:"light";uiState.value=MainUiState(l,t)}

/** MainMenuAction's sign-out launches this: the body above. */
class LoadPrefsState(private val vm: VpnViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.loadPrefsState()
}
