/*
 * Keeps the resumed value in result, sets the top bit of label, and calls
 * CheckInHelper.applyConfiguration with only itself; task and step are left unchanged here.
 */
package app.liveview;

public final class ResumeDeviceTaskCallback extends Q4.c_2 {
    public CheckInHelper task;
    public int step;
    public Object result;
    public int label;

    public ResumeDeviceTaskCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        CheckInHelper checkInHelper = CheckInHelper.instance;
        return CheckInHelper.applyConfiguration(this);
    }
}
