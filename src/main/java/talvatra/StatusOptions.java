/*
 * Holds the status view's option values and persists them through the settings visitor. Each
 * boolean and the sequence number fall back to their current field value when a key is absent. It
 * acts as its own StatusOptionsHolder by returning itself. The timestamp accessors read and write
 * a sequence number that is saved under a key for the last reported status cache error.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class StatusOptions implements StatusOptionsHolder, ErrorBackoff, Visitor
{
	/**
	 * Null until it is set or read; getScope turns null into ROOT.
	 */
	private StatusScope scope;
	private boolean descendIntoUnversioned = true;
	private boolean remoteStateRefreshWithLocalRefresh = true;
	private boolean remoteStateScanExternals = true;
	private boolean remoteStateScanLocks = true;
	/**
	 * Only this flag starts off; the other four booleans default to true.
	 */
	private boolean askForMasterPasswordIfRequired = false;

	/**
	 * Backs getTimestamp and setTimestamp and is saved and read back like the flags.
	 */
	private long sequenceNumber;


	public StatusOptions getOptions()
	{
		return this;
	}

	public long getTimestamp()
	{
		return sequenceNumber;
	}

	public void setTimestamp( long sequenceNumber )
	{
		this.sequenceNumber = sequenceNumber;
	}

	public StatusScope getScope()
	{
		// A null scope, for example after setScope(null), becomes ROOT on the next read, and the
		// field keeps that value afterwards.
		if ( scope == null )
		{
			scope = StatusScope.ROOT;
		}
		return scope;
	}

	public void setScope( StatusScope scope )
	{
		this.scope = scope;
	}

	public boolean isDescendIntoUnversioned()
	{
		return descendIntoUnversioned;
	}

	public void setDescendIntoUnversioned( boolean descendIntoUnversioned )
	{
		this.descendIntoUnversioned = descendIntoUnversioned;
	}

	public boolean isRemoteStateRefreshWithLocalRefresh()
	{
		return remoteStateRefreshWithLocalRefresh;
	}

	public void setRemoteStateRefreshWithLocalRefresh( boolean remoteStateRefreshWithLocalRefresh )
	{
		this.remoteStateRefreshWithLocalRefresh = remoteStateRefreshWithLocalRefresh;
	}

	public boolean isRemoteStateScanExternals()
	{
		return remoteStateScanExternals;
	}

	public void setRemoteStateScanExternals( boolean remoteStateScanExternals )
	{
		this.remoteStateScanExternals = remoteStateScanExternals;
	}

	public boolean isRemoteStateScanLocks()
	{
		return remoteStateScanLocks;
	}

	public void setRemoteStateScanLocks( boolean remoteStateScanLocks )
	{
		this.remoteStateScanLocks = remoteStateScanLocks;
	}

	public boolean isAskForMasterPasswordIfRequired()
	{
		return askForMasterPasswordIfRequired;
	}

	public void setAskForMasterPasswordIfRequired( boolean askForMasterPasswordIfRequired )
	{
		this.askForMasterPasswordIfRequired = askForMasterPasswordIfRequired;
	}

	public void visit( @NotNull WritableSettings writableSettings )
	{
		// The raw field is written instead of getScope, so a scope that was never set or read goes
		// to write as null rather than as ROOT.
		StatusScope.write( writableSettings, "type", scope );
		writableSettings.setBoolean( "descendIntoUnversioned", descendIntoUnversioned );
		writableSettings.setBoolean( "remoteStateRefreshWithLocalRefresh", remoteStateRefreshWithLocalRefresh );
		writableSettings.setBoolean( "remoteStateScanExternals", remoteStateScanExternals );
		writableSettings.setBoolean( "remoteStateScanLocks", remoteStateScanLocks );
		writableSettings.setBoolean( "askForMasterPasswordIfRequired", askForMasterPasswordIfRequired );
		writableSettings.setLong( "lastReportedStatusCacheErrorSequenceNumber", sequenceNumber );
	}

	public void visit( @NotNull ReadableSettings readableSettings ) throws SettingsException
	{
		// Unlike the flags, the scope falls back to ROOT rather than to the current field when the
		// key is missing, and an unknown stored id throws inside StatusScope.read.
		scope = StatusScope.read( readableSettings, "type", StatusScope.ROOT );
		descendIntoUnversioned = readableSettings.getBoolean( "descendIntoUnversioned", descendIntoUnversioned );
		remoteStateRefreshWithLocalRefresh = readableSettings.getBoolean( "remoteStateRefreshWithLocalRefresh", remoteStateRefreshWithLocalRefresh );
		remoteStateScanExternals = readableSettings.getBoolean( "remoteStateScanExternals", remoteStateScanExternals );
		remoteStateScanLocks = readableSettings.getBoolean( "remoteStateScanLocks", remoteStateScanLocks );
		askForMasterPasswordIfRequired = readableSettings.getBoolean( "askForMasterPasswordIfRequired", askForMasterPasswordIfRequired );
		sequenceNumber = readableSettings.getLong( "lastReportedStatusCacheErrorSequenceNumber", sequenceNumber );
	}
}
