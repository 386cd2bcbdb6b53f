/*
 * Holds one process-wide DaoSession behind a lazily loaded static holder. createDB must run once
 * before any caller uses getDaoSession, which returns null until then.
 */
package cn.dorbetec.zzlcd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.dorbetec.zzlcd.db.dao.DaoMaster;
import cn.dorbetec.zzlcd.db.dao.DaoSession;

public class DbUtils {

    private DbUtils() {

    }

    public static DbUtils getInstance() {
        return DbUtils.SingletonHolder.INSTANCE;
    }

    private DaoSession mDaoSession;

    public DaoSession getDaoSession() {
        return this.mDaoSession;
    }

    public void createDB(Context context) {
        // Opens or creates the "zzlcd.db" file through DevOpenHelper. Each call builds a fresh
        // DaoMaster and replaces the session held here.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, "zzlcd.db", null).getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    private static class SingletonHolder {
        private static final DbUtils INSTANCE = new DbUtils();
    }
}
