/*
 * Maps StateEntity to the four-column STATE_ENTITY table: id, date, pingTime and state. One column
 * order runs through all of it. createTable declares the columns in that order, the bindValues
 * pair binds them at 1-based positions 1 to 4, the readEntity methods read them at offset+0 to
 * offset+3, and Properties numbers them 0 to 3. Changing a column means changing all of these
 * together.
 */
package cn.dorbetec.zzlcd.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.dorbetec.zzlcd.db.data.StateEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StateEntityDao extends AbstractDao<StateEntity, Long> {

    public static final String TABLENAME = "STATE_ENTITY";

    public StateEntityDao(DaoConfig config) {
        super(config);
    }

    public StateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false the statement is a plain CREATE TABLE, which fails if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so an insert with no
        // id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"STATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"PING_TIME\" TEXT," + // 2: pingTime
                "\"STATE\" INTEGER);"); // 3: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StateEntity entity) {
        // Clearing first means a null field leaves its parameter NULL instead of keeping the value
        // bound for the previous entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound (NULL), so on insert SQLite picks the next rowid.
            stmt.bindLong(1, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String pingTime = entity.getPingTime();
        if (pingTime != null) {
            stmt.bindString(3, pingTime);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(4, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StateEntity entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement; the two
        // must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        String pingTime = entity.getPingTime();
        if (pingTime != null) {
            stmt.bindString(3, pingTime);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(4, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read relative to offset, so the row's columns can start anywhere in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StateEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes a Java null instead of
        // whatever getLong, getString or getInt would return for it.
        StateEntity entity = new StateEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pingTime
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // state
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StateEntity entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPingTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StateEntity entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity; this is its _id because that
        // column aliases rowid.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StateEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StateEntity entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh stored StateEntity rows.
        return true;
    }

    /** Properties of entity StateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index used throughout this class, true marks the
         * primary key, and the last is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property PingTime = new Property(2, String.class, "pingTime", false, "PING_TIME");
        public final static Property State = new Property(3, Integer.class, "state", false, "STATE");
    }

}
