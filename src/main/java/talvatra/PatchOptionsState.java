/*
 * Holds the apply-patch settings: recent patch sources, three whitespace and end-of-line flags,
 * and an output file. The recent sources are kept newest first, at most ten of them, with no two
 * sharing the same profile, from and to. The two visit methods write and read every field under a
 * fixed key. createRegistry maps the stored type names to this class and to PatchLocations, each
 * with its factory.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PatchOptionsState implements Visitor
{
  public static SettingsTypeRegistry createRegistry ()
  {
    final DefaultRegistry registry = new DefaultRegistry ();
    registry.registerClassCreator ("PatchUrlsSettings", PatchOptionsState.class, new ApplyPatchSettingsFactory ());
    registry.registerClassCreator ("PatchUrlsLastSource", PatchLocations.class, new ApplyPatchSourceFactory ());
    return registry;
  }

  /**
   * Newest first; addLastSource caps it at ten entries and removes duplicates by profile, from and
   * to.
   */
  @NotNull
  private final List lastSources = new ArrayList ();
  private boolean ignoreEolStyle;
  private boolean ignoreAllWhitespace;
  private boolean ignoreAmountOfWhitespace;
  private File outputFile;

  public List getLastSources ()
  {
    return Collections.unmodifiableList (lastSources);
  }

  public void addLastSource (@NotNull PatchLocations source)
  {
    // The loop walks a copy, so entries can be removed from lastSources while it iterates.
    for (final PatchLocations u: new ArrayList<PatchLocations> (lastSources))
    {
      // A null to matches only a null to. The stored profile and from are dereferenced without
      // null checks, which is why the reading visit drops entries where either is null.
      if (u.getProfile ().equals (source.getProfile ()) && u.getFrom ().equals (source.getFrom ()) && (u.getTo () == null ? source.getTo () == null : u.getTo ().equals (source.getTo ())))
      {
        lastSources.remove (u);
      }
    }
    // Re-adding a source equal to the third entry moves it to the front. Adding an eleventh
    // distinct source drops the oldest one in the loop below.
    lastSources.add (0, source);
    while (lastSources.size () > 10)
    {
      lastSources.remove (lastSources.size () - 1);
    }
  }

  public boolean isIgnoreEolStyle ()
  {
    return ignoreEolStyle;
  }

  public void setIgnoreEolStyle (boolean ignoreEolStyle)
  {
    this.ignoreEolStyle = ignoreEolStyle;
  }

  public boolean isIgnoreAllWhitespace ()
  {
    return ignoreAllWhitespace;
  }

  public void setIgnoreAllWhitespace (boolean ignoreAllWhitespace)
  {
    this.ignoreAllWhitespace = ignoreAllWhitespace;
  }

  public boolean isIgnoreAmountOfWhitespace ()
  {
    return ignoreAmountOfWhitespace;
  }

  public void setIgnoreAmountOfWhitespace (boolean ignoreAmountOfWhitespace)
  {
    this.ignoreAmountOfWhitespace = ignoreAmountOfWhitespace;
  }

  public File getOutputFile ()
  {
    return outputFile;
  }

  public void setOutputFile (File outputFile)
  {
    this.outputFile = outputFile;
  }

  public void visit (@NotNull WritableSettings settings)
  {
    settings.setNodeCollection ("lastSources", lastSources);
    settings.setBoolean ("ignoreEolStyle", ignoreEolStyle);
    settings.setBoolean ("ignoreAllWhitespace", ignoreAllWhitespace);
    settings.setBoolean ("ignoreAmountOfWhitespace", ignoreAmountOfWhitespace);
    SettingsHelper.setFile (settings, "outputFile", outputFile);
  }

  public void visit (@NotNull ReadableSettings settings)
    throws SettingsException
  {
    settings.getObjectCollection ("lastSources", lastSources);

    // Entries read back without a profile or from are removed, since addLastSource calls methods
    // on those values.
    for (final Iterator i = lastSources.iterator (); i.hasNext ();)
    {
      final PatchLocations source = (PatchLocations)i.next ();
      if (source.getProfile () == null || source.getFrom () == null)
      {
        i.remove ();
      }
    }

    // Each key is read with the current field value as its default, so a fresh object keeps false
    // flags and a null file.
    ignoreEolStyle = settings.getBoolean ("ignoreEolStyle", ignoreEolStyle);
    ignoreAllWhitespace = settings.getBoolean ("ignoreAllWhitespace", ignoreAllWhitespace);
    ignoreAmountOfWhitespace = settings.getBoolean ("ignoreAmountOfWhitespace", ignoreAmountOfWhitespace);
    outputFile = SettingsHelper.getFile (settings, "outputFile", outputFile);
  }
}
