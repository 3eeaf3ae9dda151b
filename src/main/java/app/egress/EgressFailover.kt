package app.egress

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.UnauthorizedException
import store.vpnvendor.vpnclient.vpn.ProbeResult

// Reports the egress probe to the panel and acts on the action the panel answers with.
suspend fun VpnViewModel.egressFailover(client: PanelHttpClient, serverId:String,up:Boolean,downStreak:Int,failedTag:String?,probe:ProbeResult){failoverRunning=true;try{val status=if(up)"up" else "down";val fd:Boolean?=if(up)false else null;val d=reportEgress(client,serverId,status,fd,downStreak,failedTag,probe.passed,probe.total,probe.elapsedMs);Log.d("EgressMonitor","panel action=$d reason=$failedTag");if(d=="unauthorized"){return};if(uiState.value.hasSession&&container.tunnelConnector.activeConfig()!=null){setStatus(ConnectionState.CONNECTING,text(R.string.status_switching), text(R.string.title_degraded), DisconnectReason.UNKNOWN);withContext(Dispatchers.IO){StopSuspendLambda(this@egressFailover)}}else return;uiState.value=uiState.value.copy(degraded=false);when(d){"freeze"->{setFrozen(true);setStopped(false);setStatus(ConnectionState.ERROR,text(R.string.oops),text(R.string.err_frozen), DisconnectReason.AUTO_HOP_FROZEN);return};"retry_later"->{startCooldown(true, DisconnectReason.POOL_EXHAUSTED);return};"wait"->{startCooldown(false, currentReason());return};"reconnect"->{reconnect(serverId,client);return};else->{}};val ok=switchServer(client,serverId,downStreak,"egress_fail");if(!ok){uiState.value=uiState.value.copy(degraded=false);if(container.tunnelConnector.activeConfig()!=null&&uiState.value.vpnState!=ConnectionState.COOLDOWN)setStatus(ConnectionState.ERROR,text(R.string.title_reconnecting),text(R.string.err_service_burst), DisconnectReason.POOL_EXHAUSTED)}}catch(t:UnauthorizedException){onUnauthorized()}catch(t:CancellationException){throw t}catch(t:Throwable){Log.w("EgressMonitor","failover FAILED: $t");startCooldown(false, currentReason())}finally{failoverRunning=false}}
