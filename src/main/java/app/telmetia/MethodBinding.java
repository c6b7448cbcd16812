/*
 * Groups three values under loosely typed fields, filled by whichever constructor is used: an
 * owner with a method array and one method, a database with its adapter pair built with 18, or a
 * container with two lists. Callers must know which constructor was used before casting a field.
 */
package app.telmetia;

import java.lang.reflect.Method;
import java.util.List;

import Z4.k;
import f5.f_2;
import J2.d_2;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import talrovex.datastore.dao.RawDeleteQuery;
import talrovex.datastore.dao.RawEntityInsertAdapter;

public final class MethodBinding {
    public final Object method;
    public final Object methods;
    public final Object owner;

    public MethodBinding(f_2 owner, Method[] methods, Method method) {
        // k.f receives the owner and its label before anything is stored.
        k.f(owner, "argumentRange");
        this.owner = owner;
        this.methods = methods;
        this.method = method;
    }

    public MethodBinding(TalroVexRoomDatabase_Impl database) {
        this.owner = database;
        this.methods = new RawEntityInsertAdapter(database,18);
        this.method = new RawDeleteQuery(database,18);
    }

    public MethodBinding(d_2 container, List list, List list2) {
        this.owner = container;
        this.methods = list;
        this.method = list2;
    }
}
