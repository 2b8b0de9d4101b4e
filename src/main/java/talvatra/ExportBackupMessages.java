/*
 * Holds the fixed user-visible texts for the export dialog, the overwrite prompts and the progress
 * status, each returned by a static method. Most return literal strings; a few build text from a
 * File with MessageFormat or string concatenation, or wrap text through Labels and UiStrings2.
 */
package talvatra;

import java.io.File;
import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;

public final class ExportBackupMessages {
  public static String exportBackupTitle() {
    return "Export Backup";
  }

  public static String directoryChooserLabel() {
    // The directory and zip choosers get a label of spaces only, so the field has no readable
    // caption.
    return "     ";
  }

  public static String directoryChooserDescription() {
    return "Select the directory to which the files should be exported.";
  }

  public static String zipFileChooserLabel() {
    return "     ";
  }

  public static String exportLabel() {
    return "Export";
  }

  public static String relativeToLabel() {
    return "Relative To";
  }

  public static String allFilesSummary() {
    return "All files and directories";
  }

  public static String filesCountSummary(final int count) {
    // MessageFormat formats the number with the default locale, so in an English locale 1234
    // becomes "1,234 files and necessary directories".
    return MessageFormat.format("{0} files and necessary directories", new Integer(count));
  }

  public static String invalidZipFileName() {
    return "Enter or choose a valid file name.";
  }

  public static String absolutePathRequired() {
    return "Please enter an absolute path.";
  }

  public static String pathIsDirectory() {
    return "The specified path indicates a directory.";
  }

  public static String fileAlreadyExists() {
    return "The specified file already exists!";
  }

  public static String invalidDirectory() {
    return "Enter or choose a valid directory.";
  }

  public static String overwriteQuestion(@NotNull final File file) {
    // In MessageFormat a doubled single quote yields one literal quote, giving "Do you want to
    // overwrite 'a.txt'?" for a file named a.txt.
    return MessageFormat.format("Do you want to overwrite ''{0}''?", file.getName());
  }

  public static String overwriteDialogMessage(@NotNull final File file) {
    return MessageFormat.format("The file ''{0}'' already exists.", file.getAbsolutePath());
  }

  public static String overwriteButton() {
    return "Overwrite";
  }

  public static String overwriteAllButton() {
    return "Overwrite All";
  }

  public static String skipButton() {
    return "Skip";
  }

  public static String skipAllButton() {
    return "Skip All";
  }

  public static String exportTitle() {
    // Shares the dialog title, so the overwrite prompt and the export dialog show the same
    // heading.
    return exportBackupTitle();
  }

  public static String zipFileRadioLabel() {
    // Labels.create applies to the radio button texts only.
    return Labels.create("Into zip-file");
  }

  public static String directoryRadioLabel() {
    return Labels.create("Into directory");
  }

  public static String overwriteConfirmation(@NotNull final File file) {
    // Plain concatenation, so the single quotes here are literal and need no doubling, unlike
    // overwriteQuestion.
    return "Do you want to overwrite '" + file.getName() + "'?";
  }

  public static String fileExistsMessage(@NotNull final File file) {
    // Names the localized Cancel button text so the user knows how to pick a different zip file.
    return "The file '" + file.getAbsolutePath() + "' already exists. Click " + UiStrings2.getCancel() + " to export to a different file.";
  }

  public static String overwriteLabel() {
    return "Overwrite";
  }

  public static String wipeDirectoryLabel() {
    return "Wipe directory before copying";
  }

  public static String directoryWipeFailed(@NotNull final File directory) {
    // Thrown as the IOException message when DirectoryExporter cannot delete the target before
    // copying.
    return "Directory " + directory.getAbsolutePath() + " could not be wiped.";
  }

  public static String searchingFilesStatus() {
    // The two status texts are set in sequence by ExportOperation, first while collecting files,
    // then while writing.
    return UiStrings2.appendSpaceEllipsis("Searching files to export");
  }

  public static String exportingStatus() {
    return UiStrings2.appendSpaceEllipsis("Exporting");
  }

  public static String includeIgnoredFilesLabel() {
    return "Include ignored files";
  }

  public static String includeIgnoredDirectoriesLabel() {
    return "Include ignored directories";
  }

	public static String exportTargetGroupLabel()
	{
		return "Export into other directory or zip-file";
	}

	public static String exportTargetHint()
	{
		return "Either provide the path of the zip file or directory to which you want to export.";
	}

	public static String exportActionTitle()
	{
		return "Export";
	}
}
