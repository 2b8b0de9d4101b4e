/*
 * Turns a blame revision into text in two forms: a one-line label for a combo box entry, and a
 * styled details block written to a StyleSink. Both forms name the revision through
 * authorOrEarlier. That method gives "Earlier" for a null or merged revision and otherwise uses
 * the subclass's getAuthor. The date format and the showAuthorFirst flag are fixed at
 * construction.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

import com.miratra.app.gui.StyleSink;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractRevisionLabeler implements RevisionLabeler {

	/**
	 * Character limit for the message part of a label, read from a prefixed system property with
	 * bounds 10 and 10 000 and a default of 250.
	 */
	private static final int maxMessageListLength = SystemProperties.getPrefixedInt("annotate.maxComboboxMessageLength", 10, 10_000, 250);

	private final DateFormat dateFormat;
	private final boolean showAuthorFirst;

	public AbstractRevisionLabeler(@NotNull DateFormat dateFormat, boolean showAuthorFirst) {
		this.dateFormat = dateFormat;
		this.showAuthorFirst = showAuthorFirst;
	}

	@Override
	public String formatLabel(@NotNull BlameRevision revision) {
		StringBuilder buff = new StringBuilder();

		// With showAuthorFirst false the name comes before the date, otherwise after it; each part
		// that is present ends with " - ".
		if (!showAuthorFirst) {
			buff.append(authorOrEarlier(revision));
			buff.append(" - ");
		}

		Date date = revision.getDate();
		if (date != null) {
			buff.append(dateFormat.format(date));
			buff.append(" - ");
		}

		if (showAuthorFirst) {
			buff.append(authorOrEarlier(revision));
			buff.append(" - ");
		}

		String author = revision.getAuthor();
		if (author != null) {
			buff.append(author);
			buff.append(" - ");
		}

		String message = revision.getMessage();
		if (message != null) {
			// Marks where the message starts, so the control-character scan below touches only the
			// message and not the parts before it.
			int i = buff.length();

			// cut the message if too long
			if (message.length() > maxMessageListLength) {
				// With the default limit, a 300-character message keeps its first 250 characters
				// followed by "...".
				buff.append(message, 0, maxMessageListLength);
				buff.append("...");
			} else {
				buff.append(message);
			}
			// replace all control characters by blanks to ensure a single line for the combo box entry
			for (; i < buff.length(); i++) {
				// Swapping one character for one blank keeps the length the same, so the index
				// walk stays aligned.
				if (buff.charAt(i) < ' ') {
					buff.replace(i, i + 1, " ");
				}
			}
		} else {
			buff.append("---");
		}
		buff.append(")");

		return buff.toString();
	}

	@Override
	public void writeDetails(BlameLine info, StyleSink styler) {
		BlameRevision revision = info.getRevision();
		// Without a revision, nothing is written.
		if (revision == null) {
			return;
		}
		styler.setBold(true);
		styler.append(authorOrEarlier(revision));
		styler.setBold(false);

		Date date = revision.getDate();
		if (date != null) {
			styler.append(" - ");
			String dateString = dateFormat.format(date);
			styler.append(dateString);
		}
		String author = revision.getAuthor();
		if (author != null) {
			styler.append(" - ");
			styler.append(author);
		}
		styler.append("\n\n");

		BlameRevision previousRevision = info.getPreviousRevision();
		if (previousRevision != null) {
			styler.append("(merged through ");
			styler.setBold(true);
			styler.append(authorOrEarlier(previousRevision));
			styler.setBold(false);

			date = previousRevision.getDate();
			if (date != null) {
				styler.append(" - ");
				styler.append(dateFormat.format(date));
			}
			author = previousRevision.getAuthor();
			if (author != null) {
				styler.append(" - ");
				styler.append(author);
			}
			styler.append(")");
			styler.append("\n\n");
		}

		BlameEntry entry = info.getEntry();
		// Only a visited entry that has a predecessor adds the note about the older line it
		// replaces.
		if (entry != null && entry.isVisited()) {
			entry = entry.getPrevious();
			if (entry != null) {
				styler.append("Line replaces an older line at " + authorOrEarlier(entry.getRevision()) + ".");
				styler.append("\n\n");
			}
		}

		String message = TextUtil.trimToNull(revision.getMessage());
		if (message != null) {
			styler.append(message);
		}
	}

	private String authorOrEarlier(BlameRevision revision) {
	    if (revision == null || revision.isMerged()) {
            return "Earlier";
        } else {
            return getAuthor(revision);
        }
	}
}
