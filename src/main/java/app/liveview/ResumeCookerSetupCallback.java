/*
 * Records the resumed value, sets the top bit of label, and calls owner.applyWebAppConfig with
 * itself; config, list and filter are public fields that q neither reads nor writes.
 */
package app.liveview;

import java.util.List;

import app.filters.ConfigFilter;
import app.webconfig.ConfigEntry;

public final class ResumeCookerSetupCallback extends Q4.c_2 {
    public int label;
    public ConfigEntry config;
    public List list;
    public ConfigFilter filter;
    public Object result;
    public final CheckInHelper owner;

    public ResumeCookerSetupCallback(CheckInHelper checkInHelper, Q4.c_2 baseContinuation) {
        super(baseContinuation);
        this.owner = checkInHelper;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.applyWebAppConfig(this);
    }
}
