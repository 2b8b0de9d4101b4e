/*
 * Exposes a check-out session's message, refresh, items and factory registry.
 */
package talvatra;

import java.util.List;

public interface CheckOutSession {

    void setMessage(String message);

    void refresh();

    List getItems();

    FactoryRegistry getFactories();
}
