/*
 * Keeps check-out factories in insertion order. Both getters return a read-only view of the same
 * live list, so later additions show through.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FactoryRegistry {

    private final List factories = new ArrayList();

    public List getFactories() {
        return Collections.unmodifiableList(this.factories);
    }

    public List asList() {
        return getFactories();
    }

    public void addFactory(CheckOutFactory factory) {
        this.factories.add(factory);
    }
}
