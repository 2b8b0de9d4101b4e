/*
 * Produces author names, one-line labels and styled detail text for blame revisions and lines.
 */
package talvatra;

import com.miratra.app.gui.StyleSink;

public interface RevisionLabeler {

    public String getAuthor(BlameRevision revision);

    public String formatLabel(BlameRevision revision);

    public void writeDetails(BlameLine info, StyleSink styler);
}
