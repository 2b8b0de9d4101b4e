/*
 * Beta-expiry notice registered by AppBootstrap.reportBetaExpiration; its body asks the user to
 * download a new build.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

class BetaExpiredNotice extends ActionDescriptor {
	final AppBootstrap bootstrap;

	BetaExpiredNotice( AppBootstrap bootstrap, String key, String group, String description, NoticeSeverity severity, Subscription subscription, boolean allowsMute ) {
		super( key, group, description, severity, subscription, allowsMute );
		this.bootstrap = bootstrap;
	}

	@Override
	@NotNull
	public List listItems( @NotNull StyleSink sink ) {
		sink.append( "Please download a new build to continue using " + AppInfo.getName() + " after that date." );
		// Returns no NoticeAction items, unlike SupportExpiredNotice.
		return Collections.emptyList();
	}
}
