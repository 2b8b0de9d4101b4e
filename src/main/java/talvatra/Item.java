package talvatra;

/**
 * What an ActionBase2 acts on: the item that its Selectable has selected.
 */
public interface Item {
}
