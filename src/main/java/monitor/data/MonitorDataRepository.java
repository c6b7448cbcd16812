/*
 * Combines three unrelated roles, chosen by the constructor, that share three Object fields which
 * each method casts to the type its role expects. With a digest, nonce and additional data, a
 * builds and seeds a hash DRBG and getAlgorithm names it. With a Room database, queryMonitorData,
 * insert and deleteOlderThan work on the MonitorData table through an insert adapter and a delete
 * query. With no arguments, getThreadValue and setThreadValue keep one value per thread id. Where
 * a method casts a field to another role's type, calling it on the wrong kind of instance throws
 * ClassCastException.
 */
package monitor.data;

import C2.n_2;

import D9.d_2;

import Z.i_2;
import Z.j_2;

import a2.v_2;
import a2.x_2;

import android.database.Cursor;

import cb.e_2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import o9.E_2;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class MonitorDataRepository implements C9.a_2 {
    /**
     * The digest, the Room database, or an AtomicReference to the per-thread map, depending on the
     * constructor.
     */
    public final Object database;
    /**
     * The nonce, the insert adapter, or the object that setThreadValue synchronizes on.
     */
    public final Object lock;
    /**
     * The additional data, the delete query that RetentionTask kind 0 uses, or the value for the
     * thread id equal to j_2.a; the no-argument constructor leaves it null.
     */
    public Object state;

    @Override
    public D9.c_2 a(C9.b_2 entropySource) {
        D9.b_2 drbg = new D9.b_2();
        Hashtable strengths = d_2.a;
        E_2 digest = (E_2) this.database;
        // Both checks require 256: the strength listed for "SHA-512" and the entropy size the
        // source declares.
        if (256 > ((Integer) strengths.get("SHA-512")).intValue()) {
            throw new IllegalArgumentException("Requested security strength is not supported by the derivation function");
        }
        if (entropySource.entropySize() < 256) {
            throw new IllegalArgumentException("Not enough entropy for security strength required");
        }
        drbg.a = digest;
        drbg.e = entropySource;
        drbg.f = 256;
        int seedLength = (Integer) D9.b_2.i.get("SHA-512");
        drbg.g = seedLength;
        byte[] entropy = drbg.e.getEntropy();
        // drbg.f is 256, so (256 + 7) / 8 = 32: the source must return at least 32 bytes.
        if (entropy.length < (drbg.f + 7) / 8) {
            throw new IllegalStateException("Insufficient entropy provided by entropy source");
        }
        // The entropy, the nonce held in lock and the additional data held in state go through
        // e_2.k, then d_2.a with seedLength, to give the seed.
        byte[] seed = d_2.a(digest, e_2.k(entropy, (byte[]) lock, (byte[]) state), seedLength);
        drbg.b = seed;
        // New arrays start zeroed, so prefixedSeed is a zero byte followed by the seed; it feeds a
        // second derivation kept in drbg.c, and drbg.d starts at 1.
        byte[] prefixedSeed = new byte[seed.length + 1];
        System.arraycopy(seed, 0, prefixedSeed, 1, seed.length);
        drbg.c = d_2.a(digest, prefixedSeed, seedLength);
        drbg.d = 1L;
        return drbg;
    }

    public ArrayList queryMonitorData(long startTime, int traceId, long endTime) {
        // Both time bounds are inclusive and rows come back in time order; the 3 matches the three
        // placeholders, which are bound below in placeholder order even though the method takes
        // traceId second.
        x_2 query = x_2.h(3, "SELECT * FROM MonitorData WHERE time >= ? AND time <= ? AND tId == ? ORDER BY time");
        query.m(startTime, 1);
        query.m(endTime, 2);
        query.m(traceId, 3);
        v_2 db = (TalroVexRoomDatabase_Impl) this.database;
        db.b();
        Cursor cursor = db.l(query);
        ArrayList list;
        try {
            // Column positions are looked up by name once, before the loop, so the row reads do
            // not depend on the table's column order.
            int idColumn = n_2.x(cursor, "id");
            int traceIdColumn = n_2.x(cursor, "tId");
            int timeColumn = n_2.x(cursor, "time");
            int valueLongColumn = n_2.x(cursor, "valueLong");
            int valueDoubleColumn = n_2.x(cursor, "valueDouble");
            int valueStringColumn = n_2.x(cursor, "valueString");
            int valueErrorColumn = n_2.x(cursor, "valueError");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int rowId = cursor.getInt(idColumn);
                int recordTraceId = cursor.getInt(traceIdColumn);
                long time = cursor.getLong(timeColumn);
                long valueLong = cursor.getLong(valueLongColumn);
                // valueDouble, valueString and valueError go through isNull and become null for
                // SQL NULL; id, tId, time and valueLong are read without that check.
                boolean doubleIsNull = cursor.isNull(valueDoubleColumn);
                Integer valueError = null;
                Double valueDouble = doubleIsNull ? null : Double.valueOf(cursor.getDouble(valueDoubleColumn));
                String valueString = cursor.isNull(valueStringColumn) ? null : cursor.getString(valueStringColumn);
                if (!cursor.isNull(valueErrorColumn)) {
                    valueError = cursor.getInt(valueErrorColumn);
                }
                list.add(new MonitorRecord(rowId, recordTraceId, time, valueLong, valueDouble, valueString, valueError));
            }
        } finally {
            // The cursor and the query are released even if reading a row throws.
            cursor.close();
            query.i();
        }
        return list;
    }

    // Adds one sample row, in a transaction of its own.
    public void insert(MonitorRecord record) {
        v_2 db = (TalroVexRoomDatabase_Impl) this.database;
        db.b();
        db.c();
        try {
            ((RawEntityInsertAdapter) this.lock).insert(record);
            // Reached only if insert returns normally; f in the finally ends the transaction
            // whether or not this ran.
            db.m();
        } finally {
            db.f();
        }
    }

    // Deletes the samples taken before cutoff (RetentionTask kind 0).
    public void deleteOlderThan(long cutoff) {
        // The task runs on the calling thread and reads state as a RawDeleteQuery, so it needs an
        // instance built with the Room constructor.
        new RetentionTask(this, cutoff, 0).call();
    }

    @Override
    public String getAlgorithm() {
        // database must be the digest given to the three-argument constructor.
        return "HASH-DRBG-" + H6.a_2.h((E_2) database);
    }

    public Object getThreadValue() {
        long threadId = Z.d_2.c();
        if (threadId == j_2.a) {
            // The value for this thread id is kept directly in state
            return state;
        } else {
            // Reads take no lock: the current map is fetched from the AtomicReference, and an
            // index below zero means no entry, giving null.
            i_2 map = (i_2) ((AtomicReference) database).get();
            int index = map.a(threadId);
            return index >= 0 ? (Object) map.c[index] : null;
        }
    }

    public void setThreadValue(Object value) {
        long threadId = Z.d_2.c();
        if (threadId == j_2.a) {
            // The value for this thread id is kept directly in state
            state = value;
        } else {
            // Writers synchronize on lock so that fetching the map and setting its replacement
            // happen with no other writer in between; an existing entry is overwritten in place.
            synchronized (lock) {
                i_2 map = (i_2) ((AtomicReference) database).get();
                int index = map.a(threadId);
                if (index >= 0) {
                    map.c[index] = value;
                } else {
                    ((AtomicReference) database).set(map.b(threadId, value));
                }
            }
        }
    }

    // Per-thread value map, replaced under lock.
    public MonitorDataRepository() {
        // The map reference starts at Z.d_2.b; state stays null until setThreadValue runs on the
        // thread whose id equals j_2.a.
        this.database = new AtomicReference<>(Z.d_2.b);
        this.lock = new Object();
    }

    // Room-backed access to the MonitorData table.
    public MonitorDataRepository(TalroVexRoomDatabase_Impl talroVexRoomDatabase_Impl) {
        this.database = talroVexRoomDatabase_Impl;
        // The insert adapter and the delete query are built on the same database instance, so
        // insert and RetentionTask kind 0 act on the database that queryMonitorData reads.
        this.lock = new RawEntityInsertAdapter(talroVexRoomDatabase_Impl, 4);
        this.state = new RawDeleteQuery(talroVexRoomDatabase_Impl, 5);
    }

    // Hash DRBG provider; nonce and additionalData are appended to the entropy when seeding.
    public MonitorDataRepository(E_2 digest, byte[] nonce, byte[] additionalData) {
        this.database = digest;
        this.lock = nonce;
        this.state = additionalData;
    }
}
