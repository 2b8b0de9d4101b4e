/*
 * Rows indexed from 0 to size() - 1, which ValueNode relies on when it reads neighbouring rows.
 */
package talvatra;

public interface RowSequence {

    int size();

    Object getRow(int index);
}
