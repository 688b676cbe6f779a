package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal (not served), over android.database.sqlite: the database litepal.db holds
 * one table per model class (its simple name, lower case) with an id and a column per field.
 */
public class LitePal {

    /**
     * Fixed here; LitePal takes the database name from its litepal.xml configuration.
     */
    public static final String DB_NAME = "litepal.db";

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    private static SQLiteDatabase getDatabase() {
        return context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** Every row of the model's table, the table made first if it is not there yet. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            columns.append(", ").append(field.getName().toLowerCase()).append(field.getType() == String.class ? " text" : " integer");
        }
        String table = modelClass.getSimpleName().toLowerCase();
        // Tables are made here on first read; LitePal makes them from its litepal.xml mappings
        // when it opens the database.
        db.execSQL("create table if not exists " + table + " (" + columns + ")");
        try (Cursor cursor = db.rawQuery("select * from " + table + " order by id", null)) {
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                for (Field field : fields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName().toLowerCase());
                    if (index < 0 || cursor.isNull(index)) continue;
                    field.setAccessible(true);
                    // Other field types, such as double or Date, stay unset here, unlike LitePal,
                    // which fills them.
                    if (field.getType() == String.class) field.set(row, cursor.getString(index));
                    else if (field.getType() == int.class) field.setInt(row, cursor.getInt(index));
                    else if (field.getType() == long.class) field.setLong(row, cursor.getLong(index));
                    else if (field.getType() == boolean.class) field.setBoolean(row, cursor.getInt(index) != 0);
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            db.close();
        }
        return rows;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) fields.add(field);
        }
        return fields;
    }
}
