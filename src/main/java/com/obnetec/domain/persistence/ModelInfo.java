/*
 * Reads a class's fields by reflection once and caches what they say about its table: the columns,
 * the keys, the auto-increment and system-uuid columns, the joins and the table name. from() walks
 * every declared field up to Object and makes a ColumnField for each one marked @DynamicColumn or
 * @Column. It checks the result and stores it in a static map keyed by class, so later calls skip
 * the reflection. ColumnField and MultiColumnField compare by name alone, which lets the columns
 * HashSet catch duplicate column names.
 */
package com.obnetec.domain.persistence;

import com.obnetec.domain.persistence.annotations.AutoIncrement;
import com.obnetec.domain.persistence.annotations.Column;
import com.obnetec.domain.persistence.annotations.DynamicColumn;
import com.obnetec.domain.persistence.annotations.ForeignKey;
import com.obnetec.domain.persistence.annotations.Join;
import com.obnetec.domain.persistence.annotations.Key;
import com.obnetec.domain.persistence.annotations.SysUuid;
import com.obnetec.domain.persistence.annotations.Table;
import com.obnetec.domain.persistence.annotations.Timestamp;
import com.obnetec.domain.persistence.exceptions.AutoIncrementMustBeIntegerException;
import com.obnetec.domain.persistence.exceptions.DuplicateColumnException;
import com.obnetec.domain.persistence.exceptions.EmptyTableException;
import com.obnetec.domain.persistence.exceptions.NoKeysException;
import com.obnetec.domain.persistence.typeserializers.SqlType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelInfo {

    /**
     * Shared by every caller for the life of the process; entries are added and never removed.
     */
    private static Map<Class<?>, ModelInfo> cache = new HashMap<>();

    /**
     * A set whose members are equal when their names are equal, so a second field with the same
     * column name fails to add and triggers DuplicateColumnException.
     */
    public Set<ColumnField> columns = new HashSet<>();
    /**
     * Filled in field order; this includes auto-increment fields, since those count as keys.
     */
    public List<ColumnField> keys = new ArrayList<>();
    public List<MultiColumnField> multiColumnFields = new ArrayList<>();

    public List<ColumnField> joins = new ArrayList<>();
    List<ModelInfo> references = new ArrayList<>();

    public ColumnField autoIncrementField;
    public ColumnField sysUuidField;

    String tableName;
    boolean isVirtual;

    private ModelInfo() {
    }

    /**
     * Returns the cached info for a class seen before. If any check throws, nothing is cached, so
     * a class that fails is scanned again, and fails again, on each call.
     */
    public static ModelInfo from(Class<?> clazz) {
        ModelInfo info;
        if (cache.containsKey(clazz)) {
            info = cache.get(clazz);
        } else {
            info = new ModelInfo();
            Field[] fields = Utils.getAllDeclaredFields(clazz, Object.class);
            for (Field field : fields) {

                // Checked before @Column, so a field with both annotations becomes a dynamic
                // column only, with no key, join or table settings.
                if (field.isAnnotationPresent(DynamicColumn.class)) {
                    ColumnField column = new ColumnField();
                    column.isDynamic = true;
                    column.name = field.getAnnotation(DynamicColumn.class).value();
                    column.sqlType = Sprinkles.sInstance.getTypeSerializer(field.getType()).getSqlType().name();
                    column.field = field;
                    if (!info.columns.add(column)) {
                        throw new DuplicateColumnException(column.name);
                    }
                } else if (field.isAnnotationPresent(Column.class)) {
                    ColumnField column = new ColumnField();
                    column.columnTable = Utils.getTableName(clazz);
                    column.isAutoIncrement = field.isAnnotationPresent(AutoIncrement.class);
                    // An auto-increment column is always a key even without @Key.
                    column.isKey = field.isAnnotationPresent(Key.class) || column.isAutoIncrement;
                    column.isJoin = field.isAnnotationPresent(Join.class);
                    column.isTimestamp = field.isAnnotationPresent(Timestamp.class);
                    column.isForeignKey = field.isAnnotationPresent(ForeignKey.class);
                    column.isSysUuid = field.isAnnotationPresent(SysUuid.class);
                    column.name = field.getAnnotation(Column.class).value();
                    // Timestamp columns are DATETIME whatever the Java type, and no type
                    // serializer is looked up for them.
                    if (column.isTimestamp) {
                        column.sqlType = "DATETIME";
                    } else {
                        column.sqlType = Sprinkles.sInstance.getTypeSerializer(field.getType()).getSqlType().name();
                    }
                    column.field = field;

                    // Runs after sqlType is set. For example, an @AutoIncrement String field whose
                    // serializer gives TEXT throws here.
                    if (column.isAutoIncrement && !column.sqlType.equals(SqlType.INTEGER.name())) {
                        throw new AutoIncrementMustBeIntegerException(column.name);
                    }

                    if (column.isAutoIncrement) {
                        info.autoIncrementField = column;
                    }
                    if (column.isSysUuid) {
                        info.sysUuidField = column;
                    }
                    if (column.isKey) {
                        info.keys.add(column);
                    }
                    if (column.isJoin) {
                        // The joined table is taken as the simple name of the field's type, so
                        // that type's class name must match its table name.
                        column.joinColumn = field.getAnnotation(Join.class).column();
                        column.joinTable = field.getType().getSimpleName();
                        info.joins.add(column);
                    }
                    if (!info.columns.add(column)) {
                        throw new DuplicateColumnException(column.name);
                    }
                }
            }
            // A class with no @Column or @DynamicColumn fields cannot be mapped.
            if (info.columns.isEmpty()) {
                throw new EmptyTableException(clazz.getName());
            }

            // Model subclasses get their table name and virtual flag from Utils and must have at
            // least one key.
            if (Model.class.isAssignableFrom(clazz)) {
                info.tableName = Utils.getTableName(clazz);
                info.isVirtual = Utils.isVirtual(clazz);

                if (info.keys.size() == 0) {
                    throw new NoKeysException();
                }
            }

            // Only classes whose name is still unset use the @Table value; a class that is neither
            // a Model nor marked @Table is left with a null tableName.
            if (clazz.isAnnotationPresent(Table.class) && (info.tableName == null)) {
                info.tableName = clazz.getAnnotation(Table.class).value();
            }

            // Cached only after every check above has passed.
            cache.put(clazz, info);
        }
        return info;
    }


    /**
     * Equality and hashCode use only name, so two columns from different tables with the same name
     * count as equal. name must be non-null before a ColumnField is compared or hashed.
     */
    public static class ColumnField {
        public String name;
        String columnTable;
        String joinTable;
        String joinColumn;
        boolean isKey;
        boolean isAutoIncrement;
        boolean isJoin;
        boolean isTimestamp;
        boolean isForeignKey;
        boolean isSysUuid;
        boolean cascadeUpdate;
        boolean cascadeDelete;
        public String sqlType;
        boolean isDynamic;
        public Field field;

        long joinField;

        @Override
        public boolean equals(Object o) {
            if (o instanceof ColumnField) {
                return ((ColumnField) o).name.equals(name);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    /**
     * Compares by name alone, in the same way as ColumnField.
     */
    public static class MultiColumnField {
        String name;
        boolean isDynamic;
        boolean isKey;
        String sqlType;
        Field field;
        boolean isAutoIncrement;

        @Override
        public boolean equals(Object o) {
            if (o instanceof MultiColumnField) {
                return ((MultiColumnField) o).name.equals(name);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
