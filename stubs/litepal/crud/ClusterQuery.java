// A small replacement for the LitePal library's ClusterQuery.
package litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import litepal.tablemanager.Connector;

/**
 * The query that DataSupport.where/select/order start; order(...) and find(Class) finish it.
 */
public class ClusterQuery {

    String[] columns;
    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String table = Connector.tableOf(modelClass);
        String[] cols = null;
        if (columns != null && columns.length > 0) {
            List<String> list = new ArrayList<>(Arrays.asList(columns));
            list.add("id");
            cols = list.toArray(new String[0]);
        }
        try (Cursor cursor = Connector.getDatabase().query(table, cols, DataSupport.whereOf(conditions),
                DataSupport.argsOf(conditions), null, null, orderBy, limit)) {
            return DataSupport.fromCursor(modelClass, cursor);
        }
    }
}
