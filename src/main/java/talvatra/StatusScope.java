/*
 * Fixed set of three status scopes, each with a stored id and a display description. The private
 * constructor makes the constants the only instances, so comparing scopes by identity works. write
 * stores a scope's id and read maps it back to the matching constant.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public final class StatusScope implements com.miratra.app.gui.Named
{
	public static final StatusScope ROOT = new StatusScope( "root", "Always root directory" );
	public static final StatusScope SELECTED_RECURSIVE = new StatusScope( "selected-recursive", "Selected directory recursively" );
	public static final StatusScope SELECTED_VIEW = new StatusScope( "selected-view", "Selected directory (recursively if set for view)" );

	public static void write( WritableSettings writableSettings, String key, @Nullable StatusScope newState )
	{
		// A null scope is written as a null id.
		writableSettings.setString( key, newState != null ? newState.id : null );
	}

	public static StatusScope read( ReadableSettings readableSettings, String key, StatusScope defaultValue )
	{
		final String storedValue = readableSettings.getString( key, ( String ) null );

		if ( storedValue == null )
		{
			return defaultValue;
		}
		else if ( ROOT.id.equals( storedValue ) )
		{
			return ROOT;
		}
		else if ( SELECTED_RECURSIVE.id.equals( storedValue ) )
		{
			return SELECTED_RECURSIVE;
		}
		else if ( SELECTED_VIEW.id.equals( storedValue ) )
		{
			return SELECTED_VIEW;
		}
		else
		{
			// Any id other than the three, such as one in a different case, throws
			// AssertionFailure instead of falling back to the default.
			throw new AssertionFailure( storedValue );
		}
	}


	private final String id;
	private final String description;

	private StatusScope( String id, String description )
	{
		this.id = id;
		this.description = description;
	}

	@Override
	public String toString()
	{
		return id;
	}

	/**
	 * getValue gives the description for display, while toString gives the id.
	 */
	public String getValue()
	{
		return description;
	}
}
