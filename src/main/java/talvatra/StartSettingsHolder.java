/*
 * Holds the start-range filter settings and saves and loads them through the settings visitor
 * under the "startSettings" key.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class StartSettingsHolder implements Visitor
{
	private RevisionFilterSettings settings;

	public StartSettingsHolder()
	{
	}

	/**
	 * Creates the settings on first use and calls resetType on them. Until then, or until a read
	 * sets the field, it is null and the write visit stores null.
	 */
	public RevisionFilterSettings getSettings()
	{
		if ( settings == null )
		{
			settings = new RevisionFilterSettings();
			settings.resetType();
		}

		return settings;
	}

	public void visit( @NotNull WritableSettings writable )
	{
		if ( writable == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		else
		{
			writable.setNode( "startSettings", settings );
		}
	}

	public void visit( @NotNull ReadableSettings settings )
	{
		if ( settings == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		else
		{
			// Passes the current value along with the key, and replaces it with whatever getNode
			// returns.
			this.settings = (RevisionFilterSettings) settings.getNode( "startSettings", this.settings );
		}
	}
}
