/*
 * A three-argument function object whose behaviour is picked by the kind set at construction, with
 * the captured target cast to that kind's type on each call. Kind 0 releases a semaphore permit.
 * Kind 1 reports three flags and restarts a finder search. Any other kind forwards its first
 * argument to an ActionLambda.
 */
package app.map.semaphore;

import core.Unit;

import app.finder.DelayedStopCoroutine;
import app.finder.FinderViewModel;

import functions.SuspendFunction3;

import androidx.lifecycle.ViewModelKt;

import r6.CoroutineLauncher;
import coroutines.NetworkStateEntry;

import flow.MutableStateFlow;

import reporting.TargetReporter;

public final class ThreeArgLambda implements SuspendFunction3 {
   public final int kind;
   public final Object target;

   public ThreeArgLambda(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      switch(this.kind) {
         case 0:
            ((PermitSemaphore) this.target).release();
            return Unit.INSTANCE;
         case 1: {
            int firstFlag = ((Boolean) first).booleanValue() ? 1 : 0;
            int secondFlag = ((Boolean) second).booleanValue() ? 1 : 0;
            int thirdFlag = ((Boolean) third).booleanValue() ? 1 : 0;
            FinderViewModel viewModel = (FinderViewModel) this.target;
            Boolean shown = Boolean.TRUE;
            MutableStateFlow showAlert = viewModel.showAlert;
            showAlert.update(null, shown);
            String deviceId = viewModel.deviceId;
            // Encodes the three flags as digits of a code starting at 1000.
            TargetReporter.report(secondFlag * 10 + (firstFlag * 100 + 1000) + thirdFlag, deviceId);
            NetworkStateEntry searchJob = viewModel.searchJob;
            // Cancelling the previous job before launching a new one keeps at most one delayed
            // stop running for this view model.
            if (searchJob != null) {
               searchJob.cancel(null);
            }

            viewModel.searchJob = CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new DelayedStopCoroutine(viewModel, null), 3);
            return Unit.INSTANCE;
         }
         default:
            Throwable cause = (Throwable) first;
            ((ActionLambda) this.target).invoke(cause);
            return Unit.INSTANCE;
      }
   }
}
