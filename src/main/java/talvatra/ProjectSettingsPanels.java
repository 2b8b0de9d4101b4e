/*
 * Owns the settings page panels, adds them to a page tree, and moves values between them and a
 * ProjectSettings. In the tree, the encoding, scan options and commit options panels sit at the
 * top. The commit options node is the parent of six panels, and the line ending panel sits under
 * the transaction options node. loadSettings and saveSettings visit the panels in the same order.
 * The first panel uses the text file settings, the second the refresh settings, and the rest the
 * working-copy settings of the action settings.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

final class ProjectSettingsPanels
{
  private final EncodingSettingsPanel generalPanel = new EncodingSettingsPanel();
  private final ScanOptionsPanel ignoresPanel = new ScanOptionsPanel();
  private final CommitOptionsPanel eolPanel;
  private final EditorOptionsPanel keywordsPanel;
  private final WatchedPathsPanel lockPanel;
  private final TransactionOptionsPanel binaryPanel;
  private final LineEndingPanel mimeTypesPanel;
  private final BranchTagPanel conflictsPanel;
  private final RepositoryFlagsPanel scanPanel;
  private final IgnorePatternsPanel tagPanel;

  public ProjectSettingsPanels( Environment environment )
  {
    eolPanel = new CommitOptionsPanel( environment );
    keywordsPanel = new EditorOptionsPanel();
    lockPanel = new WatchedPathsPanel();
    binaryPanel = new TransactionOptionsPanel();
    mimeTypesPanel = new LineEndingPanel( environment );
    conflictsPanel = new BranchTagPanel();
    scanPanel = new RepositoryFlagsPanel();
    tagPanel = new IgnorePatternsPanel();
  }

  /**
   * addNode returns the node it created, and later calls use that node as a parent. Passing null
   * gives the first three panels no parent, which makes the tree three levels deep under
   * binaryNode.
   */
  public void buildPanels( BoundTreePage page, Composite shell )
  {
    page.addNode( generalPanel, null, shell );
    page.addNode( ignoresPanel, null, shell );
    SettingsPageNode eolNode = page.addNode( eolPanel, null, shell );

    page.addNode( keywordsPanel, eolNode, shell );
    page.addNode( lockPanel, eolNode, shell );
    SettingsPageNode binaryNode = page.addNode( binaryPanel, eolNode, shell );
    page.addNode( mimeTypesPanel, binaryNode, shell );
    page.addNode( conflictsPanel, eolNode, shell );
    page.addNode( scanPanel, eolNode, shell );
    page.addNode( tagPanel, eolNode, shell );
  }

  /**
   * The getters create missing groups, so loading from a new ProjectSettings fills the panels from
   * newly created groups.
   */
  public void loadSettings( ProjectSettings settings )
  {
    generalPanel.loadSettings( settings.getTextFileSettings() );
    ignoresPanel.applyOptions( settings.getActionSettings().getRefreshSettings() );
    eolPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
    keywordsPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
    lockPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
    binaryPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
    mimeTypesPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
    conflictsPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
    scanPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
    tagPanel.loadSettings( settings.getActionSettings().getWorkingCopySettings() );
  }

  /**
   * Panels write one after another. If one throws InvalidFieldException, the panels before it have
   * already written into the settings and those after it have not.
   */
  public void saveSettings( ProjectSettings settings ) throws InvalidFieldException
  {
    generalPanel.saveSettings( settings.getTextFileSettings() );
    ignoresPanel.readOptions( settings.getActionSettings().getRefreshSettings() );
    eolPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
    keywordsPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
    lockPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
    binaryPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
    mimeTypesPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
    conflictsPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
    scanPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
    tagPanel.saveSettings( settings.getActionSettings().getWorkingCopySettings() );
  }
}
