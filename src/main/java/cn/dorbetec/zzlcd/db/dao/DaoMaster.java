/*
 * greenDAO master for schema version 1, with the one table STATE_ENTITY. The constructors wrap the
 * database and register StateEntityDao, and newSession hands the registered DAO configs to a
 * DaoSession. DevOpenHelper creates the table on a new file. On a version change it drops and
 * recreates the table, so any stored ping rows are lost.
 */
package cn.dorbetec.zzlcd.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the schema: registers the DAOs and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper run onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(StateEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope keeps one object per row id within the session, so repeated loads of a row
        // return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on a new database, and drops and recreates them on a schema change.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means a plain CREATE TABLE with no IF NOT EXISTS. That fits because onCreate
            // runs only on an empty database.
            StateEntityDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // true adds IF EXISTS, so a database that lacks the table still upgrades.
            StateEntityDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
