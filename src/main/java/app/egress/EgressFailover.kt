package app.egress

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import store.vpnvendor.vpnclient.R
import store.vpnvendor.vpnclient.panel.PanelHttpClient
import store.vpnvendor.vpnclient.panel.UnauthorizedException
import store.vpnvendor.vpnclient.vpn.ProbeResult

// Reports the egress probe to the panel and acts on the action the panel answers with.
suspend fun VpnViewModel.egressFailover(client: PanelHttpClient, deviceKey:String,up:Boolean,serverId:Int,failedTag:String?,probe:ProbeResult){failoverRunning=true;try{val status=if(up)"up" else "down";val fd:Boolean?=if(up)false else null;val d=probeNode(client,deviceKey,status,fd,serverId,failedTag,probe.passed,probe.total,probe.elapsedMs);Log.d("EgressMonitor","panel action=$d reason=$failedTag");if(d=="unauthorized"){return};if(uiState.value.hasSession&&container.tunnelConnector.activeConfig()!=null){setStatus(ConnectionState.CONNECTING,getString(R.string.status_switching), getString(R.string.title_degraded), StateReason.UNKNOWN);withContext(Dispatchers.IO,StopSuspendLambda(this@egressFailover,null) as suspend CoroutineScope.()->Any?)}else return;when(d){"freeze"->{setFrozen(true);setStopped(false);setStatus(ConnectionState.ERROR,getString(R.string.oops),getString(R.string.err_frozen), StateReason.AUTO_HOP_FROZEN);return};"retry_later"->{startCooldown(true, StateReason.POOL_EXHAUSTED);return};"wait"->{startCooldown(false, currentReason());return};"reconnect"->{reconnect(deviceKey,client);return};else->{}};val ok=switchServer(client,deviceKey,serverId,"egress_fail");if(!ok){if(container.tunnelConnector.activeConfig()!=null&&uiState.value.vpnState!=ConnectionState.COOLDOWN)setStatus(ConnectionState.ERROR,getString(R.string.title_reconnecting),getString(R.string.err_service_burst), StateReason.POOL_EXHAUSTED)}}catch(t:UnauthorizedException){onUnauthorized()}catch(t:CancellationException){throw t}catch(t:Throwable){Log.w("EgressMonitor","failover FAILED: $t");startCooldown(false, currentReason())}finally{failoverRunning=false;container.failover.beginFailover(false)}}
