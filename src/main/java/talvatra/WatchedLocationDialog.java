package talvatra;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

import com.miratra.app.gui.CompositeFactory;

/**
 * Asks for the name and the URL of a watched repository location, for a new location or to edit
 * one; the URL must parse and must not be watched already by another location of the list.
 */
final class WatchedLocationDialog extends ExtendedDialog {
  private final InputField nameField = new InputField();
  private final InputField urlField = new InputField();
  @Nullable
  private final RepositoryUrl initialUrl;
  /**
   * Set by showFor before the dialog opens; validate reads it, so the dialog is only to be opened
   * through showFor.
   */
  private List locations;
  /**
   * Null for a new location; when set, this location's own URL does not count as already watched.
   */
  private TransactionLocation edited;
  /**
   * Filled by loadOptions from the fields, then read by the primary choice listener.
   */
  private String name;
  private RepositoryUrl url;

  WatchedLocationDialog(String title, String okLabel, @Nullable RepositoryUrl url, @NotNull ServiceContext2 project, @NotNull DialogHost host) {
    super(SWT.DIALOG_TRIM | SWT.SHEET, title, "Enter the repository URL to watch and a name to show it by.", host);
    this.initialUrl = url;
    setTitle(title);
    getPrimaryPanel().setText(okLabel);
  }

  public void showFor(@NotNull List locations, @NotNull final ObjectSink callback) {
    this.locations = locations;
    open(new PrimaryChoiceListener() {
      protected void onPrimary() {
        // A new location is built only when the primary choice is taken; cancelling leaves the
        // caller's list untouched.
        final TransactionLocation location = new TransactionLocation();
        location.setName(name);
        location.setUrl(url);
        callback.accept(location);
      }
    });
  }

  public void showFor(@NotNull final TransactionLocation location, @NotNull List locations, @NotNull final Runnable callback) {
    this.locations = locations;
    this.edited = location;
    open(new PrimaryChoiceListener() {
      protected void onPrimary() {
        // The edited location is changed in place; the callback only tells the caller it happened.
        location.setName(name);
        location.setUrl(url);
        callback.run();
      }
    });
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    final Composite content = CompositeFactory.createComposite(parent);
    final TrackGroup trackGroup = new TrackGroup();
    // An edited location's URL wins over the URL given to the constructor.
    final RepositoryUrl shownUrl = edited != null ? edited.getUrl() : initialUrl;
    urlField.setValue(shownUrl != null ? shownUrl.getDecodedUrl() : "");
    // The name falls back to the URL's own name, then to empty.
    nameField.setValue(edited != null ? edited.getName() : shownUrl != null ? shownUrl.getName() : "");
    urlField.createField("URL", trackGroup, content);
    nameField.createField("Name", trackGroup, content);

    final BindingContext ctx = BindingContext.create();
    urlField.attachTo(ctx);
    nameField.attachTo(ctx);
    // Bound after both fields are attached, so the context covers both.
    ctx.bind();
    return content;
  }

  @Override
  protected void validate() throws DialogException {
    super.validate();
    final String text = urlField.getValue().trim();
    // Trimmed first, so input of only whitespace counts as empty.
    if (text.length() == 0) {
      throw new DialogException("Please enter the repository URL.");
    }

    final RepositoryUrl parsed;
    try {
      parsed = RepositoryUrl.parseDecoded(text);
    }
    catch (SVNException e) {
      throw new DialogException("'" + text + "' is no valid repository URL.");
    }

    for (Iterator it = locations.iterator(); it.hasNext(); ) {
      final TransactionLocation other = (TransactionLocation)it.next();
      // Compared by identity, so only the location being edited is exempt, not another location
      // with an equal URL.
      if (other != edited && parsed.equals(other.getUrl())) {
        throw new DialogException("The location '" + text + "' is watched already.");
      }
    }
  }

  @Override
  protected void loadOptions() {
    try {
      // The same trimmed text validate parses; a parse failure here is turned into an
      // IllegalStateException.
      url = RepositoryUrl.parseDecoded(urlField.getValue().trim());
    }
    catch (SVNException e) {
      throw new IllegalStateException(e);
    }
    final String text = nameField.getValue().trim();
    // An empty name falls back to the URL's own name.
    name = text.length() > 0 ? text : url.getName();
  }
}
