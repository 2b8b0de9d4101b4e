/*
 * Persisted merge preferences: recently used merge sources plus three flags, written and read
 * through the Visitor settings callbacks. createSettingsRegistry registers creators so stored
 * "MergeSettings" and "MergeLastSource" nodes can be rebuilt as objects when the "lastSources"
 * collection is read back.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MergeSettings implements Visitor {
   /**
    * Newest first, at most 10 entries, at most one per target and location pair.
    */
   private final List lastSources = new ArrayList();
   private boolean extendedMerge;
   private boolean ignoreSimpleCopies;
   private boolean skipIgnoreSimpleCopiesWarning;

   public static SettingsTypeRegistry createSettingsRegistry() {
      DefaultRegistry registry = new DefaultRegistry();
      registry.registerClassCreator("MergeSettings", MergeSettings.class, new MergeSettingsFactory());
      registry.registerClassCreator("MergeLastSource", LastMergeSource.class, new LastMergeSourceFactory());
      return registry;
   }

   public MergeSettings() {
      // Extended merge defaults to on; both simple-copy flags default to off.
      this.extendedMerge = true;
   }

   /**
    * Returns matches in list order, so the most recently added comes first.
    */
   public List getLastSourcesFor(RepositoryUrl target) {
      List result = new ArrayList();
      Iterator iter = this.lastSources.iterator();

      while(iter.hasNext()) {
         LastMergeSource source = (LastMergeSource)iter.next();
         if(CompareUtils.equal(source.getTarget(), target)) {
            result.add(source);
         }
      }

      return result;
   }

   public void addLastSource(@NotNull LastMergeSource source) {
      // Iterates over a copy so removing from the live list cannot disturb the iteration.
      Iterator iter = (new ArrayList(this.lastSources)).iterator();

      while(iter.hasNext()) {
         LastMergeSource existing = (LastMergeSource)iter.next();
         if(CompareUtils.equal(existing.getTarget(), source.getTarget()) && CompareUtils.equal(existing.getLocation(), source.getLocation())) {
            this.lastSources.remove(existing);
         }
      }

      // The new source goes to the front; with 10 entries already present and no duplicate, the
      // list grows to 11 and the oldest entry is dropped below.
      this.lastSources.add(0, source);

      while(this.lastSources.size() > 10) {
         this.lastSources.remove(this.lastSources.size() - 1);
      }

   }

   public void setIgnoreSimpleCopies(boolean ignoreSimpleCopies) {
      this.ignoreSimpleCopies = ignoreSimpleCopies;
   }

   public boolean isSkipIgnoreSimpleCopiesWarning() {
      return this.skipIgnoreSimpleCopiesWarning;
   }

   public void setSkipIgnoreSimpleCopiesWarning(boolean skipIgnoreSimpleCopiesWarning) {
      this.skipIgnoreSimpleCopiesWarning = skipIgnoreSimpleCopiesWarning;
   }

   public void visit(@NotNull WritableSettings settings) {
      settings.setNodeCollection("lastSources", this.lastSources);
      settings.setBoolean("extendedMerge", this.extendedMerge);
      settings.setBoolean("extendedMergeIgnoreSimpleCopies", this.ignoreSimpleCopies);
      settings.setBoolean("extendedMergeSkipIgnoreSimpleCopiesWarning", this.skipIgnoreSimpleCopiesWarning);
   }

   public void visit(@NotNull ReadableSettings settings) throws SettingsException {
      // Each boolean read passes the current field value as its default, so absent keys keep the
      // defaults set by the constructor.
      settings.getObjectCollection("lastSources", this.lastSources);
      this.extendedMerge = settings.getBoolean("extendedMerge", this.extendedMerge);
      this.ignoreSimpleCopies = settings.getBoolean("extendedMergeIgnoreSimpleCopies", this.ignoreSimpleCopies);
      this.skipIgnoreSimpleCopiesWarning = settings.getBoolean("extendedMergeSkipIgnoreSimpleCopiesWarning", this.skipIgnoreSimpleCopiesWarning);
   }
}
