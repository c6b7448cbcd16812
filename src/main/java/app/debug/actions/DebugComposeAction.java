/*
 * Adapts one DebugActivity section to Y4.n_2. h receives a composer and an Integer, then calls the
 * section chosen by kind, passing the composer and a value derived from the stored changed mask.
 * Kinds 0 to 8 pick specific sections, and any other kind draws MessengerSection.
 */
package app.debug.actions;

import net.quaritor.talrovex.DebugActivity;

public final class DebugComposeAction implements Y4.n_2 {

    /**
     * Selects the section in h. Values outside 0 to 8 fall through to MessengerSection.
     */
    public final int kind;
    public final DebugActivity activity;
    /**
     * The stored mask. h always sets its low bit before passing it to R.b_2.y.
     */
    public final int changed;

    public DebugComposeAction(DebugActivity activity, int changed, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.changed = changed;
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        DebugActivity debugActivity = this.activity;
        int changed = this.changed;
        int kind = this.kind;
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 turns an even mask such as 6 into 7 and leaves an odd mask unchanged.
        int flags = changed | 1;
        int stable = DebugActivity.$stable;
        switch (kind) {
            case 0:
                debugActivity.DeviceInfoSection(R.b_2.y(flags), composer);
                break;
            case 1:
                debugActivity.FeaturesSection(R.b_2.y(flags), composer);
                break;
            case 2:
                debugActivity.ProfilesSection(R.b_2.y(flags), composer);
                break;
            case 3:
                debugActivity.LogSection(R.b_2.y(flags), composer);
                break;
            case 4:
                debugActivity.ServicesSection(R.b_2.y(flags), composer);
                break;
            case 5:
                debugActivity.StorageSection(R.b_2.y(flags), composer);
                break;
            case 6:
                debugActivity.SensorsSection(R.b_2.y(flags), composer);
                break;
            case 7:
                debugActivity.LiveViewSection(R.b_2.y(flags), composer);
                break;
            case 8:
                debugActivity.NetworkSection(R.b_2.y(flags), composer);
                break;
            default:
                debugActivity.MessengerSection(R.b_2.y(flags), composer);
                break;
        }
        return unit;
    }
}
