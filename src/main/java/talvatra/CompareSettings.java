/*
 * Holds compare preferences: an ignore-binary-MIME-type flag, a selection limit that defaults to
 * 20, and a diff options model. The first two are persisted through visitor-style writes and
 * reads, each done after the base class handles its own state.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CompareSettings extends AbstractCompareSettings
{
	private boolean ignoreBinaryMimeType;
	/**
	 * There is no setter, so this value changes only when a stored value is read.
	 */
	private int maxSelection=20;
	private final DiffOptionsModel diffOptions=DiffOptionsFactory.create(CompareOptions.DEFAULT);

	/**
	 * Registers the class under the name "CompareSettings" with a factory that makes new
	 * instances, then adds the base class's names.
	 */
	public static SettingsTypeRegistry createDescriptor()
	{
		final DefaultRegistry descriptor=new DefaultRegistry();
		descriptor.registerClassCreator("CompareSettings", CompareSettings.class, new CompareSettingsFactory());
		registerNames(descriptor);
		return descriptor;
	}

	public boolean isIgnoreBinaryMimeType()
	{
		return ignoreBinaryMimeType;
	}

	public void setIgnoreBinaryMimeType(final boolean ignoreBinaryMimeType)
	{
		this.ignoreBinaryMimeType=ignoreBinaryMimeType;
	}

	@NotNull
	public DiffOptionsModel getDiffOptions()
	{
		return diffOptions;
	}

	public int getMaxSelection()
	{
		return maxSelection;
	}

	@Override
    public void visit(@NotNull final WritableSettings stateWriter)
	{
		super.visit(stateWriter);
		// The key spelling "ignoreBinaryMIMEType" differs from the field name and has to match
		// the reading visit.
		stateWriter.setBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
		stateWriter.setInteger("maxSelection", maxSelection);
	}

	@Override
    public void visit(@NotNull final ReadableSettings stateReader) throws SettingsException
	{
		super.visit(stateReader);
		// Each read passes the current value as the fallback, so a missing key leaves the field's
		// default in place.
		ignoreBinaryMimeType=stateReader.getBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
		maxSelection=stateReader.getInteger("maxSelection", maxSelection);
	}
}
