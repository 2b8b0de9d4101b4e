/*
 * Loads the table's rows, keeping those the given filter accepts; FilterQueryProvider passes null
 * when there is no query.
 */
package talvatra;

import java.util.List;

public interface RowSource {

  List loadRows(Filter filter);
}
