/*
 * Holds the state of FindFeedMonitor.handleEvent between suspensions: the monitor, a step label
 * and the last result. Resuming re-enters handleEvent with this object in place of an event.
 */
package app.finddevice;

public final class MonitorCoroutineResult extends Q4.c_2 {
  public final FindFeedMonitor controller;
  public FindFeedMonitor monitor;
  public int label;
  public Object result;

  public MonitorCoroutineResult(final FindFeedMonitor controller, final Q4.c_2 completion) {
    super(completion);
    this.controller = controller;
  }

  @Override
  public final Object q(final Object result) {
    this.result = result;
    // The sign bit is set on the label and its low bits are kept, before handleEvent is called
    // again.
    this.label |= Integer.MIN_VALUE;
    // The event argument is null on resumption, so handleEvent takes its progress from this
    // object.
    return FindFeedMonitor.handleEvent(controller, null, (MonitorCoroutineResult) this);
  }
}
