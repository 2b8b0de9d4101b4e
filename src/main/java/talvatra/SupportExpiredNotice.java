/*
 * Notice for an ended support period. listItems writes the explanation and returns one purchase
 * action keyed by commandKey("purchase-update"). When validate receives that key, it opens the
 * browser at the provider's "notification" setting.
 */
package talvatra;

import java.util.Arrays;
import java.util.List;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

class SupportExpiredNotice extends ActionDescriptor {
	final SettingsProvider2 settings;
	/**
	 * Computed once per instance, so listItems and validate compare the same key.
	 */
	private final String notificationId = commandKey( "purchase-update" );
	final AppBootstrap bootstrap;

	SupportExpiredNotice(
			AppBootstrap bootstrap,
			String actionKey,
			String context,
			String message,
			NoticeSeverity importance,
			Subscription subscription,
			boolean canIgnore,
			SettingsProvider2 settings
	) {
		super( actionKey, context, message, importance, subscription, canIgnore );
		this.bootstrap = bootstrap;
		this.settings = settings;
	}


	@Override
	@NotNull
	public List listItems( @NotNull StyleSink sink ) {
		sink.append( "You may continue to use " + AppInfo.getName() + ", but your support period expired.\nTo renew your support (90 days or 1 year), please purchase an update license. This will also restart your free update period (1 year)." );

		return Arrays.asList( new NoticeAction[]{
				new NoticeAction( notificationId, RegistrationTexts.purchaseLabel( true ) )
		} );
	}

	@Override
	public void validate( @NotNull String commandKey ) {
		// Any other command key is ignored.
		if ( notificationId.equals( commandKey ) ) {
			Browser.open( settings.getSetting( "notification", null ) );
		}
	}

	@Override
	public void accept( @NotNull ActionVisitor visitor ) {
		// Passes true to the visitor, as SupportExpiringNotice does.
		visitor.visit( this, true );
	}
}
