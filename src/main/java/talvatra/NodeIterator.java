/*
 * Iterator over a CustomHashMap that yields the value of each entry.
 */
package talvatra;

class NodeIterator extends TableIterator {
    final CustomHashMap node;

    NodeIterator(CustomHashMap node1) {
        super(node1);
        node = node1;
    }

    public Object next() {
        return nextEntry().value;
    }
}
