/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): maps an entity class to
 * a table the way xUtils does without annotations. Table name: the class name with '.' replaced
 * by '_'. Columns: every non-static, non-transient field of a simple type (numbers, boolean, char,
 * String, Date, byte[]), superclasses included. Id: the field named "id" or "_id"; an int/long id
 * is an autoincrement key.
 */
package com.lidroid.xutils.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EntityTable {
    private static final ConcurrentHashMap<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<Class<?>, EntityTable>();

    public final Class<?> entityType;
    public final String tableName;
    public final Field id;
    public final boolean autoIncrement;
    public final List<Field> columns = new ArrayList<Field>();

    private EntityTable(Class<?> entityType) {
        this.entityType = entityType;
        this.tableName = entityType.getName().replace('.', '_');
        Field idField = null;
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                if (idField == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    idField = f;
                } else {
                    columns.add(f);
                }
            }
        }
        this.id = idField;
        Class<?> t = idField == null ? null : idField.getType();
        this.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    public static EntityTable get(Class<?> entityType) {
        EntityTable table = TABLES.get(entityType);
        if (table == null) {
            table = new EntityTable(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        if (id != null) {
            sql.append('"').append(id.getName()).append("\" ")
                    .append(autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(id.getType()) + " PRIMARY KEY");
        } else {
            sql.append("\"_rowid\" INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        for (Field f : columns) {
            sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
        }
        return sql.append(')').toString();
    }

    /**
     * 实体是否已有主键值（自增主键为 0 时视为没有）
     */
    public boolean hasIdValue(Object entity) {
        Object value = getIdValue(entity);
        if (value == null) {
            return false;
        }
        return !autoIncrement || ((Number) value).longValue() != 0;
    }

    public Object getIdValue(Object entity) {
        try {
            return id == null ? null : id.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setAutoIncrementId(Object entity, long rowId) {
        try {
            if (id.getType() == int.class || id.getType() == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public ContentValues toValues(Object entity, boolean withId, String... onlyColumns) {
        ContentValues values = new ContentValues();
        try {
            if (withId && id != null) {
                put(values, id.getName(), id.get(entity));
            }
            for (Field f : columns) {
                if (onlyColumns.length == 0 || contains(onlyColumns, f.getName())) {
                    put(values, f.getName(), f.get(entity));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public Object fromCursor(Cursor cursor) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> constructor = entityType.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        if (id != null) {
            read(cursor, id, entity);
        }
        for (Field f : columns) {
            read(cursor, f, entity);
        }
        return entity;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(name, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(name, (byte[]) value);
        } else if (value instanceof Number) {
            if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        } else {
            values.put(name, value.toString());
        }
    }

    private static void read(Cursor cursor, Field f, Object entity) throws IllegalAccessException {
        int index = cursor.getColumnIndex(f.getName());
        if (index < 0) {
            return;
        }
        Class<?> t = f.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
            return;
        }
        if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(index));
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            f.set(entity, s.isEmpty() ? '\0' : s.charAt(0));
        } else if (t == String.class) {
            f.set(entity, cursor.getString(index));
        } else if (Date.class.isAssignableFrom(t)) {
            f.set(entity, t == java.sql.Date.class ? new java.sql.Date(cursor.getLong(index)) : new Date(cursor.getLong(index)));
        } else if (t == byte[].class) {
            f.set(entity, cursor.getBlob(index));
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Chars are kept as one-letter TEXT here, while xUtils stores a char column as its INTEGER
        // code.
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
