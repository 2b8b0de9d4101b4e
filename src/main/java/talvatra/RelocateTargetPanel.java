/*
 * Dialog that asks for the new repository URL when relocating a working copy. It shows the current
 * URL, an editable target field checked by validate, and a History menu built from
 * RelocationHistory whose entries fill the field through HistoryUrlAction. cancel2 parses the
 * field into targetUrl, which callers read with getTargetUrl.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.DisposableMenuButton;
import com.miratra.app.gui.Panels;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

final class RelocateTargetPanel extends ExtendedDialog implements DialogListener2 {
  private final RepositoryUrl currentUrl;
  /**
   * Decoded form of currentUrl, used as the initial text of both fields and for the unchanged-URL
   * check in validate.
   */
  private final String currentUrlText;
  private final RelocationHistory history;
  /**
   * Package-visible so HistoryUrlAction can set its text.
   */
  SingleLineTextField urlField;
  /**
   * Null until cancel2 runs, and also when the entered text does not parse as an SVN URL.
   */
  private RepositoryUrl targetUrl;

  public RelocateTargetPanel(RepositoryLocation workingCopy, @NotNull RepositoryUrl currentUrl, RelocationHistory history, @NotNull DialogHost dialogHost) {
    super(268437616, RelocateTexts.getDirectoryTitle(workingCopy.getDisplayPath()), RelocateTexts.getNewUrlHint(), dialogHost);

    this.currentUrl = currentUrl;
    this.currentUrlText = currentUrl.getDecodedUrl();
    this.history = history;
    setTitle(RelocateTexts.getTitle());
    getPrimaryPanel().setButtonLabel(RelocateTexts.getActionName());
  }

  @Override
  public void validate(@NotNull AbstractEditor control) {
    try {
      // This validator is registered only for urlField in createContent.
      Diagnostics.check(control == urlField);

      String enteredUrl = urlField.getText();

      // An unchanged URL is rejected with a message-less DialogException; since the field starts
      // out holding the current URL, the form is invalid until the user edits it.
      if (currentUrlText.equals(enteredUrl)) {
        throw new DialogException();
      }

      // Parsing only serves to reject malformed input; the resulting RepositoryUrl is discarded,
      // and the SVNKit message goes into the exception text.
      try {
        RepositoryUrl.fromUrl(SVNURL.parseURIDecoded(enteredUrl));
      } catch (SVNException e) {
        throw new DialogException("The entered URL is invalid. Details: " + e.getMessage());
      }
    } catch (Throwable thrown) {
      // Every throwable, DialogException included, is rethrown as is, without wrapping, through
      // sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected Control createContent(@NotNull Composite parent) {
    Composite panel = Panels.createPanel(parent);

    SingleLineTextField workDirField = SingleLineTextField.create(RelocateTexts.getFromUrlLabel(), panel);
    workDirField.setTextLimit(30);
    workDirField.setText(currentUrlText);

    urlField = SingleLineTextField.createSingleLine(RelocateTexts.getToUrlLabel(), panel);
    // Prefilled with the current URL, so the user edits it rather than typing it from scratch.
    urlField.setText(currentUrlText);
    getFormContext().addField(urlField, this);

    DisposableMenuButton historyMenuButton = new DisposableMenuButton("History");
    Button historyButton = historyMenuButton.createButton(panel);
    // createHistoryMenu returns null when there is no history to show, so the button may get no
    // menu.
    historyMenuButton.setMenu(createHistoryMenu(historyButton.getShell()));

    BindingContext context = BindingContext.create();
    urlField.setDocument(context);
    context.addControl(historyButton);
    context.bind();

    // Columns 0, 2 and 4 hold content, with padding columns at 1 and 3, and only column 2 resizes;
    // rows 0 and 2 are split by a gap row, so the target field goes at row 2, column 0 and the
    // History button at row 2, column 4.
    GridBuilder builder = new GridBuilder(panel);
    builder.addColumnFixed();
    builder.addDefColumnPadding();
    builder.addColumnResizable();
    builder.addDefColumnPadding();
    builder.addColumnFixed();
    builder.addRowFixed();
    builder.addDefRowGap();
    builder.addRowFixed();

    builder.placePanel(workDirField, 0, 0, 1, 3);
    builder.placePanel(urlField, 2, 0);

    builder.placeControl(historyButton, 2, 4);

    return panel;
  }

  @Override
  protected void setInitialFocus() {
    urlField.focus();
  }

  @Override
  protected void cancel2() {
    try {
      // The text is parsed again here, so targetUrl is null for any text that does not parse.
      SVNURL newUrl = SVNURL.parseURIDecoded(urlField.getText());
      this.targetUrl = RepositoryUrl.fromUrl(newUrl);
    } catch (SVNException e) {
      this.targetUrl = null;
    }

    super.cancel2();
  }

  public RepositoryUrl getTargetUrl() {
    return targetUrl;
  }

  private Menu createHistoryMenu(@NotNull Shell parentShell) {
    // Targets recorded from the current URL come first, then a separator, then the other recorded
    // targets not already listed. Example with pairs, newest first, A→B, C→E, C→A and current URL
    // A: urls is [B]; otherUrls starts as [B, E, A], loses A, then loses B, leaving [E]; the menu
    // shows B, a separator, then E.
    List urls = history.targetsFrom(currentUrl);
    List otherUrls = history.allTargetsExcept(currentUrl);
    otherUrls.removeAll(urls);
    // With both lists empty, no menu is built and null is returned.
    if (urls.isEmpty() && otherUrls.isEmpty()) {
      return null;
    }

    MenuBuilder menuBuilder = new MenuBuilder(false, parentShell);
    for (Iterator iterator = urls.iterator(); iterator.hasNext();) {
      RepositoryUrl url = (RepositoryUrl) iterator.next();
      menuBuilder.add(new HistoryUrlAction(this, url));
    }
    menuBuilder.addSeparator();
    for (Iterator iterator = otherUrls.iterator(); iterator.hasNext();) {
      RepositoryUrl url = (RepositoryUrl) iterator.next();
      menuBuilder.add(new HistoryUrlAction(this, url));
    }
    return menuBuilder.getMenu();
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
