/*
 * Supplies objects for the component activity it holds, one per index. Indexes 0 to 3 yield
 * androidx.lifecycle objects and activity values, and index 4 reports the activity fully drawn.
 * Index 5 returns the activity's FullyDrawnReporter, which reports through the same call as index
 * 4. Any other index, negative ones included, builds an OnBackPressedDispatcher that is hooked to
 * the activity on API 33 and later.
 */
package app.egress;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActivityInitializer extends Lambda implements Function0 {
   public final int index;
   public final ComponentActivity activity;

   public ActivityInitializer(ComponentActivity componentActivity, int index) {
      super(0);
      this.index = index;
      this.activity = componentActivity;
   }

   @Override
   public final Object invoke() {
      switch(this.index) {
         case 0:
            return (ViewModelProvider.Factory)this.activity.getDefaultViewModelProviderFactory();
         case 1:
            return this.activity.getViewModelStore();
         case 2:
            return this.activity.getDefaultViewModelCreationExtras();
         case 3: {
            ComponentActivity owner = this.activity;
            // Extras are null when the activity has no intent, so SavedStateViewModelFactory gets
            // null instead of a call on a missing intent.
            return new SavedStateViewModelFactory(owner.getApplication(), owner, owner.getIntent() != null ? owner.getIntent().getExtras() : null);
         }
         case 4:
            this.activity.reportFullyDrawn();
            return Unit.INSTANCE;
         case 5: {
            ComponentActivity owner = this.activity;
            return owner.getFullyDrawnReporter();
         }
         default: {
            ComponentActivity owner = this.activity;
            OnBackPressedDispatcher drawnState = new OnBackPressedDispatcher(owner::onBackPressed);
            // Below API 33 nothing is registered and the new state is returned as it is. On 33 and
            // later, registration happens on the main looper, posted there when the caller runs on
            // another looper.
            if(Build.VERSION.SDK_INT >= 33) {
               LifecycleEventObserver listener = (source, event) -> {
                  if(event == Lifecycle.Event.ON_CREATE) drawnState.setOnBackInvokedDispatcher(owner.getOnBackInvokedDispatcher());
               };
               if(!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                  (new Handler(Looper.getMainLooper())).post(() -> owner.getLifecycle().addObserver(listener));
               } else {
                  owner.getLifecycle().addObserver(listener);
               }
            }

            return drawnState;
         }
      }
   }
}
