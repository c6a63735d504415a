package com.obnetec.domain.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.domain.persistence.annotations.Table;
import com.obnetec.domain.persistence.exceptions.NoTableAnnotationException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {

    private Utils() {
    }

    /**
     * Writes each argument, in order, in place of the next ? outside a quoted literal: null as
     * NULL, numbers as they are, booleans as 1 or 0, anything else (an enum by its name) as a
     * quoted string with its quotes doubled. ? marks left without an argument stay as they are.
     */
    public static String insertSqlArgs(String sql, Object[] args) {
        if (args == null || args.length == 0) {
            return sql;
        }
        // Initial room for about 16 characters per argument.
        StringBuilder result = new StringBuilder(sql.length() + 16 * args.length);
        boolean inLiteral = false;
        int next = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                // A doubled quote inside a literal flips twice, so in 'it''s ?' the ? stays text.
                inLiteral = !inLiteral;
            }
            // Example: "tenantId = ? AND ? IS NULL" with ("f1", null) gives "tenantId = 'f1' AND
            // NULL IS NULL". Arguments past the last ? are ignored.
            if (ch == '?' && !inLiteral && next < args.length) {
                result.append(toSqlLiteral(args[next++]));
            } else {
                result.append(ch);
            }
        }
        return result.toString();
    }

    private static String toSqlLiteral(Object arg) {
        if (arg == null) {
            return "NULL";
        }
        if (arg instanceof Number) {
            return arg.toString();
        }
        if (arg instanceof Boolean) {
            // SQLite has no boolean type, so 1 and 0.
            return (Boolean) arg ? "1" : "0";
        }
        if (arg instanceof Enum) {
            // By name, so an overridden toString does not change the SQL.
            return DatabaseUtils.sqlEscapeString(((Enum<?>) arg).name());
        }
        // Quoted with inner quotes doubled: O'Hara becomes 'O''Hara'.
        return DatabaseUtils.sqlEscapeString(arg.toString());
    }

    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        if (table == null) {
            throw new NoTableAnnotationException();
        }
        return table.value();
    }

    /** An abstract model stands for no table of its own. */
    public static boolean isVirtual(Class<?> clazz) {
        return Modifier.isAbstract(clazz.getModifiers());
    }

    /**
     * CREATE TABLE IF NOT EXISTS for the model's stored columns, with its keys as the primary key
     * (an auto-increment column is the primary key by itself).
     */
    public static String createTable(Class<? extends Model> clazz) {
        ModelInfo info = ModelInfo.from(clazz);
        // IF NOT EXISTS leaves an existing table as it is, so later columns need createAlterTable.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.tableName).append(" (");
        List<String> keys = new ArrayList<>();
        boolean first = true;
        for (ModelInfo.ColumnField column : info.columns) {
            // Dynamic columns are not stored, here or in getContentValues.
            if (column.isDynamic) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(column.name).append(' ').append(column.sqlType);
            if (column.isAutoIncrement) {
                // SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY column, so it is the
                // key by itself.
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (column.isKey) {
                keys.add(column.name);
            }
        }
        // With keys a and b this appends ", PRIMARY KEY (a, b)"; no keys means no primary key.
        if (info.autoIncrementField == null && !keys.isEmpty()) {
            sql.append(", PRIMARY KEY (").append(join(keys, ", ")).append(')');
        }
        return sql.append(')').toString();
    }

    public static String createAlterTable(Class<?> clazz, String column, String type) {
        return "ALTER TABLE " + getTableName(clazz) + " ADD COLUMN " + column + " " + type;
    }

    /** The declared fields of the class and of its superclasses below stopAt, superclasses first. */
    public static Field[] getAllDeclaredFields(Class<?> clazz, Class<?> stopAt) {
        List<Class<?>> hierarchy = new ArrayList<>();
        // stopAt is excluded; a null stopAt walks up to Object.
        for (Class<?> c = clazz; c != null && c != stopAt; c = c.getSuperclass()) {
            hierarchy.add(c);
        }
        Collections.reverse(hierarchy);
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * SELECT over the model's table left-joined with the tables of its Join fields, and theirs in
     * turn, down to the given depth.
     */
    public static String addMultiJoin(Class<?> clazz, int depth) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(getTableName(clazz));
        appendJoins(sql, clazz, depth);
        return sql.toString();
    }

    private static void appendJoins(StringBuilder sql, Class<?> clazz, int depth) {
        if (depth <= 0) {
            return;
        }
        for (ModelInfo.ColumnField join : ModelInfo.from(clazz).joins) {
            sql.append(" LEFT JOIN ").append(join.joinTable)
                    .append(" ON ").append(join.columnTable).append('.').append(join.name)
                    .append(" = ").append(join.joinTable).append('.').append(join.joinColumn);
            // Follows the field's declared type; the depth bounds the recursion. With depth 2, A
            // joining B and B joining C gives two joins.
            appendJoins(sql, join.field.getType(), depth - 1);
        }
    }

    public static <T extends Identifiable> T getResultFromIdentifiableCursor(Class<T> type, Cursor cursor) {
        // Public entry to getResultFromCursor for Identifiable types.
        return getResultFromCursor(type, cursor);
    }

    /**
     * One object from the cursor's current row, made with the class's no-argument constructor.
     * Only the columns the row holds are read, so a query may select some of them.
     */
    static <T> T getResultFromCursor(Class<T> type, Cursor cursor) {
        try {
            // Needs a no-argument constructor; setAccessible lets it be private.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            for (ModelInfo.ColumnField column : ModelInfo.from(type).columns) {
                // A column the query did not select leaves the field at its constructor default.
                if (cursor.getColumnIndex(column.name) == -1) {
                    continue;
                }
                Class<?> fieldType = column.field.getType();
                Object value = Sprinkles.sInstance.getTypeSerializer(fieldType)
                        .unpack(cursor, column.name, fieldType.isPrimitive());
                // Field.set rejects null for a primitive field, so a null keeps its default
                // instead.
                if (value != null || !fieldType.isPrimitive()) {
                    setFieldValue(result, column.field, value);
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName() + " from a row", e);
        }
    }

    /** The stored columns of the object; the auto-increment column only when withAutoIncrement. */
    @SuppressWarnings("unchecked")
    static ContentValues getContentValues(Object object, ModelInfo info, boolean withAutoIncrement) {
        ContentValues values = new ContentValues();
        for (ModelInfo.ColumnField column : info.columns) {
            if (column.isDynamic || (column.isAutoIncrement && !withAutoIncrement)) {
                continue;
            }
            Sprinkles.sInstance.getTypeSerializer(column.field.getType())
                    .pack(getFieldValue(object, column.field), values, column.name);
        }
        return values;
    }

    /** WHERE text that matches the object's row by its key values. */
    static String getKeyWhere(Object object, ModelInfo info) {
        List<String> conditions = new ArrayList<>();
        // Key values are written into the text, not bound; a null one becomes "= NULL", which
        // matches no row. A class with no keys gives empty text.
        Object[] values = new Object[info.keys.size()];
        for (int i = 0; i < values.length; i++) {
            ModelInfo.ColumnField key = info.keys.get(i);
            conditions.add(key.name + " = ?");
            values[i] = getFieldValue(object, key.field);
        }
        return insertSqlArgs(join(conditions, " AND "), values);
    }

    static Object getFieldValue(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void setFieldValue(Object object, Field field, Object value) {
        try {
            field.setAccessible(true);
            // The insert row id arrives as Long, which Field.set will not narrow into an int
            // field; intValue keeps the low 32 bits, so 4294967297L becomes 1.
            if (value instanceof Long && (field.getType() == int.class || field.getType() == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(separator);
            }
            joined.append(part);
        }
        return joined.toString();
    }
}
