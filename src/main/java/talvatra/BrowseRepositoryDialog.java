package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.Composites;

/**
 * Asks which repository a repository browser shows: a profile of the list, or a typed repository
 * URL. Its selection is read once the dialog was closed with the primary button.
 */
final class BrowseRepositoryDialog extends ExtendedDialog implements BrowserListPanel {
  private final RepositoryProfiles profiles;
  @Nullable
  private final RepositoryUrl initialLocation;
  private LocationModel locationField;
  private UrlRevision selection;

  BrowseRepositoryDialog(@NotNull RepositoryContext context, @Nullable RepositoryUrl location, @NotNull DialogHost host) {
    super(SWT.DIALOG_TRIM | SWT.SHEET, "Select the repository to browse", "Select a repository profile or enter the repository URL.", host);
    this.profiles = context.getTree();
    this.initialLocation = location;
    setTitle(RepositoryBrowserTexts.getTitle());
  }

  public void start(@NotNull DialogResultHandler handler) {
    open(handler);
  }

  /**
   * Null until loadOptions has run; after that it holds whatever the location field's target was
   * at that moment.
   */
  @Nullable
  public UrlRevision getSelection() {
    return selection;
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    Composite composite = Composites.create(parent);
    locationField = new LocationModel(RepositoryTexts.locationLabel(), composite, false);
    locationField.setTree(profiles);
    // The initial location may be null here.
    locationField.setLocation(initialLocation);
    locationField.applyTo(getFormContext());

    BindingContext bindingContext = BindingContext.create();
    locationField.bindListener(bindingContext);
    bindingContext.apply();
    GridBuilder.layoutPanelWithSpacing(locationField.getEditor());
    return composite;
  }

  @Override
  protected void loadOptions() {
    // Copies the field's target into selection, which is the value getSelection returns from then
    // on.
    selection = locationField.getTarget();
  }
}
