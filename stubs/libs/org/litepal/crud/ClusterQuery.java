package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery, written for this app: holds the conditions given to
 * DataSupport.where (SQL with "?" placeholders, then the arguments) and runs them in find.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The matching rows in insertion order. */
    public <T> List<T> find(Class<T> modelClass) {
        if (conditions == null || conditions.length == 0) {
            return DataSupport.query(modelClass, null, null, null);
        }
        return DataSupport.query(modelClass, conditions[0], DataSupport.args(conditions), null);
    }
}
