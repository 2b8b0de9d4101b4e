package talvatra;

/**
 * What an SelectedItemAction acts on: the item that its Selectable has selected.
 */
public interface Item {
}
