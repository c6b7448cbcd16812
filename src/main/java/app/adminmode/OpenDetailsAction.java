/*
 * A no-argument callback that, when invoked, starts one of three details activities from the
 * stored activity, choosing the target by kind.
 */
package app.adminmode;

import android.content.Context;
import android.content.Intent;

import base.Unit;
import functions.PublicKeyProvider;

import net.quaritor.talrovex.LiveViewDetailsActivity;
import net.quaritor.talrovex.ProfileDetailsActivity;
import net.quaritor.talrovex.WatchListDetailsActivity;
import net.quaritor.talrovex.TalroVexActivity;

public final class OpenDetailsAction implements PublicKeyProvider {
    /**
     * 0 opens live views, 1 opens profiles, and any other value opens watch lists. This numbering
     * does not follow TalroVexSurfaceContent.index, where profiles is 2.
     */
    public final int kind;

    /**
     * Used both as the Context for the explicit Intent and as the caller of startActivity.
     */
    public final TalroVexActivity activity;

    public OpenDetailsAction(TalroVexActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Every branch returns Unit.INSTANCE, so the only effect is the launch; an out-of-range kind
     * such as 5 falls to the default and opens watch lists.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Context context = this.activity;
                context.startActivity(new Intent(context, LiveViewDetailsActivity.class));
                return Unit.INSTANCE;
            }
            case 1: {
                Context context = this.activity;
                context.startActivity(new Intent(context, ProfileDetailsActivity.class));
                return Unit.INSTANCE;
            }
            default: {
                Context context = this.activity;
                context.startActivity(new Intent(context, WatchListDetailsActivity.class));
                return Unit.INSTANCE;
            }
        }
    }
}
