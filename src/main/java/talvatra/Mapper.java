/*
 * Single-method conversion from F to T, cached by BidirectionalMapper.
 */
package talvatra;

public interface Mapper<F, T> {
    public T map(F obj);
}
