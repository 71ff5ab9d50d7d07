/*
 * Maps each model subclass to one SQLite table through reflection. save, query and both delete
 * methods call table first, so every access creates the table and adds any new columns before it
 * reads or writes. query then rebuilds each row with the class's no-argument constructor.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport, written for this app: each subclass is a table named after
 * the class, with one column per declared String/int/long/boolean/double/float field and a row id
 * column "id". A table is created on first use and missing columns are added. Conditions are SQL
 * with "?" placeholders followed by their arguments, bound as SQL parameters. A field named "id"
 * in a subclass is not a column of its own: it is filled with the row id.
 */
public abstract class DataSupport {

    private static final String ID = "id";

    private long rowId;

    public long getId() {
        return rowId;
    }

    /** Inserts the row, or updates it when it was saved or loaded before. */
    public boolean save() {
        SQLiteDatabase db = Connector.getDatabase();
        String table = table(db, getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                String name = f.getName();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (rowId > 0 && db.update(table, values, ID + " = ?", new String[]{rowId + ""}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        setRowId(id);
        return true;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        String table = table(db, modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(table, null, null);
        }
        return db.delete(table, conditions[0], args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = Connector.getDatabase();
        return db.delete(table(db, modelClass), ID + " = ?", new String[]{id + ""});
    }

    static String[] args(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /** Rows in insertion order, optionally filtered and limited. */
    static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String limit) {
        SQLiteDatabase db = Connector.getDatabase();
        String table = table(db, modelClass);
        List<Field> fields = columns(modelClass);
        String[] names = new String[fields.size() + 1];
        names[0] = ID;
        for (int i = 0; i < fields.size(); i++) {
            names[i + 1] = fields.get(i).getName();
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(table, names, selection, args, null, null, ID + " ASC", limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    if (!cursor.isNull(i + 1)) {
                        read(cursor, i + 1, fields.get(i), row);
                    }
                }
                ((DataSupport) row).setRowId(cursor.getLong(0));
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void read(Cursor cursor, int i, Field f, Object row) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(row, cursor.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(row, cursor.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(row, cursor.getLong(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(row, cursor.getInt(i) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(row, cursor.getDouble(i));
        } else {
            f.set(row, cursor.getFloat(i));
        }
    }

    private void setRowId(long id) {
        rowId = id;
        for (Class<?> c = getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(ID) && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        if (f.getType() == long.class || f.getType() == Long.class) {
                            f.set(this, id);
                        } else if (f.getType() == int.class || f.getType() == Integer.class) {
                            f.set(this, (int) id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        // A field whose type gets null here is never stored or loaded, so Date, short, char and
        // fields holding other models are silently dropped. LitePal differs: it maps such fields
        // to columns or to associations.
        return null;
    }

    /** The stored fields of a row class, superclasses' first. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase(ID) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                own.add(f);
            }
            fields.addAll(0, own);
        }
        return fields;
    }

    /** Creates the class's table if needed, adds missing columns, and returns its name. */
    private static String table(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(name).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field f : columns(modelClass)) {
            if (existing.add(f.getName().toLowerCase())) {
                // Columns are added on any access, with no database version involved. A field that
                // is removed, or whose type changes, keeps its old column, since only missing
                // names are added. LitePal differs: it changes tables only when the version in
                // litepal.xml is raised.
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
        return table;
    }
}
