package talvatra;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;

/**
 * A watched location of the transactions window: its name, its URL and how far back its
 * transactions are shown.
 */
public final class TransactionLocation implements Visitor {
  private String name;
  private RepositoryUrl url;
  /**
   * Starts with a fresh range, so it is not null before anything is read.
   */
  private TransactionDisplayRange days = new TransactionDisplayRange();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public RepositoryUrl getUrl() {
    return url;
  }

  public void setUrl(RepositoryUrl url) {
    this.url = url;
  }

  @NotNull
  public TransactionDisplayRange getDays() {
    return days;
  }

  public void visit(@NotNull WritableSettings settings) {
    settings.setString("name", name);
    // A null URL is written as null and read back as null.
    settings.setString("url", url != null ? url.getEncodedUrl() : null);
    settings.setNode("range", days);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // A missing name keeps the current one.
    name = settings.getString("name", name);
    String encodedUrl = settings.getString("url", null);
    // A URL that cannot be parsed becomes a SettingsException, so a bad file fails as a settings
    // error.
    try {
      url = encodedUrl != null ? RepositoryUrl.parseEncoded(encodedUrl) : null;
    } catch (SVNException e) {
      throw new SettingsException(e);
    }
    days = (TransactionDisplayRange) settings.getNode("range", days);
  }
}
