/*
 * Supplies a node's name as the value that NameComparator orders nodes by; compare simply forwards
 * two plain names.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class NodeNameProvider implements ValueProvider<Node> {

    public static NameComparator create() {
        return new NameComparator(new NodeNameProvider());
    }

    public static int compare(final String name1, final String name2) {
        return NameComparator.compare(name1, name2);
    }

    @NotNull
    public String getName(final Node node) {
        return node.getName();
    }
}
