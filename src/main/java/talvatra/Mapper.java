package talvatra;

/**
 * Converts one object into another.
 */
public interface Mapper {
    public Object map(Object obj);
}
