/*
 * Item-list callback for the roots dialog. Its model is the dialog's roots table, and new entries
 * come from a directory chooser that delivers the chosen directory to the given sink.
 */
package talvatra;

import java.io.File;

class RootDirectoryChooserCallback implements ItemList
{
  final WorkingCopyRootsDialog dialog;

  RootDirectoryChooserCallback(WorkingCopyRootsDialog dialog)
  {
    this.dialog = dialog;
  }

  /**
   * rootsEditor is only set by the dialog's createContent, so this returns nothing usable before
   * that has run.
   */
  public ObservableList getModel() 
  {
    return dialog.rootsEditor.getModel();
  }

	public void requestEntries(EntryListPanelBase list, ObjectSink sink)
	{
		DirectoryChooser.chooseDirectory(null, "Select the root directory of the SVN working copy to add.", dialog.getOwner(), sink);
	}
	
	public void addRoot(File entry, EntryListPanelBase list, Runnable callback)
	{
		throw new UnsupportedOperationException();
	}
	
	public void runWithEntry(Object entry, EntryListPanelBase list, Runnable callback)
	{
	  addRoot((File)entry, list, callback);
	}
}
