package app.egress

import app.egress.ui.ipc.TileState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Stops the tunnel and resets the UI state to the saved language and theme.
suspend fun VpnViewModel.loadPrefsState(){settings.setEnabled(false);stopMonitoring();setStopped(true);withContext(Dispatchers.IO){DisconnectSuspendLambdaAlt(this@loadPrefsState)};deps.tunnel.stop();deps.settings.setTileState(TileState.OFF);tileState=TileState.OFF;monitorJob?.cancel(null);monitorJob=null;val l=settings.prefs.getString("language","ru")?:"ru";val t=settings.prefs.getString("theme","light")?:"light";uiState.value=UiState(l,t)}
