/*
 * Supplies objects for the component activity it holds, one per index. Indexes 0 to 3 yield
 * androidx.lifecycle objects and activity values, and index 4 reports the activity fully drawn.
 * Index 5 builds an object around a fresh index-4 instance. Any other index, negative ones
 * included, builds a b.v_2 that is hooked to the activity on API 33 and later.
 */
package app.egress;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class ActivityInitializer extends P2.j_2 implements O2.a_2 {
   public final int index;
   public final b.l_2 activity;

   public ActivityInitializer(b.l_2 componentActivity, int index) {
      super(0);
      this.index = index;
      this.activity = componentActivity;
   }

   @Override
   public final Object a() {
      switch(this.index) {
         case 0:
            return (androidx.lifecycle.T_2)this.activity.z.getValue();
         case 1:
            return this.activity.c();
         case 2:
            return this.activity.a();
         case 3: {
            b.l_2 owner = this.activity;
            // Extras are null when the activity has no intent, so androidx.lifecycle.O_2 gets null
            // instead of a call on a missing intent.
            return new androidx.lifecycle.O_2(owner.getApplication(), owner, owner.getIntent() != null ? owner.getIntent().getExtras() : null);
         }
         case 4:
            this.activity.reportFullyDrawn();
            return C2.j_2.a;
         case 5: {
            b.l_2 owner = this.activity;
            return new b.m_2(owner.n, new ActivityInitializer(owner, 4));
         }
         default: {
            b.l_2 owner = this.activity;
            b.v_2 drawnState = new b.v_2(new b.c_2(owner, 1));
            // Below API 33 nothing is registered and the new state is returned as it is. On 33 and
            // later, registration happens on the main looper, posted there when the caller runs on
            // another looper.
            if(Build.VERSION.SDK_INT >= 33) {
               if(!P2.i.a(Looper.myLooper(), Looper.getMainLooper())) {
                  (new Handler(Looper.getMainLooper())).post(new V0.m_2(owner, 1, drawnState));
               } else {
                  b.f_2 listener = new b.f_2(drawnState, owner);
                  owner.i_2.a(listener);
               }
            }

            return drawnState;
         }
      }
   }
}
