/*
 * Holds three loosely typed fields whose contents depend on the constructor: an adapter pair built
 * with 15, two preference objects for a Context, or a list, a reusable j1.b_2 measure and a
 * container. measureChild and applyLayout rely on the container form and cast internalPreferences
 * and context accordingly. One j1.b_2 instance is shared by every measurement.
 */
package app.telmetia;

import android.content.Context;

import java.util.ArrayList;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class LayoutHelper {
    public LayoutHelper(TalroVexRoomDatabase_Impl database) {
        this.preferences = database;
        this.internalPreferences = new RawEntityInsertAdapter(database, 15);
        this.context = new RawDeleteQuery(database, 15);
    }

    public LayoutHelper(Context context) {
        this.context = context;
        this.preferences = H6.a_2.D(context, "preferences");
        this.internalPreferences = H6.a_2.D(context, "internal_preferences");
    }

    public Object context;
    public final Object internalPreferences;
    public final Object preferences;

    public LayoutHelper(i1.e_2 container) {
        this.preferences = new ArrayList();
        this.internalPreferences = new j1.b_2();
        this.context = container;
    }

    // Measures the widget through the measurer and copies the measured values back onto it
    public boolean measureChild(final k1.f_2 measurer, final i1.d_2 widget, final boolean measureFlag) {
        final int[] c0 = widget.c0;
        // Only the i1.e_2 constructor stores a j1.b_2 here, so calling this on an instance built
        // another way fails with a ClassCastException.
        final j1.b_2 measure = (j1.b_2) this.internalPreferences;
        measure.a = c0[0];
        measure.b = c0[1];
        measure.c = widget.l();
        measure.d = widget.i();
        measure.i = false;
        measure.j = measureFlag;
        final boolean horizontalMatch = measure.a == 3;
        final boolean verticalMatch = measure.b == 3;
        // When a is 3, L_3 is positive and l[0] is 4, a is rewritten to 1 before measuring; the
        // vertical side follows the same rule with b and l[1].
        final boolean horizontalRatio = horizontalMatch && widget.L_3 > 0.0f;
        final boolean verticalRatio = verticalMatch && widget.L_3 > 0.0f;
        final int[] l = widget.l;
        if (horizontalRatio && l[0] == 4) {
            measure.a = 1;
        }
        if (verticalRatio && l[1] == 4) {
            measure.b = 1;
        }
        measurer.a(widget, measure);
        widget.y(measure.e);
        widget.v(measure.f);
        widget.w = measure.h;
        widget.P = measure.g;
        widget.w = widget.P > 0;
        // j is cleared after each call so the shared measure does not carry the flag into the next
        // widget; the result stays false unless the measurer set i.
        measure.j = false;
        return measure.i;
    }

    public void applyLayout(final i1.e_2 container, int max, final int n) {
        final int q = container.Q;
        final int r = container.R;
        // Q and R are zeroed while y and v apply the new sizes, then restored with negatives
        // clamped to 0, so a saved Q of -5 comes back as 0 and 12 stays 12.
        container.Q = 0;
        container.R = 0;
        container.y(max);
        container.v(n);
        if (q < 0) {
            container.Q = 0;
        } else {
            container.Q = q;
        }
        if (r < 0) {
            container.R = 0;
        } else {
            container.R = r;
        }
        ((i1.e_2) this.context).E();
    }
}
