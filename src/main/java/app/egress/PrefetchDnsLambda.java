/*
 * Warms the caching DNS resolver by looking up the host of each connectivity probe target once, in
 * list order. A target whose URL fails to parse, or whose lookup throws, has its error passed to
 * ResultKt.createFailure, and the loop moves on to the next entry.
 */
package app.egress;

import java.net.URI;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import store.vpnvendor.vpnclient.panel.CachingDns;
import store.vpnvendor.vpnclient.vpn.ConnectivityProbe;
import store.vpnvendor.vpnclient.vpn.ProbeTarget;

public final class PrefetchDnsLambda extends SuspendLambda implements Function2<Object, Object, Object> {

   public PrefetchDnsLambda(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The incoming value is ignored, and the new instance always has arity 2.
      return new PrefetchDnsLambda(2, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      PrefetchDnsLambda lambda = (PrefetchDnsLambda)this.create(scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      // invokeSuspend runs to completion here and its return value is dropped; the caller always
      // gets Unit.INSTANCE.
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      Iterator iterator = ConnectivityProbe.TARGETS.iterator();

      while(iterator.hasNext()) {
         ProbeTarget target = (ProbeTarget)iterator.next();

         try {
            URI uri = new URI(target.url);
            String host = uri.getHost();
            // A URI without a host, such as a relative path, is skipped before any lookup.
            if(host == null) {
               continue;
            }

            CachingDns cachingDns = CachingDns.INSTANCE;
            cachingDns.lookup(host);
         } catch (Throwable error) {
            ResultKt.createFailure(error);
         }
      }

      return Unit.INSTANCE;
   }
}
