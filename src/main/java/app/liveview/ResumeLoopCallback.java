/*
 * Saves the resumed value, sets the top bit of stateFlags, and calls owner.handleStep with 0 and
 * itself; index and list are not read here.
 */
package app.liveview;

import app.config.ConfigItem;

public final class ResumeLoopCallback extends Q4.c_2 {
    public int stateFlags;
    public int index;
    public ConfigItem list;
    public Object result;
    public final ConfigHandler owner;

    public ResumeLoopCallback(ConfigHandler configHandler, Q4.c_2 baseContinuation) {
        super(baseContinuation);
        this.owner = configHandler;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return owner.handleStep(0, this);
    }
}
