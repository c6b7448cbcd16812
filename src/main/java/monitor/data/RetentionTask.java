/*
 * Deletes rows through a prepared delete statement whose first parameter is bound to cutoff,
 * inside a transaction on the owner's database. kind decides which owner type is cast and which of
 * its fields give the database and the delete query. The statement is borrowed from the delete
 * query and given back once the transaction has ended.
 */
package monitor.data;

import K4.u_2;

import a2.v_2;
import a2.z_2;

import e2.f_2;

import java.util.concurrent.Callable;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import reboot.RebootDataDao;

import talrovex.datastore.dao.RawDeleteQuery;

/**
 * Kind 0 deletes through a MonitorDataRepository, whose state holds the delete query. Any other
 * kind expects a RebootDataDao, and a mismatched owner fails the cast.
 */
public final class RetentionTask implements Callable {
    public final int kind;
    public final Object owner;
    /**
     * Bound to parameter 1 of the delete statement.
     */
    public final long cutoff;

    public RetentionTask(Object dataRepository, long cutoffMs, int i) {
        kind = i;
        owner = dataRepository;
        cutoff = cutoffMs;
    }

    @Override
    public final Object call() {
        int i = kind;
        long j = cutoff;
        switch (i) {
            case 0:
                MonitorDataRepository monitorDataRepository = (MonitorDataRepository) owner;
                v_2 database = (TalroVexRoomDatabase_Impl) monitorDataRepository.database;
                z_2 rawDeleteQuery = (RawDeleteQuery) monitorDataRepository.state;
                // The statement obtained with a() must be given back with d(), which the outer
                // finally does.
                f_2 statement = rawDeleteQuery.a();
                statement.m(j, 1);
                // If c() throws, the outer finally still gives the statement back.
                try {
                    database.c();
                    try {
                        // m follows only a successful execution; the inner finally runs f before
                        // the outer one returns the statement, so the transaction ends before the
                        // statement is handed back.
                        statement.j();
                        database.m();
                        return u_2.a;
                    } finally {
                        database.f();
                    }
                } finally {
                    rawDeleteQuery.d(statement);
                }
            default:
                // The owner must be a RebootDataDao here, and its database and deleteQuery fields
                // take the places of the repository's database and state.
                RebootDataDao repository = (RebootDataDao) owner;
                v_2 database2 = (TalroVexRoomDatabase_Impl) repository.database;
                z_2 rawDeleteQuery2 = (RawDeleteQuery) repository.deleteQuery;
                f_2 statement2 = rawDeleteQuery2.a();
                // Same sequence as kind 0, on the RebootDataDao fields.
                statement2.m(j, 1);
                try {
                    database2.c();
                    try {
                        statement2.j();
                        database2.m();
                        return u_2.a;
                    } finally {
                        database2.f();
                    }
                } finally {
                    rawDeleteQuery2.d(statement2);
                }
        }
    }
}
