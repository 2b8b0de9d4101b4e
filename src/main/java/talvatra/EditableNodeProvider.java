package talvatra;

/**
 * Column of a node tree that renders its nodes and tells whether its cells can be edited.
 */
interface EditableNodeProvider extends NodeViewFactory {
	/**
	 * Takes no node, so the answer holds for every cell of the column.
	 */
	boolean canEdit();
}
