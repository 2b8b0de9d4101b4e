/*
 * Notice for expired free updates. It writes the expiry text to the style sink and returns a
 * single action labelled from the "free-updates-expired" text, with a purchase label built with
 * true.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;
import com.miratra.app.gui.TextResources;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;

class FreeUpdatesExpiredNotice extends ActionDescriptor {

	final TextResources strings;

	FreeUpdatesExpiredNotice(TalvaTraLauncher path, final String title, final String id, final String topicId,
			final NoticeSeverity context, final Subscription dialog,
			final boolean enabled,
			final TextResources strings) {
		super(title, id, topicId, context, dialog, enabled);
		this.strings = strings;
	}

	@Override
	public List listItems(@NotNull final StyleSink sink) {
		sink.append(LicenseMessages.getFreeUpdatesExpiredText());
		return Collections.singletonList(new NoticeAction(
			strings.getText("free-updates-expired", null),
			RegistrationTexts.purchaseLabel(true)));
	}

	@Override
	public void validate(@NotNull final String content) {
		// The content string is not checked; it is handed to the browser to open, as in the other
		// notices.
		Browser.open(content);
	}
}
