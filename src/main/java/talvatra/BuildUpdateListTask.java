/*
 * When onPrimary fires, this builds two lists through UpdateAction: one from the entries and
 * excluded paths, and one from the excluded paths alone. It then passes both to the callback in
 * one Pair.
 */
package talvatra;

import java.util.Collection;
import java.util.List;
import java.util.Set;

final class BuildUpdateListTask extends PrimaryChoiceListener {
   final Collection entries;
   final Set excludedPaths;
   final ObjectSink callback;

   BuildUpdateListTask(Collection entries, Set excludedPaths, ObjectSink callback) {
      this.entries = entries;
      this.excludedPaths = excludedPaths;
      this.callback = callback;
   }

   @Override
   protected void onPrimary() {
      List updatable = UpdateAction.filterCovered(entries, excludedPaths);
      List changes = UpdateAction.dropNested(excludedPaths);
      callback.accept(new Pair(updatable, changes));
   }
}
