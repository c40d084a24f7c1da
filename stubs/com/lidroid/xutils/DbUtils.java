/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): an object store over
 * Android SQLite, one instance per database file. Entities are mapped by EntityTable; tables are
 * created on first use, so a query on a type never saved finds nothing.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.EntityTable;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        return db;
    }

    private EntityTable table(Class<?> entityType) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        if (!createdTables.contains(entityType)) {
            try {
                database.execSQL(table.createTableSql());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            createdTables.add(entityType);
        }
        return table;
    }

    public synchronized void save(Object entity) throws DbException {
        EntityTable table = table(entity.getClass());
        boolean withId = !table.autoIncrement || table.hasIdValue(entity);
        ContentValues values = table.toValues(entity, withId);
        try {
            long rowId = database.insertOrThrow(table.tableName, null, values);
            if (table.autoIncrement && !withId) {
                table.setAutoIncrementId(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        saveAll(entities, false);
    }

    /**
     * 已有同主键的记录时更新，否则插入
     */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        EntityTable table = table(entity.getClass());
        if (table.id != null && table.hasIdValue(entity) && exists(table, table.getIdValue(entity))) {
            update(entity);
        } else {
            save(entity);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        saveAll(entities, true);
    }

    /** Saves (or, with orUpdate, saves or updates) every entity in one transaction. */
    private void saveAll(List<?> entities, boolean orUpdate) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // This stub always wraps the batch in a transaction; in xUtils, DbUtils opens one only
        // after configAllowTransaction(true), because transactions are off there by default.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                if (orUpdate) {
                    saveOrUpdate(entity);
                } else {
                    save(entity);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 按主键更新；给出列名时只更新这些列
     */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        EntityTable table = table(entity.getClass());
        Object idValue = requireId(table, entity);
        try {
            database.update(table.tableName, table.toValues(entity, false, updateColumnNames),
                    "\"" + table.id.getName() + "\" = ?", new String[]{String.valueOf(idValue)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * 按条件更新所有匹配的行（不改主键）；给出列名时只更新这些列
     */
    public synchronized void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        EntityTable table = table(entity.getClass());
        try {
            database.update(table.tableName, table.toValues(entity, false, updateColumnNames),
                    where.getSql(), where.getArgs().toArray(new String[0]));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        EntityTable table = table(entity.getClass());
        Object idValue = requireId(table, entity);
        try {
            database.delete(table.tableName, "\"" + table.id.getName() + "\" = ?", new String[]{String.valueOf(idValue)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        EntityTable table = table(entityType);
        try {
            database.delete(table.tableName, where.getSql(), where.getArgs().toArray(new String[0]));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        EntityTable table = table(entityType);
        try {
            database.delete(table.tableName, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = query(selector.limit(1));
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // For a type whose table does not exist yet, this stub creates the table and returns an
        // empty list, while xUtils returns null from findAll without creating it.
        return (List<T>) query(selector);
    }

    private List<Object> query(Selector selector) throws DbException {
        EntityTable table = table(selector.getEntityType());
        List<Object> rows = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toSql(), selector.getArgs());
            while (cursor.moveToNext()) {
                rows.add(table.fromCursor(cursor));
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    private boolean exists(EntityTable table, Object idValue) {
        Cursor cursor = database.rawQuery("SELECT 1 FROM \"" + table.tableName + "\" WHERE \"" + table.id.getName() + "\" = ?",
                new String[]{String.valueOf(idValue)});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static Object requireId(EntityTable table, Object entity) throws DbException {
        if (table.id == null || table.getIdValue(entity) == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        return table.getIdValue(entity);
    }
}
