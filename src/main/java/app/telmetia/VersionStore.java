/*
 * Stores an integer version through a content provider and sizes or writes class-file attributes,
 * with three constructors that fill its loosely typed fields differently. Built from an
 * Application, helper is a LayoutHelper whose internalPreferences holds the base Uri, and store is
 * an H6.c_2 that reads and inserts rows; getVersion and setVersion cast both, so they need that
 * constructor. Both build the same Uri, so they address the same row. The two static methods must
 * agree: attributeSize counts exactly the bytes writeAttributes emits for the same flags and
 * index.
 */
package app.telmetia;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.WeakHashMap;

import L.b_2;
import ib.p_2;
import F9.g_2;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class VersionStore {
    public Object store;
    public Object helper;
    public final Object key;

    public VersionStore(TalroVexRoomDatabase_Impl database) {
        this.key = database;
        this.store = new RawEntityInsertAdapter(database, 14);
        this.helper = new RawDeleteQuery(database, 14);
    }

    public VersionStore(Application application, String key) {
        this.key = key;
        final WeakHashMap<?, ?> weakHashMap = new WeakHashMap<>();

        final Context applicationContext = application.getApplicationContext();
        this.helper = new LayoutHelper(applicationContext);
        this.store = new H6.c_2(applicationContext, 0);
    }

    public VersionStore(String key) {
        this.key = key;
    }

    // Size in bytes of the Synthetic, Signature and Deprecated attributes that will be written
    public static int attributeSize(p_2 symbols, int accessFlags, int signatureIndex) {
        // Each attribute is a 2-byte name index plus a 4-byte length, so the empty Synthetic and
        // Deprecated take 6 bytes and Signature adds its 2-byte index for 8; flags 0x1000 |
        // 0x20000, symbols.b of 48 and signatureIndex 5 give 20.
        int size = 0;
        if ((accessFlags & 0x1000) != 0) {
            final int version = symbols.b;
            if (version < 49) {
                // Synthetic is counted only when symbols.b is below 49; symbols.i is still called
                // for each counted name, matching the calls writeAttributes makes.
                symbols.i("Synthetic");
                size = 6;
            }
        }
        int sizeWithSignature = size;
        // A signatureIndex of 0 means no Signature attribute is counted or written.
        if (signatureIndex != 0) {
            symbols.i("Signature");
            sizeWithSignature = size + 8;
        }
        int totalSize = sizeWithSignature;
        if ((accessFlags & 0x20000) != 0) {
            symbols.i("Deprecated");
            totalSize = sizeWithSignature + 6;
        }
        return totalSize;
    }

    // Writes the Synthetic, Signature and Deprecated attributes to the output
    public static void writeAttributes(p_2 symbols, int accessFlags, int signatureIndex, g_2 output) {
        if ((accessFlags & 0x1000) != 0 && symbols.b < 49) {
            output.j(symbols.i("Synthetic"));
            // Lengths written are 0 for the empty attributes and 2 for Signature, followed by its
            // index, which is what attributeSize counts.
            output.i(0);
        }
        if (signatureIndex != 0) {
            output.j(symbols.i("Signature"));
            output.i(2);
            output.j(signatureIndex);
        }
        if ((accessFlags & 0x20000) != 0) {
            output.j(symbols.i("Deprecated"));
            output.i(0);
        }
    }

    public int getVersion() {
        final LayoutHelper layoutHelper = (LayoutHelper) this.helper;
        // The stored Context is swapped for its application context on each call.
        layoutHelper.context = ((Context) layoutHelper.context).getApplicationContext();
        final String path = (String) this.key;
        // For key "main" the Uri becomes the base with main and version appended as path segments
        // and backup=true or backup=false as the query, depending on b_2.b(2, 2); a null key adds
        // only version.
        final Uri.Builder buildUpon = ((Uri) layoutHelper.internalPreferences).buildUpon();
        if (path != null) {
            buildUpon.appendPath(path);
        }
        buildUpon.appendPath("version");
        buildUpon.appendQueryParameter("backup", b_2.b(2, 2) ? "true" : "false");
        final Uri uri = buildUpon.build();
        final ArrayList items = ((H6.c_2) this.store).e(uri);
        int version = 0;
        // An empty result gives 0, so a missing row reads the same as a stored 0; otherwise the
        // first item's f is converted.
        if (items.size() != 0) {
            version = Integer.valueOf(((G6.c_2) items.get(0)).f);
        }
        return version;
    }

    public boolean setVersion(final int version) {
        final LayoutHelper layoutHelper = (LayoutHelper) this.helper;
        layoutHelper.context = ((Context) layoutHelper.context).getApplicationContext();
        final String path = (String) this.key;
        final Uri.Builder buildUpon = ((Uri) layoutHelper.internalPreferences).buildUpon();
        if (path != null) {
            buildUpon.appendPath(path);
        }
        buildUpon.appendPath("version");
        buildUpon.appendQueryParameter("backup", b_2.b(2, 2) ? "true" : "false");
        final Uri uri = buildUpon.build();
        final String value = String.valueOf(version);
        final H6.c_2 providerHelper = (H6.c_2) this.store;
        providerHelper.getClass();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("VALUE", value);
        // The version travels as text, for example "3" for version 3, with MIGRATED_KEY sent as an
        // explicit null.
        contentValues.put("MIGRATED_KEY", (String) null);
        try {
            // Success means insert returned a Uri; a null result or any thrown error gives false,
            // and the error is only printed.
            return providerHelper.a.getContentResolver().insert(uri, contentValues) != null;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
