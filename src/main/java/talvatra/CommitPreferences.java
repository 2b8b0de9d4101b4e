package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Commit preferences. Every flag defaults to true, and the remembered message count stays within
 * 10..50.
 */
public final class CommitPreferences implements Visitor
{
	private boolean showDirectoryConfigurationPage=true;
	private boolean skipChangeSetEntries=true;
	private boolean addUnversionedFiles=true;
	private boolean removeMissingFiles=true;
	private boolean detectMoves=true;
	private boolean removeRemovedParentDirectories=true;
	private boolean removeEmptyParentDirectories=true;
	private boolean remindToEnterCommitMessage=true;
	private boolean trimWhitespacesFromCommitMessage=true;
	private boolean warnForCaseChangedFiles=true;
	/**
	 * The default of 10 is the bottom of the 10..50 range that the setter and the reader keep.
	 */
	private int maxCommitMessagesToRemember=10;
	/**
	 * Null until it is set or read; getMissedCheckMode fills in the default on first use.
	 */
	private DepthMode missedCheckMode;

	public boolean isShowDirectoryConfigurationPage()
	{
		return this.showDirectoryConfigurationPage;
	}

	public void setShowDirectoryConfigurationPage(final boolean showDirectoryConfigurationPage)
	{
		this.showDirectoryConfigurationPage=showDirectoryConfigurationPage;
	}

	public boolean isSkipChangeSetEntries()
	{
		return this.skipChangeSetEntries;
	}

	public void setSkipChangeSetEntries(final boolean skipChangeSetEntries)
	{
		this.skipChangeSetEntries=skipChangeSetEntries;
	}

	public boolean isAddUnversionedFiles()
	{
		return this.addUnversionedFiles;
	}

	public void setAddUnversionedFiles(final boolean addUnversionedFiles)
	{
		this.addUnversionedFiles=addUnversionedFiles;
	}

	public boolean isRemoveMissingFiles()
	{
		return this.removeMissingFiles;
	}

	public void setRemoveMissingFiles(final boolean removeMissingFiles)
	{
		this.removeMissingFiles=removeMissingFiles;
	}

	public boolean isDetectMoves()
	{
		return this.detectMoves;
	}

	public void setDetectMoves(final boolean detectMoves)
	{
		this.detectMoves=detectMoves;
	}

	public boolean isRemoveRemovedParentDirectories()
	{
		return this.removeRemovedParentDirectories;
	}

	public void setRemoveRemovedParentDirectories(final boolean removeRemovedParentDirectories)
	{
		this.removeRemovedParentDirectories=removeRemovedParentDirectories;
	}

	public boolean isRemoveEmptyParentDirectories()
	{
		return this.removeEmptyParentDirectories;
	}

	public void setRemoveEmptyParentDirectories(final boolean removeEmptyParentDirectories)
	{
		this.removeEmptyParentDirectories=removeEmptyParentDirectories;
	}

	public boolean isRemindToEnterCommitMessage()
	{
		return this.remindToEnterCommitMessage;
	}

	public void setRemindToEnterCommitMessage(final boolean remindToEnterCommitMessage)
	{
		this.remindToEnterCommitMessage=remindToEnterCommitMessage;
	}

	public boolean isTrimWhitespacesFromCommitMessage()
	{
		return this.trimWhitespacesFromCommitMessage;
	}

	public void setTrimWhitespacesFromCommitMessage(final boolean trimWhitespacesFromCommitMessage)
	{
		this.trimWhitespacesFromCommitMessage=trimWhitespacesFromCommitMessage;
	}

	public boolean isWarnForCaseChangedFiles()
	{
		return this.warnForCaseChangedFiles;
	}

	public void setWarnForCaseChangedFiles(final boolean warnForCaseChangedFiles)
	{
		this.warnForCaseChangedFiles=warnForCaseChangedFiles;
	}

	public int getMaxCommitMessagesToRemember()
	{
		return this.maxCommitMessagesToRemember;
	}

	public void setMaxCommitMessagesToRemember(final int maxCommitMessagesToRemember)
	{
		// Out-of-range counts are clamped instead of rejected. For example, 5 is stored as 10 and
		// 80 as 50.
		this.maxCommitMessagesToRemember=MathUtil.clamp(10, maxCommitMessagesToRemember, 50);
	}

	/**
	 * @return The mode for potentially missed files and directories check before commits (not
	 *         <code>null</code>).
	 */
	public DepthMode getMissedCheckMode()
	{
		// A null mode, whether unset or read as null, falls back to directoriesUp, so callers
		// never see null.
		if (this.missedCheckMode==null)
		{
			// The default is stored in the field, so a later write saves directoriesUp rather than
			// null.
			this.missedCheckMode=DepthMode.directoriesUp;
		}

		return this.missedCheckMode;
	}

	/**
	 * Null is accepted here and reads back as directoriesUp.
	 */
	public void setMissedCheckMode(final DepthMode missedCheckMode)
	{
		this.missedCheckMode=missedCheckMode;
	}

	/**
	 * Each preference is written under a fixed key. Every key must match the one the reader uses,
	 * or the stored value is ignored on read and the current field value stays.
	 */
	public void visit(@NotNull final WritableSettings writer)
    {
		writer.setBoolean("showDirectoryConfigurationPage", this.showDirectoryConfigurationPage);
		// The stored key "skipChangeSetOrChangelistEntries" differs from the field name and must
		// stay equal to the read key.
		writer.setBoolean("skipChangeSetOrChangelistEntries", this.skipChangeSetEntries);
		writer.setBoolean("addUnversionedFiles", this.addUnversionedFiles);
		writer.setBoolean("removeMissingFiles", this.removeMissingFiles);
		writer.setBoolean("detectMoves", this.detectMoves);
		writer.setBoolean("removeRemovedParentDirectories", this.removeRemovedParentDirectories);
		writer.setBoolean("removeEmptyParentDirectories", this.removeEmptyParentDirectories);
		writer.setBoolean("remindToEnterCommitMessage", this.remindToEnterCommitMessage);
		writer.setBoolean("trimWhitespacesFromCommitMessage", this.trimWhitespacesFromCommitMessage);
		writer.setInteger("maxCommitMessagesToRemember", this.maxCommitMessagesToRemember);
		writer.setBoolean("warnForCaseChangedFiles", this.warnForCaseChangedFiles);
		// The raw field is written and may be null, unlike the getter, which supplies a default.
		SettingsHelper.setType(writer, "missedCheck", this.missedCheckMode);
    }

	/**
	 * Each read passes the current field value as its default, so a missing key keeps what the
	 * object already holds: true for a new object's flags, 10 for the count.
	 */
	public void visit(@NotNull final ReadableSettings reader) throws SettingsException
	{
		this.showDirectoryConfigurationPage=reader.getBoolean("showDirectoryConfigurationPage", this.showDirectoryConfigurationPage);
		this.skipChangeSetEntries=reader.getBoolean("skipChangeSetOrChangelistEntries", this.skipChangeSetEntries);
		this.addUnversionedFiles=reader.getBoolean("addUnversionedFiles", this.addUnversionedFiles);
		this.removeMissingFiles=reader.getBoolean("removeMissingFiles", this.removeMissingFiles);
		this.detectMoves=reader.getBoolean("detectMoves", this.detectMoves);
		this.removeRemovedParentDirectories=reader.getBoolean("removeRemovedParentDirectories", this.removeRemovedParentDirectories);
		this.removeEmptyParentDirectories=reader.getBoolean("removeEmptyParentDirectories", this.removeEmptyParentDirectories);
		this.remindToEnterCommitMessage=reader.getBoolean("remindToEnterCommitMessage", this.remindToEnterCommitMessage);
		this.trimWhitespacesFromCommitMessage=reader.getBoolean("trimWhitespacesFromCommitMessage", this.trimWhitespacesFromCommitMessage);
		// Stored counts are clamped on read as well, so a hand-edited value outside 10..50 is
		// pulled back into range.
		this.maxCommitMessagesToRemember=MathUtil.clamp(10, reader.getInteger("maxCommitMessagesToRemember", this.maxCommitMessagesToRemember), 50);
		this.warnForCaseChangedFiles=reader.getBoolean("warnForCaseChangedFiles", this.warnForCaseChangedFiles);
		// Only constants in DepthMode.values are accepted, and the current value is the fallback.
		this.missedCheckMode=(DepthMode) SettingsHelper.getType(reader, "missedCheck", this.missedCheckMode, DepthMode.values);
	}
}
