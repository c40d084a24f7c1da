/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): a WHERE clause built
 * from column/operator/value triples. Values are kept apart as bind arguments.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('(').append(where.sql).append(')');
        args.addAll(where.args);
        return this;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (conj != null && sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        String operator = "==".equals(op) ? "=" : op.trim();
        if (value == null) {
            sql.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
        } else {
            // IN and BETWEEN are not expanded here: a list or array value binds as one string,
            // where xUtils writes out its items.
            sql.append(' ').append(operator).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    public String getSql() {
        return sql.toString();
    }

    public List<String> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
