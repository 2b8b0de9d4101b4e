/*
 * Settings node for working-copy behaviour: commit times, auto-props, merge input files, global
 * ignore patterns, end-of-line handling, locks, keyword substitution, binary patterns and conflict
 * extensions. Enum-like and list fields start null, and their getters substitute a default on
 * first read. The writer visit saves every field. The reader visit uses each current value as the
 * fallback, and derives default binary patterns from the app preferences' binary extensions when
 * no list is stored.
 */
package talvatra;

import java.util.List;

public final class WorkingCopySettings implements Visitor 
{
	/**
	 * The preferences are used only to derive default binary patterns while reading.
	 */
	private final AppPreferences preferences;
	private boolean useCommitTimes;
	private boolean useAutoPropsFromConfigFile;
	private boolean keepMergeInputFiles;
	private ExternalMode globalIgnoreOption;
	private LineList globalIgnorePatterns;
	private EolStyle eolStyle;
	private AddAction eolInconsistentAction;
	private LineEnding nativeEolStyle;
	private NeedsLockPolicy needsLock;
	private boolean keepLocksOnCommit;
	private KeywordFlags keywordSubstitution;
	private int locksAutomaticScanDelaySecs;
	private boolean useBinaryPatterns;
	private LineList binaryPatterns;
	private boolean useConflictExtensions;
	private LineList conflictExtensions;

	public WorkingCopySettings(final AppPreferences preferences) 
	{
		// useBinaryPatterns and useAutoPropsFromConfigFile start true; the other booleans start
		// false, and the scan delay starts at 0.
		this.useBinaryPatterns = true;
		if (preferences == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.preferences = preferences;
		this.useAutoPropsFromConfigFile = true;
	}

	public boolean isUseCommitTimes() 
	{
		return this.useCommitTimes;
	}

	public void setUseCommitTimes(final boolean useCommitTimes) 
	{
		this.useCommitTimes = useCommitTimes;
	}

	public boolean isUseAutoPropsFromConfigFile() 
	{
		return this.useAutoPropsFromConfigFile;
	}

	public void setUseAutoPropsFromConfigFile(final boolean useAutoPropsFromConfigFile) 
	{
		this.useAutoPropsFromConfigFile = useAutoPropsFromConfigFile;
	}

	public boolean isKeepMergeInputFiles() 
	{
		return this.keepMergeInputFiles;
	}

	public void setKeepMergeInputFiles(final boolean keepMergeInputFiles) 
	{
		this.keepMergeInputFiles = keepMergeInputFiles;
	}

	/**
	 * The default is stored in the field only once this getter runs. The writer visit reads the
	 * field directly, so before that it passes null to SettingsHelper.setType, as it does for
	 * eolStyle, eolInconsistentAction, nativeEolStyle and needsLock.
	 */
	public ExternalMode getGlobalIgnoreOption() 
	{
		if (this.globalIgnoreOption == null) {
			this.globalIgnoreOption = ExternalMode.COMMAND_LINE;
		}
		return this.globalIgnoreOption;
	}

	public void setGlobalIgnoreOption(final ExternalMode globalIgnoreOption) 
	{
		// This is the only setter here that rejects null.
		if (globalIgnoreOption == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.globalIgnoreOption = globalIgnoreOption;
	}

	public EolStyle getEolStyle() 
	{
		if (this.eolStyle == null) {
			this.eolStyle = EolStyle.NATIVE;
		}
		return this.eolStyle;
	}

	public void setEolStyle(final EolStyle eolStyle) 
	{
		this.eolStyle = eolStyle;
	}

	public AddAction getEolInconsistentAction() 
	{
		if (this.eolInconsistentAction == null) {
			this.eolInconsistentAction = AddAction.addAsIs;
		}
		return this.eolInconsistentAction;
	}

	public void setEolInconsistentAction(final AddAction eolInconsistentAction) 
	{
		this.eolInconsistentAction = eolInconsistentAction;
	}

	public LineEnding getNativeEolStyle() 
	{
		if (this.nativeEolStyle == null) {
			this.nativeEolStyle = LineEnding.PLATFORM;
		}
		return this.nativeEolStyle;
	}

	public void setNativeEolStyle(final LineEnding nativeEolStyle) 
	{
		this.nativeEolStyle = nativeEolStyle;
	}

	/**
	 * Defaults to an empty list built from empty newline-separated text.
	 */
	public LineList getGlobalIgnorePatterns() 
	{
		if (this.globalIgnorePatterns == null) 
			this.globalIgnorePatterns = new LineList("", '\n');
		return this.globalIgnorePatterns;
	}

	public void setGlobalIgnorePatterns(final LineList globalIgnorePatterns) 
	{
		this.globalIgnorePatterns = globalIgnorePatterns;
	}

	public boolean isKeepLocksOnCommit() 
	{
		return this.keepLocksOnCommit;
	}

	public void setKeepLocksOnCommit(final boolean keepLocksOnCommit) 
	{
		this.keepLocksOnCommit = keepLocksOnCommit;
	}

	public LineList getBinaryPatterns() 
	{
		// Without a stored or derived list, the fallback is the two patterns *.ai and *.pdf, one
		// per line.
		if (this.binaryPatterns == null) 
			this.binaryPatterns = new LineList("*.ai\n*.pdf", '\n');
		return this.binaryPatterns;
	}

	public void setBinaryPatterns(final LineList binaryPatterns) 
	{
		this.binaryPatterns = binaryPatterns;
	}

	public boolean isUseBinaryPatterns() 
	{
		return this.useBinaryPatterns;
	}

	public void setUseBinaryPatterns(final boolean useBinaryPatterns) 
	{
		this.useBinaryPatterns = useBinaryPatterns;
	}

	public boolean isUseConflictExtensions() 
	{
		return this.useConflictExtensions;
	}

	public void setUseConflictExtensions(final boolean useConflictExtensions) 
	{
		this.useConflictExtensions = useConflictExtensions;
	}

	public LineList getConflictExtensions() 
	{
		if (this.conflictExtensions == null) {
			this.conflictExtensions = new LineList("", '\n');
		}
		return this.conflictExtensions;
	}

	public void setConflictExtensions(final LineList conflictExtensions) 
	{
		this.conflictExtensions = conflictExtensions;
	}

	public NeedsLockPolicy getNeedsLock() 
	{
		if (this.needsLock == null) {
			this.needsLock = NeedsLockPolicy.NO_FILE;
		}
		return this.needsLock;
	}

	public void setNeedsLock(final NeedsLockPolicy needsLock) 
	{
		this.needsLock = needsLock;
	}

	public KeywordFlags getKeywordSubstitution() 
	{
		if (this.keywordSubstitution == null) {
			this.keywordSubstitution = KeywordFlags.NONE;
		}
		return this.keywordSubstitution;
	}

	public void setKeywordSubstitution(final KeywordFlags keywordSubstitution) 
	{
		this.keywordSubstitution = keywordSubstitution;
	}

	public int getLocksAutomaticScanDelaySecs() 
	{
		return this.locksAutomaticScanDelaySecs;
	}

	public void setLocksAutomaticScanDelaySecs(final int locksAutomaticScanDelaySecs) 
	{
		// No range check is applied; any int is stored and written as is.
		this.locksAutomaticScanDelaySecs = locksAutomaticScanDelaySecs;
	}

	public void visit(final WritableSettings writer) 
	{
		if (writer == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		writer.setBoolean("useCommitTimes", this.useCommitTimes);
		writer.setBoolean("useAutoPropsFromConfigFile", this.useAutoPropsFromConfigFile);
		writer.setBoolean("keepMergeInputFiles", this.keepMergeInputFiles);
		SettingsHelper.setType(writer, "globalIgnoreOption", this.globalIgnoreOption);
		// List fields are written through their getters, so a null list is saved as its default
		// text, with lines joined by newline.
		writer.setString("globalIgnorePatterns", getGlobalIgnorePatterns().toText('\n'));
		SettingsHelper.setType(writer, "eolStyle", this.eolStyle);
		SettingsHelper.setType(writer, "eolInconsistentAction", this.eolInconsistentAction);
		SettingsHelper.setType(writer, "nativeEolStyle", this.nativeEolStyle);
		SettingsHelper.setType(writer, "needsLock", this.needsLock);
		writer.setBoolean("keepLocksOnCommit", this.keepLocksOnCommit);
		writer.setString("keywordSubstitution", KeywordFlags.toKeywordString(this.keywordSubstitution));
		writer.setInteger("locksAutomaticScanDelaySecs", this.locksAutomaticScanDelaySecs);
		writer.setBoolean("useBinaryPatterns", this.useBinaryPatterns);
		// The reader visit checks this same "binaryPattern2" key to decide whether to derive
		// defaults from the preferences.
		writer.setString("binaryPattern2", getBinaryPatterns().toText('\n'));
		writer.setBoolean("useConflictExtensions", this.useConflictExtensions);
		writer.setString("conflictExtensions", getConflictExtensions().toText('\n'));
	}

	public void visit(final ReadableSettings reader) throws SettingsException 
	{
		if (reader == null) 
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.useCommitTimes = reader.getBoolean("useCommitTimes", this.useCommitTimes);
		this.useAutoPropsFromConfigFile = reader.getBoolean("useAutoPropsFromConfigFile", this.useAutoPropsFromConfigFile);
		this.keepMergeInputFiles = reader.getBoolean("keepMergeInputFiles", this.keepMergeInputFiles);
		// Enum-like fields are read through SettingsHelper.getType, with their set of allowed
		// values and the current field as the fallback.
		this.globalIgnoreOption = (ExternalMode)SettingsHelper.getType(reader, "globalIgnoreOption", this.globalIgnoreOption, ExternalMode.ALL);
		// falls back to the comma-separated "globalIgnorePattern" value
		final String commaPatterns = reader.getString("globalIgnorePattern", "");
		// A value under "globalIgnorePatterns" wins. Without it, a stored "globalIgnorePattern" of
		// "*.o,*.tmp" becomes "*.o\n*.tmp", giving two lines.
		final String string = reader.getString("globalIgnorePatterns", commaPatterns != null ? commaPatterns.replace(',', '\n') : this.globalIgnorePatterns.toText('\n'));
		// A null text leaves the field null, and the getter recreates the empty default on next
		// use.
		if (string != null) {
			this.globalIgnorePatterns = new LineList(string, '\n');
		}
		else {
			this.globalIgnorePatterns = null;
		}
		this.eolStyle = (EolStyle)SettingsHelper.getType(reader, "eolStyle", this.eolStyle, EolStyle.ALL);
		this.eolInconsistentAction = (AddAction)SettingsHelper.getType(reader, "eolInconsistentAction", this.eolInconsistentAction, AddAction.unmodifiableValues);
		this.nativeEolStyle = (LineEnding)SettingsHelper.getType(reader, "nativeEolStyle", this.nativeEolStyle, LineEnding.VALUES);
		this.needsLock = (NeedsLockPolicy)SettingsHelper.getType(reader, "needsLock", this.needsLock, NeedsLockPolicy.VALUES);
		this.keepLocksOnCommit = reader.getBoolean("keepLocksOnCommit", this.keepLocksOnCommit);
		// A missing keyword string reaches KeywordFlags.parse as null; unlike most fields, the
		// current value is not the fallback.
		this.keywordSubstitution = KeywordFlags.parse(reader.getString("keywordSubstitution", (String)null));
		this.locksAutomaticScanDelaySecs = reader.getInteger("locksAutomaticScanDelaySecs", this.locksAutomaticScanDelaySecs);
		// A null default here shows whether any binary pattern list is stored at all.
		String binaryPatternText = reader.getString("binaryPattern2", (String)null);
		if (binaryPatternText == null) {
			// default patterns are built from the binary extensions of the preferences
			final String extensions = this.preferences.getBinaryExtensions();
			if (extensions != null) {
				final StringBuilder stringBuilder = new StringBuilder();
				// Example: extensions " psd, ,zip " are trimmed and split on commas, the blank
				// item is dropped, and the result is "*.psd\n*.zip\n".
				for (final String item : (List<String>)TextUtil.split(TextUtil.trimToEmpty(extensions), ",", false)) {
					final String extension = TextUtil.trimToNull(item);
					if (extension != null) {
						stringBuilder.append("*.");
						stringBuilder.append(extension);
						stringBuilder.append('\n');
					}
				}
				binaryPatternText = stringBuilder.toString();
			}
			else {
				// Without preference extensions, the current list is used, which is the *.ai and
				// *.pdf default if none was set.
				binaryPatternText = this.getBinaryPatterns().toText('\n');
			}
		}
		// Reads the same key again, so a stored value wins and binaryPatternText is used only when the key
		// is missing.
		this.binaryPatterns = new LineList(reader.getString("binaryPattern2", binaryPatternText), '\n');
		// With no stored flag, binary patterns are on only when the stored or derived text is
		// non-empty; an empty extensions string gives "" and so false.
		this.useBinaryPatterns = reader.getBoolean("useBinaryPatterns", binaryPatternText.length() > 0);
		this.useConflictExtensions = reader.getBoolean("useConflictExtensions", this.useConflictExtensions);
		// The current list, empty by default, is the fallback text, so a missing key keeps the
		// existing extensions.
		this.conflictExtensions = new LineList(reader.getString("conflictExtensions", this.getConflictExtensions().toText('\n')), '\n');
	}
}
