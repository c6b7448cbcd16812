/*
 * Resumes ConfigHandler.handle with itself after saving the resumed value and setting the top bit
 * of stateFlags.
 */
package app.liveview;

import app.config.ConfigHandle;

public final class ResumeResultWrapperCallback extends Q4.c_2 {
    public Integer code;
    public ConfigHandle handle;
    public ConfigHandler owner;
    public int stateFlags;
    public Object result;

    public ResumeResultWrapperCallback(O4.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        ConfigHandler configHandler = ConfigHandler.INSTANCE;
        Object outcome = ConfigHandler.handle(this);
        // The COROUTINE_SUSPENDED marker is returned as is; any other outcome is wrapped in a new
        // K4.l_2.
        return outcome == P4.a_2.COROUTINE_SUSPENDED ? outcome : new K4.l_2(outcome);
    }
}
