/*
 * Callback interface that receives a whole List in a single handle call.
 */
package talvatra;

import java.util.List;

public interface ListHandler {
  void handle(List list);
}
