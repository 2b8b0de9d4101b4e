/*
 * Reminder notice for demo licenses that offers one action. listItems rejects a null style sink
 * and sets on it a style chosen from the enterprise flag and from whether the opener's settings
 * are available. It then returns a single NoticeAction built from the "demo" setting and the
 * settings name.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.StyleSink;

class DemoReminderNotice extends ActionDescriptor
{
	final boolean enterprise;
	final StartupProjectOpener owner;

	DemoReminderNotice( StartupProjectOpener owner, String id, String title, String message, NoticeSeverity type, Subscription target, boolean closable, boolean enterprise ) {
		super( id, title, message, type, target, closable );
		this.owner = owner;
		this.enterprise = enterprise;
	}

	@Override
	public List<NoticeAction> listItems( @NotNull final StyleSink htmlStyleSetter )
	{
		if( htmlStyleSetter == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		htmlStyleSetter.setStyle( ReminderMessages.styleFor( this.enterprise, this.owner.settings.isAvailable() ) );
		return Collections.singletonList( new NoticeAction( this.owner.settings.getSetting( "demo", null ), this.owner.settings.getSettingsName() ) );
	}
}
