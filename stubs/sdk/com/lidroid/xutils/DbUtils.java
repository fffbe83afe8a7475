// Stand-in for xUtils 2 DbUtils: one SQLite table per bean class (named after the class), columns from its
// non-static fields of simple types (@Column names them, @Id or a field "id" is the key; int/long keys
// auto-increment and are left out of every insert), created on first use; values always bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private static class Table {
        String name;
        String idColumn;
        boolean autoId;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();
    }

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    /**
     * Unlike xUtils, where only saveBindingId writes the new row id back, save here also sets an
     * int or long auto-increment key on the entity.
     */
    public void save(Object entity) throws DbException {
        Table t = table(entity.getClass());
        List<String> names = new ArrayList<String>();
        List<Object> args = new ArrayList<Object>();
        try {
            for (Map.Entry<String, Field> e : t.columns.entrySet()) {
                Object v = e.getValue().get(entity);
                if (t.autoId && e.getKey().equals(t.idColumn)) continue;
                names.add(q(e.getKey()));
                args.add(v);
            }
            String marks = String.join(",", Collections.nCopies(names.size(), "?"));
            String sql = names.isEmpty() ? "INSERT INTO " + q(t.name) + " DEFAULT VALUES"
                    : "INSERT INTO " + q(t.name) + " (" + String.join(",", names) + ") VALUES (" + marks + ")";
            long rowId = exec(sql, args, true);
            if (t.autoId) {
                Field id = t.columns.get(t.idColumn);
                Class<?> type = id.getType();
                id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        db.beginTransaction();
        try {
            for (Object o : entities) save(o);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes the named columns (all when none is named) of the row with the entity's key. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table t = table(entity.getClass());
        if (t.idColumn == null) throw new DbException("no id in " + t.name);
        List<String> cols = updateColumnNames.length > 0 ? Arrays.asList(updateColumnNames)
                : new ArrayList<String>(t.columns.keySet());
        List<String> sets = new ArrayList<String>();
        List<Object> args = new ArrayList<Object>();
        try {
            for (String c : cols) {
                Field f = t.columns.get(c);
                if (f == null) throw new DbException("no column " + c + " in " + t.name);
                sets.add(q(c) + "=?");
                args.add(f.get(entity));
            }
            args.add(t.columns.get(t.idColumn).get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        exec("UPDATE " + q(t.name) + " SET " + String.join(",", sets) + " WHERE " + q(t.idColumn) + "=?", args, false);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        exec("DELETE FROM " + q(table(entityType).name), new ArrayList<Object>(), false);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, "");
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> l = query(entityType, " LIMIT 1");
        return l.isEmpty() ? null : l.get(0);
    }

    private <T> List<T> query(Class<T> type, String limit) throws DbException {
        Table t = table(type);
        List<T> list = new ArrayList<T>();
        try (Cursor c = db.rawQuery("SELECT * FROM " + q(t.name) + " ORDER BY rowid" + limit, null)) {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T o = ctor.newInstance();
                for (Map.Entry<String, Field> e : t.columns.entrySet()) {
                    int i = c.getColumnIndex(e.getKey());
                    Field f = e.getValue();
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> k = f.getType();
                    Object v;
                    if (k == String.class) v = c.getString(i);
                    else if (k == int.class || k == Integer.class) v = c.getInt(i);
                    else if (k == long.class || k == Long.class) v = c.getLong(i);
                    else if (k == double.class || k == Double.class) v = c.getDouble(i);
                    else if (k == float.class || k == Float.class) v = c.getFloat(i);
                    else if (k == boolean.class || k == Boolean.class) v = c.getInt(i) != 0;
                    else if (k == short.class || k == Short.class) v = c.getShort(i);
                    else v = (byte) c.getInt(i);
                    f.set(o, v);
                }
                list.add(o);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    private long exec(String sql, List<Object> args, boolean insert) throws DbException {
        try {
            SQLiteStatement st = db.compileStatement(sql);
            try {
                for (int i = 0; i < args.size(); i++) DatabaseUtils.bindObjectToProgram(st, i + 1, args.get(i));
                return insert ? st.executeInsert() : st.executeUpdateDelete();
            } finally {
                st.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String sqlType(Class<?> k) {
        if (k == String.class) return "TEXT";
        if (k == double.class || k == Double.class || k == float.class || k == Float.class) return "REAL";
        if ((k.isPrimitive() && k != char.class) || k == Integer.class || k == Long.class
                || k == Boolean.class || k == Short.class || k == Byte.class) return "INTEGER";
        return null;
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    /**
     * Every public method creates a missing table through this call. xUtils instead returns early
     * from update and delete when the table does not exist, and findAll and findFirst give null.
     */
    private synchronized Table table(Class<?> type) throws DbException {
        Table t = tables.get(type);
        if (t != null) return t;
        t = new Table();
        t.name = type.getName().replace('.', '_');
        Field byName = null;
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                // Fields of a type with no SQL type here, such as Date, char or byte[], are
                // silently left out. xUtils stores such fields through its column converters.
                if (Modifier.isStatic(f.getModifiers()) || sqlType(f.getType()) == null) continue;
                Column col = f.getAnnotation(Column.class);
                String name = col != null && col.column().length() > 0 ? col.column() : f.getName();
                if (t.columns.containsKey(name)) continue;
                f.setAccessible(true);
                t.columns.put(name, f);
                if (f.isAnnotationPresent(Id.class)) t.idColumn = name;
                else if (byName == null && (name.equals("id") || name.equals("_id"))) byName = f;
            }
        }
        if (t.idColumn == null && byName != null) {
            for (Map.Entry<String, Field> e : t.columns.entrySet()) if (e.getValue() == byName) t.idColumn = e.getKey();
        }
        List<String> defs = new ArrayList<String>();
        for (Map.Entry<String, Field> e : t.columns.entrySet()) {
            Class<?> k = e.getValue().getType();
            String def = q(e.getKey()) + " " + sqlType(k);
            if (e.getKey().equals(t.idColumn)) {
                t.autoId = k == int.class || k == Integer.class || k == long.class || k == Long.class;
                def += t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            }
            defs.add(def);
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + q(t.name) + " (" + String.join(",", defs) + ")");
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        tables.put(type, t);
        return t;
    }
}
