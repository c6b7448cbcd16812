/*
 * Three-slot holder whose contents depend on the constructor: sixteen-element int arrays, the
 * database's insert adapter and delete statement built with code 21, or three reflected methods.
 */
package app.telmetia;

import java.lang.reflect.Method;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class ReflectionCache {
    public final Object cache;
    public final Object owner;
    public final Object store;

    public ReflectionCache() {
        this.owner = new int[16];
        this.cache = new int[16];
        this.store = new int[16];
    }

    /**
     * DaoCallable's case 13 reads owner and store, so it works only with instances from this
     * constructor.
     */
    public ReflectionCache(TalroVexRoomDatabase_Impl database) {
        this.owner = database;
        this.cache = new RawEntityInsertAdapter(database, 21);
        this.store = new RawDeleteQuery(database, 21);
    }

    public ReflectionCache(final Method method, final Method method2, final Method method3) {
        this.owner = method;
        this.cache = method2;
        this.store = method3;
    }

}
