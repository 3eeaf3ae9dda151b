/*
 * Warms the caching DNS resolver by looking up the host of each connectivity probe target once, in
 * list order. A target whose URL fails to parse, or whose lookup throws, has its error passed to
 * u3.g_2.v, and the loop moves on to the next entry.
 */
package app.egress;

import java.net.URI;
import java.util.Iterator;

import store.vpnvendor.vpnclient.panel.CachingDns;
import store.vpnvendor.vpnclient.vpn.ConnectivityProbe;
import store.vpnvendor.vpnclient.vpn.ProbeTarget;

public final class PrefetchDnsLambda extends I2.i implements O2.e_2 {

   public PrefetchDnsLambda(int arity, G2.d_2 continuation) {
      super(arity, continuation);
   }

   @Override
   public final G2.d_2 create(Object value, G2.d_2 continuation) {
      // The incoming value is ignored, and the new instance always has arity 2.
      return new PrefetchDnsLambda(2, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      PrefetchDnsLambda lambda = (PrefetchDnsLambda)this.create(scope, (G2.d_2)continuation);
      C2.j_2 unit = C2.j_2.a;
      // invokeSuspend runs to completion here and its return value is dropped; the caller always
      // gets C2.j_2.a.
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      u3.g_2.d0(result);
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
            u3.g_2.v(error);
         }
      }

      return C2.j_2.a;
   }
}
