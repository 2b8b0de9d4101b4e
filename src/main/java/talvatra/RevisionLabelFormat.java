/*
 * Revision labeler for the annotate window that shows a revision by its number alone.
 */
package talvatra;

import java.text.DateFormat;

class RevisionLabelFormat extends AbstractRevisionLabeler {
    final AnnotateDialog dialog;

    RevisionLabelFormat(AnnotateDialog dialog, DateFormat dateFormat, boolean hideMerged) {
        super(dateFormat, hideMerged);
        this.dialog = dialog;
    }

    public String formatRevision(AnnotatedLine revision) {
        if (revision == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // String.valueOf on a Long: revision 1234 gives "1234", and a revision without properties,
        // whose number is null, gives "null".
        return String.valueOf(revision.getRevisionNumber());
    }

    public String getAuthor(BlameRevision item) {
        return formatRevision((AnnotatedLine)item);
    }
}
