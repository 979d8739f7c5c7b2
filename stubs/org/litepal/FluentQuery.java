// A small stand-in for LitePal's FluentQuery (org.litepal), written for this app:
// collects select, where and order for LitePal's find.
package org.litepal;

import java.util.List;

public class FluentQuery {
    String[] columns;
    String[] conditions = new String[0];
    String orderBy;

    // The first string is the where clause, the rest are its '?' arguments.
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, this);
    }
}
