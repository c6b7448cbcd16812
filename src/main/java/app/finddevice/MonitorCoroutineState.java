/*
 * Holds the state of FindFeedMonitor.collectPayload between suspensions: two Y3.t_2 values, an
 * iterator, the monitor, a step label and the last result. Resuming calls collectPayload again
 * with this object.
 */
package app.finddevice;

import java.util.Iterator;

public final class MonitorCoroutineState extends Q4.c_2 {
  public final FindFeedMonitor controller;
  public Y3.t_2 firstList;
  public Y3.t_2 secondList;
  public Iterator iterator;
  public FindFeedMonitor monitor;
  public int label;
  public Object result;

  public MonitorCoroutineState(final FindFeedMonitor controller, final Q4.c_2 completion) {
    super(completion);
    this.controller = controller;
  }

  @Override
  public final Object q(final Object result) {
    this.result = result;
    // Setting the sign bit keeps the low label bits, which collectPayload reads along with the
    // saved fields.
    this.label |= Integer.MIN_VALUE;
    return controller.collectPayload((MonitorCoroutineState) this);
  }
}
