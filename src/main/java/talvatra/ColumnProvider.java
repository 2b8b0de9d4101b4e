package talvatra;

/*
Determines for nodes provided by layout algorithm which column they should start if so decided.
 */
public interface ColumnProvider {
    /**
     * @param branch branch that started
     * @return preferred column for branch to be placed in or null if no preference.
     */
    Integer getColumn(Object branch);
}
