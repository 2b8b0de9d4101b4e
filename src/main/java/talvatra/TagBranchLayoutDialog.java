/*
 * Shows a dialog for editing a TagBranchLayout. The user picks a project root from the chain of
 * URLs between a top URL and a bottom URL, chooses whether to use a layout at all, and fills in
 * the trunk, branches and tags fields. The constructor builds the root chain, and createContent
 * builds and binds the controls inside the binding session that createContents holds open.
 * validate checks the edited field against the chosen root, and cancel2 writes the values back
 * into the layout and records the make-default button. The branch and tag fields take
 * comma-separated patterns with '*' and '?' wildcards.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.SwtThreads;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;

public final class TagBranchLayoutDialog extends ExtendedDialog
    implements DialogListener2
{
  private final TagBranchLayout layout;

  /**
   * Candidate roots from topUrl down to bottomUrl, outermost first, kept in an unmodifiable list.
   */
  private final List pathChain;

  /**
   * When set, the "do not use" choice is disabled and the use-layout choice is preselected.
   */
  private final boolean useDefault;

  /**
   * Source of prefilled values when the edited layout is incomplete.
   */
  @Nullable
  private final TagBranchLayout defaultLayout;

  /**
   * Non-null only while createContents runs super.createContents.
   */
  private BindingContext session;

  private RootPathChooser rootChooser;

  private CheckBoxField2 useLayoutCheckbox;

  private CheckBoxField2 disableCheckbox;

  private SingleLineTextField trunkInput;

  private PathInputController trunkPathField;

  private SingleLineTextField branchesField;

  private SingleLineTextField tagsField;

  private Button defaultButton;

  /**
   * Make-default state, copied from defaultButton in cancel2 and read by isDefaultSelected.
   */
  private boolean defaultSelected;

  public TagBranchLayoutDialog(TagBranchLayout layout, RepositoryUrl topUrl, RepositoryUrl bottomUrl, boolean useDefault, @Nullable TagBranchLayout defaultLayout, @NotNull DialogHost host)
  {
    // dialog style flags
    super(268437616, TagBranchLayoutStrings.getConfigureHelpTitle(), TagBranchLayoutStrings.getConfigureDescription(), host);
    this.layout = layout;
    this.useDefault = useDefault;
    this.defaultLayout = defaultLayout;
    this.initialize();
    this.setTitle(TagBranchLayoutStrings.getConfigureTitle());

    // The layout's root must be an ancestor of bottomUrl.
    Diagnostics.check(layout.getRoot().isAncestorOf(bottomUrl));

    List chain = new ArrayList();
    RepositoryUrl current = bottomUrl;
    // Walks up by getParent from bottomUrl until it reaches topUrl, so topUrl must lie on that
    // path; a null parent goes to Diagnostics.checkNotNull. Example: bottom /r/a/b with top /r
    // collects /r/a/b, /r/a and then /r, and reversing the list gives /r, /r/a, /r/a/b.
    while (!current.equals(topUrl))
    {
      chain.add(current);
      current = Diagnostics.checkNotNull(current.getParent());
    }
    chain.add(topUrl);
    Collections.reverse(chain);
    pathChain = Collections.unmodifiableList(chain);
  }

  public void validate(@NotNull AbstractEditor source) throws DialogException
  {
    // When "do not use" is chosen, the fields are not checked.
    if (!useLayoutCheckbox.isChecked())
    {
      return;
    }

    RepositoryUrl root = (RepositoryUrl) rootChooser.getValue();
    // Only the field that raised the event is checked, against the root currently chosen.
    if (source == trunkInput)
      TagBranchLayoutDialog.readTrunk(trunkPathField, root);
    else if (source == branchesField)
      TagBranchLayoutDialog.parsePatterns(branchesField, root);
    else if (source == tagsField)
      TagBranchLayoutDialog.parsePatterns(tagsField, root);
  }

  /**
   * Builds the root chooser, the two radio choices, the three fields and two hints, sets their
   * initial values, then binds each control to session.
   */
  @Override
  @NotNull
  public Control createContent(@NotNull Composite parent)
  {
    Composite panel = Composites.getParent(parent);
    Composite composite = Composites.getParent(panel);

    rootChooser = new RootPathChooser(this, TagBranchLayoutStrings.getProjectRootLabel(), composite);

    GridBuilder.layoutPanelWithSpacing(rootChooser.getPanel());

    RadioGroup radioGroup = new RadioGroup();
    useLayoutCheckbox = new CheckBoxField2(TagBranchLayoutStrings.getUseLayoutLabel(), radioGroup, panel);
    disableCheckbox = new CheckBoxField2(TagBranchLayoutStrings.getDoNotUseLayoutLabel(), radioGroup, panel);

    trunkInput = SingleLineTextField.createSingleLine(TagBranchLayoutStrings.getTrunkLabel(), panel);
    trunkPathField = new PathInputController(trunkInput);
    branchesField = SingleLineTextField.createSingleLine(TagBranchLayoutStrings.getBranchesLabel(), panel);
    branchesField.setVisibleWidth(15);
    tagsField = SingleLineTextField.createSingleLine(TagBranchLayoutStrings.getTagsLabel(), panel);
    tagsField.setVisibleWidth(15);
    Control label1 = Labels.createLabel(TagBranchLayoutStrings.getTrunkHint(), SwtThreads.getResources().getHintFont(), 500, panel);
    Control label2 = Labels.createLabel(TagBranchLayoutStrings.getWildcardHint(), SwtThreads.getResources().getHintFont(), 500, panel);

    LayoutHelper.arrange(
      useLayoutCheckbox,
      LayoutHelper.wrapField(trunkInput),
      LayoutHelper.wrapField(branchesField),
      LayoutHelper.wrapField(tagsField),
      LayoutHelper.wrapLabel(label1),
      LayoutHelper.wrapLabel(label2));


    bindListeners(getFormContext());

    // An incomplete layout starts on "do not use" unless useDefault forces the layout choice.
    if (!layout.hasLayout() && !useDefault)
    {
      disableCheckbox.select();
    }
    else
    {
      useLayoutCheckbox.select();
    }
    // Disabling "do not use" under useDefault keeps the user on the layout choice.
    disableCheckbox.setEnabled(!useDefault);


    RepositoryUrl root = layout.getRoot();
    rootChooser.setChain(pathChain);
    rootChooser.setValue(root);
    // An incomplete layout is prefilled from the default layout when one exists; otherwise the
    // fields show the layout's own, possibly empty, values.
    if (!layout.hasLayout() && defaultLayout != null)
    {
      trunkPathField.setPath(defaultLayout.getTrunkPath());
      branchesField.setText(TagBranchLayoutDialog.joinPaths(defaultLayout.getBranchPathPatterns()));
      tagsField.setText(TagBranchLayoutDialog.joinPaths(defaultLayout.getTagPathPatterns()));
    }
    else
    {
      trunkPathField.setPath(layout.getTrunkPath());
      branchesField.setText(TagBranchLayoutDialog.joinPaths(layout.getBranchPathPatterns()));
      tagsField.setText(TagBranchLayoutDialog.joinPaths(layout.getTagPathPatterns()));
    }

    // Binding uses session, so this must run inside createContents.
    rootChooser.bind(session);
    useLayoutCheckbox.bind(session);
    trunkInput.bind(session);
    branchesField.bind(session);
    tagsField.bind(session);
    disableCheckbox.bind(session);

    // Four columns and fifteen rows, made of eight fixed rows separated by seven gaps; each
    // control below goes on an even row.
    GridBuilder gridBuilder = new GridBuilder(panel);
    gridBuilder.addDefaultColumnFlexible();
    gridBuilder.addColumnFixed();
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnResizable();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();

    gridBuilder.placeControl(composite, 0, 0, 1, 4);
    gridBuilder.placeControl(disableCheckbox.getControl(), 2, 0, 1, 4);
    gridBuilder.placeControl(useLayoutCheckbox.getControl(), 4, 0, 1, 4);
    gridBuilder.placeControl(label1, 6, 1, 1, 3);
    gridBuilder.placePanel(trunkInput, 8, 1);
    gridBuilder.placeControl(label2, 10, 1, 1, 3);
    gridBuilder.placePanel(branchesField, 12, 1);
    gridBuilder.placePanel(tagsField, 14, 1);

    return panel;
  }

  @Override
  protected void createContents(@NotNull Shell shell)
  {
    // createContent and addControls use session, so they only work while super.createContents
    // runs; the session is released and cleared afterwards.
    session = BindingContext.create();
    super.createContents(shell);
    session.release();
    session = null;
  }

  @Override
  protected void addControls(@NotNull ButtonBar buttonBar)
  {
    defaultButton = buttonBar.addButton(TagBranchLayoutStrings.getMakeDefaultLabel());
    // Registered with session, so the button can only be added inside createContents.
    session.register(defaultButton);

    super.addControls(buttonBar);
  }

  @Override
  protected void cancel2()
  {
    // Stored for isDefaultSelected, which LayoutConfigureCallback checks on the primary choice.
    defaultSelected = defaultButton.getSelection();

    RepositoryUrl root = (RepositoryUrl) rootChooser.getValue();
    // The root is written even when "do not use" is chosen.
    layout.setRoot(root);

    if (useLayoutCheckbox.isChecked())
      try
      {
        RepoPath trunkPath = TagBranchLayoutDialog.readTrunk(trunkPathField, root);
        layout.setTrunkPath(trunkPath);
        layout.setBranchPathPatterns(TagBranchLayoutDialog.parsePatterns(branchesField, root));
        layout.setTagPathPatterns(TagBranchLayoutDialog.parsePatterns(tagsField, root));
      }
      catch (DialogException e)
      {
        // A parsing failure here surfaces as an AssertionFailure, not as a dialog message.
        throw new AssertionFailure(e);
      }
    else
    {
      // Clearing all three makes the layout incomplete, so hasLayout becomes false and getMatcher
      // returns null.
      layout.setTrunkPath((RepoPath) null);
      layout.setBranchPathPatterns(Collections.emptyList());
      layout.setTagPathPatterns(Collections.emptyList());
    }

    super.cancel2();
  }

  public boolean isDefaultSelected()
  {
    return defaultSelected;
  }

  private void bindListeners(BindingRegistry bindings)
  {
    // Each control reports to this dialog, which checks the edits in validate.
    bindings.register(useLayoutCheckbox, this);
    bindings.register(disableCheckbox, this);
    bindings.register(trunkInput, this);
    bindings.register(branchesField, this);
    bindings.register(tagsField, this);
  }


  private static RepoPath readTrunk(PathInputController trunkField, RepositoryUrl root) throws DialogException
  {
    RepoPath trunkPath;

    try
    {
      trunkPath = trunkField.getValidatedPath(false);
    }
    catch (InvalidFieldException e)
    {
      // Any invalid trunk input gets the same fixed message.
      throw new DialogException("Please enter a valid trunk directory");
    }

    try
    {
      // The trunk must also be a valid path under the chosen root; the SVNException message
      // becomes the dialog error.
      root.validatePath(trunkPath);
    }
    catch (SVNException e)
    {
      throw new DialogException(e.getMessage());
    }


    return trunkPath;
  }

  private static String joinPaths(List list)
  {
    StringBuilder sb = new StringBuilder();
    for (Iterator it = list.iterator(); it.hasNext(); )
    {
      RepoPath path = (RepoPath) it.next();
      // Joins the relative paths with ", " between them, the separator that parsePatterns splits
      // on and then trims.
      sb.append(path.getRelativePath());
      if (it.hasNext())
        sb.append(", ");
    }

    return sb.toString();
  }

  private static List parsePatterns(AbstractTextField field, RepositoryUrl root) throws DialogException
  {
    String text = field.getText();
    // A null text is rejected with an error that names the field label.
    if (text == null)
      throw new DialogException("Please enter a path for " + field.getLabelText() + ".");

    List patterns = new ArrayList();
    List parts = TextUtil.split(text, ",", false);
    for (Iterator iterator = parts.iterator(); iterator.hasNext(); )
    {
      String input = (String) iterator.next();
      input = input.trim();
      if (!RepoPath.isValid(input))
        throw new DialogException("'" + text + "' is no valid path pattern.");

      try
      {
        root.validatePath(RepoPath.of(input.replace('*', 'x').replace('?', 'x')));
      }
      catch (SVNException e)
      {
        // Error messages quote the whole field text, not the single part that failed.
        throw new DialogException("'" + text + "' is no valid pattern for an URL.");
      }

      patterns.add(RepoPath.of(input));
    }

    // Patterns keep the order in which they were typed.
    return patterns;
  }
}
