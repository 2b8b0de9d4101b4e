/*
 * Notice for a support period ending within 28 days, as registered by AppBootstrap. It writes no
 * body text of its own and only overrides accept, visiting with true.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SupportExpiringNotice extends ActionDescriptor {
	final AppBootstrap bootstrap;

	SupportExpiringNotice( AppBootstrap bootstrap, String key, String group, String description, NoticeSeverity severity, Subscription subscription, boolean allowsMute ) {
		super( key, group, description, severity, subscription, allowsMute );
		this.bootstrap = bootstrap;
	}

	@Override
	public void accept( @NotNull ActionVisitor visitor ) {
		visitor.visit( this, true );
	}
}
