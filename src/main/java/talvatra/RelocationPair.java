/*
 * One entry of RelocationHistory: a source and a target repository URL. of builds a filled pair;
 * empty builds one with both ends null, ready to be filled from settings by visit, which reads and
 * writes the keys from and to.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RelocationPair implements Visitor {
  private RepositoryUrl from;
  private RepositoryUrl to;

  public static RelocationPair of(@NotNull RepositoryUrl from, @NotNull RepositoryUrl to) {
    RelocationPair pair = new RelocationPair();
    pair.from = from;
    pair.to = to;
    return pair;
  }

  public static RelocationPair empty() {
    return new RelocationPair();
  }

  private RelocationPair() {
  }

  public RepositoryUrl getFrom() {
    return from;
  }

  public RepositoryUrl getTo() {
    return to;
  }

  @Override
  public void visit(@NotNull WritableSettings writableSettings) {
    SvnValueConverters.setUrl(writableSettings, "from", from);
    SvnValueConverters.setUrl(writableSettings, "to", to);
  }

  @Override
  public void visit(@NotNull ReadableSettings readableSettings) throws SettingsException {
    from = SvnValueConverters.getUrl(readableSettings, "from", from);
    to = SvnValueConverters.getUrl(readableSettings, "to", to);
  }
}
