/*
 * Serves as one of three different helpers, depending on which constructor built it: a
 * styled-attribute reader over a TypedArray, a Wi-Fi signal data-access object over the database,
 * or a helper around a View. The three fields are reused with different types in each role, so
 * every method casts them and works only on instances from the matching constructor. In the
 * attribute role, obtainAttributes creates the instance, the getters read from it and
 * recycleAttributes must come last. In the database role, rows are read with queryWifiSignals,
 * added with insert and removed by time range through DaoCallable.
 */
package app.telmetia;

import A0.a0_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import s2.V_2;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class AttributeResolver {
    /**
     * Passes 0 as the default style resource, so defaults come only from the theme attribute
     * defStyleAttr; the caller must call recycleAttributes when finished.
     */
    public static AttributeResolver obtainAttributes(final Context context, final AttributeSet set, final int[] attrs, final int defStyleAttr) {
        return new AttributeResolver(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }
    public final ArrayList queryWifiSignals(final long startTime, final long endTime) {
        // The range is half-open, start inclusive and end exclusive, so adjacent windows such as
        // [0, 100) and [100, 200) never return the same row; results are sorted by time.
        final var roomSQLiteQuery = a2.x_2.h(2, "SELECT * FROM WifiSignalRaw WHERE time >= ? AND time < ? ORDER BY time");
        // startTime and endTime fill the first and second placeholders in that order.
        roomSQLiteQuery.m(startTime, 1);
        roomSQLiteQuery.m(endTime, 2);
        // Valid only when this instance was built by the database constructor; otherwise the cast
        // throws.
        final TalroVexRoomDatabase_Impl database = (TalroVexRoomDatabase_Impl) this.context;
        database.b();
        final Cursor query = database.l(roomSQLiteQuery);
        try {
            // Column positions are looked up by name once, before the loop, and reused for every
            // row.
            final int timeIndex = C2.n_2.x(query, "time");
            final int signalStrengthIndex = C2.n_2.x(query, "signalStrength");
            final int ssidIndex = C2.n_2.x(query, "SSID");
            final int bssidIndex = C2.n_2.x(query, "BSSID");
            final int frequencyIndex = C2.n_2.x(query, "frequency");
            final int isMeteredIndex = C2.n_2.x(query, "isMetered");
            // The list is sized to the cursor's row count so it does not grow while filling.
            final ArrayList list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // isMetered is stored as an integer; any non-zero value becomes true.
                list.add(new WifiSignalRaw(query.getLong(timeIndex), query.getInt(signalStrengthIndex), query.getString(ssidIndex), query.getString(bssidIndex), query.getInt(frequencyIndex), query.getInt(isMeteredIndex) != 0));
            }
            return list;
        } finally {
            // Runs whether or not mapping a row throws, so the cursor and the query are always
            // released.
            query.close();
            roomSQLiteQuery.i();
        }
    }
    /**
     * Prefers resolving the attribute's resource ID through the context; falls back to the
     * TypedArray's own colour list when the attribute is absent, its resource ID is 0, or that
     * lookup returns null.
     */
    public ColorStateList getColorStateListOrDefault(final int index) {
        final TypedArray typedArray = (TypedArray) this.attributes;
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                final ColorStateList colorStateList = u3.a_2.t((Context) this.context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }
    /**
     * Unlike the colour version, a non-zero resource ID returns the context lookup's result
     * directly, with no fallback when that result is null.
     */
    public Drawable getDrawableOrDefault(final int index) {
        final TypedArray typedArray = (TypedArray) this.attributes;
        if (typedArray.hasValue(index)) {
            final int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return a.a_2.y((Context) this.context, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }
    /**
     * Returns null when the attribute has no resource ID or the context is restricted; the
     * TypedValue is created on first use and reused by later calls on this instance.
     */
    public final Typeface getFontOrDefault(final int index, final int style, final n.y_2 callback) {
        final int resourceId = ((TypedArray) this.attributes).getResourceId(index, 0);
        if (resourceId != 0) {
            if (this.typedValue == null) {
                this.typedValue = new TypedValue();
            }
            final TypedValue typedValue = (TypedValue) this.typedValue;
            final ThreadLocal threadLocal = r1.j_2.a;
            final Context context = (Context) this.context;
            if (!context.isRestricted()) {
                return r1.j_2.a(context, resourceId, typedValue, style, callback, true, false);
            }
        }
        return null;
    }
    /**
     * Holds a Context, a View or the database, depending on the constructor.
     */
    public final Object context;
    /**
     * Holds a TypedArray, a value built from this instance, or the insert adapter, depending on
     * the constructor.
     */
    public final Object attributes;
    /**
     * Holds a lazily created TypedValue, a view helper, or the delete query, depending on the
     * constructor.
     */
    public Object typedValue;

    public final void recycleAttributes() {
        ((TypedArray) this.attributes).recycle();
    }

    public AttributeResolver(final View view) {
        this.context = view;
        this.attributes = V_2.M(K4.g_2.NONE, new a0_2(this, 27));
        this.typedValue = new B.x_2(view);
    }

    /**
     * The insert adapter and the delete query are both built with code 23; insert,
     * queryWifiSignals and deleteWifiTimeRange need an instance from this constructor.
     */
    public AttributeResolver(final TalroVexRoomDatabase_Impl database) {
        this.context = database;
        this.attributes = new RawEntityInsertAdapter(database, 23);
        this.typedValue = new RawDeleteQuery(database, 23);
    }

    /**
     * typedValue stays null here until getFontOrDefault first needs it.
     */
    public AttributeResolver(final Context context, final TypedArray typedArray) {
        this.context = context;
        this.attributes = typedArray;
    }


    /** The Wi-Fi signal DAO's delete: the rows between start and end (DaoCallable's default case). */
    public final void deleteWifiTimeRange(final long start, final long end) {
        // The callable runs directly on the calling thread; 15 matches no explicit case, so it
        // reaches the branch that reads context and typedValue.
        new DaoCallable(this, start, 15, end).call();
    }

    /**
     * Works only on an instance from the database constructor, where attributes holds the insert
     * adapter.
     */
    public final void insert(final WifiSignalRaw raw) {
        ((RawEntityInsertAdapter) this.attributes).insert(raw);
    }
}
