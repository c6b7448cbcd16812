package app.adminmode;

import app.base.Unit;
import app.functions.SuspendFunction2;
import app.state.ChangeFlags;
import app.state.ComposeScope;

import net.quaritor.talrovex.TalroVexActivity;

/**
 * kind 0 shows the scaffold and any other value shows the main screen. The index argument is not
 * stored.
 */
public final class TalroVexCallback implements SuspendFunction2 {
    public final int kind;
    public final TalroVexActivity activity;

    public TalroVexCallback(TalroVexActivity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object row, Object pos) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                int defaultFlag = TalroVexActivity.DEFAULT_FLAG;
                this.activity.showScaffold(ChangeFlags.update(1), (ComposeScope) row);
                return unit;
            default:
                int index2 = TalroVexActivity.DEFAULT_FLAG;
                this.activity.showMainScreen(ChangeFlags.update(1), (ComposeScope) row);
                return unit;
        }
    }
}
