/*
 * Whenever the compare dialog's grid reports an update, shows the grid's selected row in the
 * dialog's diff view.
 */
package talvatra;

class CompareSelectionListener implements ViewRefreshListener {

  final PropertiesCompareDialog dialog;

  CompareSelectionListener(PropertiesCompareDialog dialog) {
    this.dialog = dialog;
  }

  public void refresh() {
    FileContent file = (FileContent) dialog.grid.getSelectedElement();
    dialog.tableHelper.showDiff(file);
  }

}
