/*
 * Records the resumed value, sets label's top bit, and calls owner.applyAppWhitelistConfig with
 * itself; owner is fixed by the constructor, while q leaves config, list and filter untouched.
 */
package app.liveview;

import java.util.List;

import app.filters.ConfigFilterInfo;
import app.webconfig.ConfigEntry;

public final class ResumeCookerTeardownCallback extends Q4.c_2 {
    public int label;
    public ConfigEntry config;
    public List list;
    public ConfigFilterInfo filter;
    public Object result;
    public final CheckInHelper owner;

    public ResumeCookerTeardownCallback(CheckInHelper checkInHelper, Q4.c_2 baseContinuation) {
        super(baseContinuation);
        this.owner = checkInHelper;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.applyAppWhitelistConfig(this);
    }
}
