/*
 * Keeps the locals of VpnViewModel.probeNodes while that method is suspended, so it can resume
 * where it stopped. The fields mirror its working values, such as the client, node list, iterator
 * and current node, and label holds the resume point. invokeSuspend stores the resumed value and
 * re-enters probeNodes with this same object.
 */
package app.egress;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import store.vpnvendor.vpnclient.panel.NodeInfo;
import store.vpnvendor.vpnclient.panel.PanelHttpClient;

// Suspended state of VpnViewModel.probeNodes.
public final class ConnectContinuation extends ContinuationImpl {
    public VpnViewModel savedViewModel;
    public String value;
    public PanelHttpClient client;
    public List nodes;
    public Collection candidates;
    public Iterator iterator;
    public NodeInfo node;
    public Collection destination;
    public Object result;
    public int label;
    public final VpnViewModel viewModel;

    public ConnectContinuation(VpnViewModel vpnViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = vpnViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering probeNodes; the lower bits still hold the
        // resume point.
        this.label |= Integer.MIN_VALUE;
        return VpnViewModel.probeNodes(this.viewModel, this);
    }
}
