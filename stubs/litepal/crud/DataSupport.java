// A small replacement for the LitePal library's DataSupport (an ORM over android.database.sqlite).
package litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import litepal.tablemanager.Connector;

/**
 * A model class's non-static, non-transient fields of simple types are the columns of its table (named after the
 * class); rows are saved, found, updated and deleted through android.database.sqlite with the values bound as
 * parameters.
 */
public class DataSupport {

    private static final String TAG = "LitePal";

    /** The id column of this object's row; 0 while it is not saved. */
    long baseObjId;

    public static ClusterQuery where(String... conditions) {
        ClusterQuery q = new ClusterQuery();
        q.conditions = conditions;
        return q;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery q = new ClusterQuery();
        q.orderBy = column;
        return q;
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery q = new ClusterQuery();
        q.columns = columns;
        return q;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return firstOf(modelClass, "id asc");
    }

    public static <T> T findLast(Class<T> modelClass) {
        return firstOf(modelClass, "id desc");
    }

    private static <T> T firstOf(Class<T> modelClass, String orderBy) {
        ClusterQuery q = order(orderBy);
        q.limit = "1";
        List<T> list = q.find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    /** sql[0] is the statement, the rest its arguments. */
    public static Cursor findBySQL(String... sql) {
        String[] args = sql.length > 1 ? Arrays.copyOfRange(sql, 1, sql.length) : null;
        return Connector.getDatabase().rawQuery(sql[0], args);
    }

    /** conditions[0] is the where clause, the rest its arguments; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = Connector.tableOf(modelClass);
        return Connector.getDatabase().delete(table, whereOf(conditions), argsOf(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = Connector.tableOf(modelClass);
        return Connector.getDatabase().update(table, values, whereOf(conditions), argsOf(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T item : collection) {
                item.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts this object as a new row, or writes all its fields to its row once it is saved. */
    public boolean save() {
        try {
            String table = Connector.tableOf(getClass());
            Map<String, Object> values = new LinkedHashMap<>();
            for (Field f : columnFields(getClass())) {
                values.put(columnName(f), f.get(this));
            }
            SQLiteDatabase db = Connector.getDatabase();
            if (baseObjId > 0) {
                execute(db, updateSql(table, values.keySet(), "id = ?"), values.values(),
                        new String[]{String.valueOf(baseObjId)}, false);
            } else {
                long id = execute(db, insertSql(table, values.keySet()), values.values(), null, true);
                if (id <= 0) return false;
                baseObjId = id;
                Field idField = idField(getClass());
                if (idField != null) setNumber(idField, this, id);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save failed for " + getClass().getSimpleName(), e);
            return false;
        }
    }

    /** Writes the fields of this object that differ from a new object's to every row that matches. */
    public int updateAll(String... conditions) {
        String table = Connector.tableOf(getClass());
        Object fresh = newInstance(getClass());
        Map<String, Object> values = new LinkedHashMap<>();
        try {
            for (Field f : columnFields(getClass())) {
                Object value = f.get(this);
                Object initial = fresh != null ? f.get(fresh) : defaultOf(f.getType());
                if (!Objects.equals(value, initial)) values.put(columnName(f), value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (values.isEmpty()) return 0;
        String where = whereOf(conditions);
        return (int) execute(Connector.getDatabase(), updateSql(table, values.keySet(), where),
                values.values(), argsOf(conditions), false);
    }

    // ---- shared by ClusterQuery and Connector ----

    static String whereOf(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] argsOf(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /** The fields stored as columns, superclass fields first; the id field is not among them. */
    public static synchronized List<Field> columnFields(Class<?> modelClass) {
        List<Field> list = FIELDS.get(modelClass);
        if (list != null) return list;
        list = new ArrayList<>();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                // Fields of any type not listed in columnType, such as another model or a
                // collection, are skipped here, so this stub saves and loads no associated models;
                // LitePal stores such fields as associations between tables.
                if (columnType(f) == null || isIdName(f.getName())) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        FIELDS.put(modelClass, list);
        return list;
    }

    public static String columnName(Field f) {
        return f.getName().toLowerCase(Locale.US);
    }

    /** The SQLite type of a field, or null when the field is not stored. */
    public static String columnType(Field f) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == byte[].class) return "blob";
        return null;
    }

    private static boolean isIdName(String name) {
        return "id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name);
    }

    static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && isIdName(f.getName())
                        && columnType(f) != null && !"text".equals(columnType(f))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> c = modelClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static Object defaultOf(Class<?> t) {
        if (!t.isPrimitive()) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }

    /** Reads every row of the cursor into a new object of the model class. */
    static <T> List<T> fromCursor(Class<T> modelClass, Cursor cursor) {
        List<T> result = new ArrayList<>();
        Field idField = idField(modelClass);
        List<Field> fields = columnFields(modelClass);
        int idIndex = cursor.getColumnIndex("id");
        int[] index = new int[fields.size()];
        for (int i = 0; i < index.length; i++) index[i] = cursor.getColumnIndex(columnName(fields.get(i)));
        try {
            while (cursor.moveToNext()) {
                T obj = newInstance(modelClass);
                if (obj == null) throw new IllegalStateException(modelClass + " needs a no-argument constructor");
                if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                    long id = cursor.getLong(idIndex);
                    if (obj instanceof DataSupport) ((DataSupport) obj).baseObjId = id;
                    if (idField != null) setNumber(idField, obj, id);
                }
                for (int i = 0; i < index.length; i++) {
                    if (index[i] >= 0 && !cursor.isNull(index[i])) readField(fields.get(i), obj, cursor, index[i]);
                }
                result.add(obj);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static void readField(Field f, Object obj, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
        else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
        else if (t == short.class || t == Short.class) f.set(obj, c.getShort(i));
        else if (t == byte.class || t == Byte.class) f.set(obj, (byte) c.getInt(i));
        else if (t == boolean.class || t == Boolean.class) {
            String s = c.getString(i);
            f.set(obj, "1".equals(s) || "true".equalsIgnoreCase(s));
        } else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
        else if (t == double.class || t == Double.class) f.set(obj, c.getDouble(i));
        else if (t == String.class) f.set(obj, c.getString(i));
        else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            if (!s.isEmpty()) f.set(obj, s.charAt(0));
        } else if (t == Date.class) f.set(obj, new Date(c.getLong(i)));
        else if (t == byte[].class) f.set(obj, c.getBlob(i));
    }

    private static void setNumber(Field f, Object obj, long value) {
        try {
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(obj, (int) value);
            else if (t == long.class || t == Long.class) f.set(obj, value);
            else if (t == short.class || t == Short.class) f.set(obj, (short) value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String insertSql(String table, Collection<String> columns) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String col : columns) {
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append('"').append(col).append('"');
            marks.append('?');
        }
        if (columns.isEmpty()) return "INSERT INTO \"" + table + "\" DEFAULT VALUES";
        return "INSERT INTO \"" + table + "\" (" + names + ") VALUES (" + marks + ")";
    }

    private static String updateSql(String table, Collection<String> columns, String where) {
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table).append("\" SET ");
        boolean first = true;
        for (String col : columns) {
            if (!first) sql.append(", ");
            sql.append('"').append(col).append("\" = ?");
            first = false;
        }
        if (where != null && !where.isEmpty()) sql.append(" WHERE ").append(where);
        return sql.toString();
    }

    /** Runs an insert (returns the new row id) or an update (returns the rows changed). */
    private static long execute(SQLiteDatabase db, String sql, Collection<Object> values, String[] args, boolean insert) {
        SQLiteStatement st = db.compileStatement(sql);
        try {
            int i = 1;
            for (Object v : values) bind(st, i++, v);
            if (args != null) {
                for (String a : args) bind(st, i++, a);
            }
            return insert ? st.executeInsert() : st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    private static void bind(SQLiteStatement st, int i, Object v) {
        if (v == null) st.bindNull(i);
        else if (v instanceof Boolean) st.bindLong(i, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) st.bindLong(i, ((Date) v).getTime());
        else if (v instanceof Float || v instanceof Double) st.bindDouble(i, ((Number) v).doubleValue());
        else if (v instanceof Number) st.bindLong(i, ((Number) v).longValue());
        else if (v instanceof byte[]) st.bindBlob(i, (byte[]) v);
        else st.bindString(i, v.toString());
    }
}
