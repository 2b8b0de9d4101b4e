/*
 * Decides whether to answer a request's paths and fills the output list and status map that
 * StateSender reads.
 */
package talvatra;

import java.util.List;
import java.util.Map;

public interface StatesHandler {

  public boolean process(List filesTable, List outProcessables, Map outFiles);

}
