package talvatra;

/**
 * A column that is packed to its content every time instead of keeping a stored width; it gets
 * no entry in the column menu.
 */
public interface PackedColumn
{
}
