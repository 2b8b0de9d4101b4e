/*
 * Delayed action that, when executed, wraps itself in an OwnerRunnable and schedules it on the
 * owner's fetch scheduler, keeping the request, callback and dialog host in package-visible
 * fields.
 */
package talvatra;

class RemoteRefreshTask extends DelayedAction
{
	final ProxyAuthProvider request;
	final UpdateCallback queue;
	final DialogHost log;

	final UpdateManager owner;

	RemoteRefreshTask( UpdateManager owner, boolean autoUpdate, ProxyAuthProvider request, UpdateCallback queue, DialogHost log )
	{
		super( autoUpdate );

		this.owner = owner;

		this.request = request;
		this.queue = queue;
		this.log = log;
	}

	@Override
	protected void execute()
	{
		owner.fetchScheduler.schedule( new OwnerRunnable( this ) );
	}
}
