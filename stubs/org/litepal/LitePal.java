// A small stand-in for LitePal (org.litepal), written for this app: a small ORM on Android's
// SQLite (litepal.db in the app's databases folder). One table per bean class, named as the
// class and created when first needed: the primary key id and a column per non-static,
// non-transient String, int, long or boolean field, named as the field (booleans 0/1), with the
// @Column defaults. Values go in as parameters; all work runs under one lock.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps bean classes onto SQLite tables through reflection: select, where and order build a
 * FluentQuery that find runs, saveAll writes rows, update, updateAll and delete change them, and
 * db creates a class's table the first time a call touches it. Unlike LitePal, which takes the
 * database name, version and mapped classes from litepal.xml, this stub uses litepal.db at version
 * 1 with an empty upgrade step.
 */
public class LitePal {
    private static final Object LOCK = new Object();
    private static final Set<Class<?>> tables = new HashSet<>();
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        synchronized (LOCK) {
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            tables.clear();
        }
    }

    public static FluentQuery select(String... columns) {
        FluentQuery query = new FluentQuery();
        query.columns = columns;
        return query;
    }

    // The first string is the where clause, the rest are its '?' arguments.
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    // With no ids, all rows.
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        String[] conditions = new String[ids.length + 1];
        conditions[0] = "id in (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";
        for (int i = 0; i < ids.length; i++) {
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        return (ids.length == 0 ? new FluentQuery() : where(conditions)).find(modelClass);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (LOCK) {
            return db(modelClass).update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
        }
    }

    public static int delete(Class<?> modelClass, long id) {
        synchronized (LOCK) {
            return db(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        }
    }

    // Inserts each object, or replaces its row when its id is set, and sets the id. False when
    // one fails.
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        boolean saved = true;
        synchronized (LOCK) {
            for (T model : collection) {
                Class<?> modelClass = model.getClass();
                Map<String, Field> fields = fields(modelClass);
                ContentValues values = new ContentValues();
                try {
                    for (Field field : fields.values()) {
                        Object value = field.get(model);
                        // Null leaves the column default; id 0 lets SQLite assign one.
                        if (value != null && !(field.getName().equals("id") && ((Number) value).longValue() == 0)) {
                            values.putObject(field.getName(), value);
                        }
                    }
                    long id = db(modelClass).insertWithOnConflict(modelClass.getSimpleName(), "id", values, SQLiteDatabase.CONFLICT_REPLACE);
                    Field idField = fields.get("id");
                    if (id > 0 && idField != null) {
                        idField.set(model, idField.getType() == int.class ? (Object) (int) id : (Object) id);
                    }
                    saved &= id > 0;
                } catch (Exception e) {
                    saved = false;
                }
            }
        }
        return saved;
    }

    static <T> List<T> find(Class<T> modelClass, FluentQuery query) {
        String[] columns = query.columns;
        if (columns != null) {
            columns = Arrays.copyOf(columns, columns.length + 1);
            columns[columns.length - 1] = "id";
        }
        List<T> list = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, Field> fields = fields(modelClass);
            try (Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), columns, clause(query.conditions), args(query.conditions), null, null, query.orderBy)) {
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        Field field = fields.get(cursor.getColumnName(i).toLowerCase(Locale.ROOT));
                        if (field != null && !cursor.isNull(i)) {
                            Class<?> type = field.getType();
                            field.set(model, type == String.class ? cursor.getString(i) : type == boolean.class ? (Object) (cursor.getLong(i) != 0)
                                    : type == int.class ? (Object) cursor.getInt(i) : (Object) cursor.getLong(i));
                        }
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    // The stored fields by lower-case name, so column names match them in any case.
    private static Map<String, Field> fields(Class<?> modelClass) {
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()
                    && (type == String.class || type == int.class || type == long.class || type == boolean.class)) {
                field.setAccessible(true);
                fields.put(field.getName().toLowerCase(Locale.ROOT), field);
            }
        }
        return fields;
    }

    // The database, with the class's table created on first use.
    private static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!tables.contains(modelClass)) {
            // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a field added to a
            // bean later gets no column here, whereas LitePal adds columns when the configured
            // version goes up.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass).values()) {
                if (field.getName().equals("id")) {
                    continue;
                }
                sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    String value = column.defaultValue();
                    if (field.getType() == boolean.class) {
                        value = value.equals("true") || value.equals("1") ? "1" : "0";
                    }
                    // A default can't be a parameter in a table definition, so it goes in quoted.
                    sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(value));
                }
            }
            db.execSQL(sql.append(')').toString());
            tables.add(modelClass);
        }
        return db;
    }
}
