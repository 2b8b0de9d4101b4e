package talvatra;

/**
 * Numeric column that shows the revision number of a history node.
 */
class HistoryRevisionColumn extends AbstractLongColumn {

    public HistoryRevisionColumn() {
        super("Revision");
    }

    protected long getRevisionNumber(final HistoryNode historyNode) {
        return historyNode.getRevisionInfo().getRevisionNumber();
    }

    @Override
    protected long getLongValue(final Object value) {
        // Values must be HistoryNode instances. Any other value fails with a ClassCastException.
        return getRevisionNumber((HistoryNode)value);
    }
}
