package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StringUtil;

/**
 * How files are compared: the settings of the first file pattern that matches a file's name, in
 * stored order, else the default settings, which compare as text.
 */
public abstract class AbstractCompareSettings implements Visitor
{
	private final List fileSettings=new ArrayList();
	/**
	 * Used for files that no pattern matches; replaced only when the stored state holds this node.
	 */
	private ExternalCompareSettings defaultSettings=ExternalCompareSettings.create(new ExternalTool(), false);

	protected static void registerNames(@NotNull final DefaultRegistry descriptor)
	{
		// Registers the tool serializer and a creator, so stored ExternalCompareSettings nodes can
		// be rebuilt by name.
		descriptor.mergeFrom(ExternalToolSerializer.create());
		descriptor.registerClassCreator("ExternalCompareSettings", ExternalCompareSettings.class, new NodeCreator()
		{
			public Visitor create()
			{
				return new ExternalCompareSettings();
			}
		});
	}

	@NotNull
	public ExternalCompareSettings getFileSettings(@NotNull final String path)
	{
		// Only the name after the last / or \ is matched, after StringUtil.normalizeCase;
		// "dir/sub\File.txt" gives File.txt. With no separator, lastIndexOf gives -1 and the whole
		// path is used.
		final String fileName=StringUtil.normalizeCase(path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'))+1));
		// The first match in list order wins, so earlier patterns take precedence.
		for (final Iterator it=fileSettings.iterator(); it.hasNext();)
		{
			final ExternalCompareSettings settings=(ExternalCompareSettings)it.next();
			if (settings.matchesFile(fileName))
			{
				return settings;
			}
		}
		return defaultSettings;
	}

	@NotNull
	public List getPatternSettings()
	{
		// Returns the live list, so changes by the caller change both matching and what is saved.
		return fileSettings;
	}

	@NotNull
	public ExternalCompareSettings getDefaultSettings()
	{
		return defaultSettings;
	}

	@NotNull
	public ExternalCompareSettings getExternalSettings(@NotNull final String path)
	{
		// These three methods all return the same as getFileSettings.
		return getFileSettings(path);
	}

	@NotNull
	public ExternalCompareSettings getComparator(@NotNull final String path)
	{
		return getFileSettings(path);
	}

	@NotNull
	public ExternalCompareSettings forPath(@NotNull final String path)
	{
		return getFileSettings(path);
	}

	public void visit(@NotNull final WritableSettings stateWriter)
	{
		stateWriter.setNodeCollection("fileCompareSettings", fileSettings);
		stateWriter.setNode("defaultCompareSettings", defaultSettings);
	}

	public void visit(@NotNull final ReadableSettings stateReader) throws SettingsException
	{
		stateReader.getObjectCollection("fileCompareSettings", fileSettings);
		// A missing node keeps the current default.
		defaultSettings=(ExternalCompareSettings)stateReader.getNode("defaultCompareSettings", defaultSettings);
	}
}
