/*
 * Keeps a most-recently-used list of property name and value pairs, capped at MAX_SIZE, and
 * persists it through the settings visitor under the key propertiesHistory. createRegistry maps
 * the stored class names to their creators so that saved entries can be read back. getHistory
 * turns the entries into a read-only list of SvnProperty objects with encoded values.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PropertiesHistoryStore implements Visitor
{
	public static DefaultRegistry createRegistry()
	{
		final DefaultRegistry result = new DefaultRegistry();
		result.registerClassCreator( "PropertiesHistory", PropertiesHistoryStore.class, new PropertiesHistoryFactory() );
		result.registerClassCreator( "PropertyHistory", PropertyHistoryEntry.class, new DefaultFetchProvider() );
		return result;
	}


	private static final int MAX_SIZE = 20;

	private final List<PropertyHistoryEntry> entries = new ArrayList<PropertyHistoryEntry>();

	public List<SvnProperty> getHistory()
	{
		final List<SvnProperty> result = new ArrayList<SvnProperty>();
		for ( final PropertyHistoryEntry entry : entries )
		{
			result.add( SvnProperty.create( entry.getName(), SvnProperty.encode( entry.getValue() ), false ) );
		}
		return Collections.<SvnProperty>unmodifiableList( result );
	}

	public void add( @NotNull SvnProperty property )
	{
		final PropertyHistoryEntry historyEntry = PropertyHistoryEntry.create( property.getName(), Diagnostics.checkNotNull( property.getValue() ) );

		// the most recent entry goes first, the oldest ones are dropped beyond MAX_SIZE
		if ( entries.contains( historyEntry ) )
		{
			// Removing an equal entry first keeps each pair at most once; re-adding a pair stored
			// at position 5 moves it to position 0.
			entries.remove( historyEntry );
		}
		entries.add( 0, historyEntry );

		// With MAX_SIZE at 20, adding a new pair to a full list gives 21 entries, and the last and
		// oldest entry is removed.
		while ( entries.size() > MAX_SIZE )
		{
			entries.remove( entries.size() - 1 );
		}
	}

	public void visit( @NotNull WritableSettings writableSettings )
	{
		writableSettings.setNodeCollection( "propertiesHistory", entries );
	}

	public void visit( @NotNull ReadableSettings readableSettings )
	{
		readableSettings.getObjectCollection( "propertiesHistory", entries );
	}
}
