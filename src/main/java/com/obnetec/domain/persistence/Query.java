/*
 * Static factories that build query objects without running them. Each factory stores the result
 * class and the SQL with its ? placeholders. It also stores rawQuery, the SQL with sqlArgs put in
 * by Utils.insertSqlArgs. one, many and identMany differ only in the query type they return; all
 * and allNonGeneric build a SELECT over the class's table.
 */
package com.obnetec.domain.persistence;

import com.obnetec.api.capability.Identifiable;
import com.obnetec.api.model.QueryResult;
import com.obnetec.domain.model.foundation.Asset;

public final class Query {

    private Query() {}

    public static <T extends QueryResult> OneQuery<T> one(Class<T> clazz, String sql, Object... sqlArgs) {
        OneQuery<T> query = new OneQuery<T>();
        query.resultClass = clazz;
        query.placeholderQuery = sql;
        query.rawQuery = Utils.insertSqlArgs(sql, sqlArgs);
        return query;
    }

    public static <T extends QueryResult> ManyQuery<T> many(Class<T> clazz, String sql, Object... sqlArgs) {
        ManyQuery<T> query = new ManyQuery<T>();
        query.resultClass = clazz;
        query.placeholderQuery = sql;
        query.rawQuery = Utils.insertSqlArgs(sql, sqlArgs);
        return query;
    }

    public static <T extends Identifiable> IdentifiableManyQuery<T> identMany(Class<T> clazz, String sql, Object... sqlArgs) {
        IdentifiableManyQuery<T> query = new IdentifiableManyQuery<T>();
        query.resultClass = clazz;
        query.placeholderQuery = sql;
        query.rawQuery = Utils.insertSqlArgs(sql, sqlArgs);
        return query;
    }

    /**
     * Asset subclasses come back sorted by title; other models come back in no set order.
     */
    public static <T extends Model> ManyQuery<T> all(Class<T> clazz) {
        return Asset.class.isAssignableFrom(clazz) ?
                Query.many(clazz, "SELECT * FROM " + Utils.getTableName(clazz) + " ORDER BY title")
                :Query.many(clazz, "SELECT * FROM " + Utils.getTableName(clazz));
    }

    /**
     * Uses a raw Class, so the query's element type is unchecked, and no title ordering is applied
     * even for assets.
     */
    public static ManyQuery allNonGeneric(Class clazz) {
        return Query.many(clazz, "SELECT * FROM " + Utils.getTableName(clazz));
    }

    /**
     * This is used when a model needs to fetch all the joins on query
     * @param clazz class
     * @param <T> return type and passed class type
     * @param unpackDepth how deep to go through joins
     * @return the query
     */
    public static <T extends Model> ManyQuery<T> all(Class<T> clazz, int unpackDepth) {
        // With joins, the SQL comes from Utils.addMultiJoin to the given depth. Without joins, it
        // falls back to a plain SELECT, which, unlike all(clazz), does not order assets by title.
        ModelInfo info = ModelInfo.from(clazz);
        if (info.joins.size() > 0) {
            return Query.many(clazz, Utils.addMultiJoin(clazz, unpackDepth));
        }
        return Query.many(clazz, "SELECT * FROM " + Utils.getTableName(clazz));
    }
}
