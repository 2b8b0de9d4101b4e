/*
 * Long-valued table column whose value for each row, cast to LogNode, is that log entry's count of
 * changed paths.
 */
package talvatra;

final class FileCountColumn extends AbstractLongColumn {
    public FileCountColumn() {
        super(LogStrings.getFileCountLabel());
    }

    protected long getFileCount(LogNode entryNode) {
        return entryNode.getChangedPathCount();
    }

    @Override
    protected long getLongValue(Object value) {
        return this.getFileCount((LogNode) value);
    }
}
