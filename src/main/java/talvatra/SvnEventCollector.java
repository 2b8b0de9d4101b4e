package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.wc.SVNEvent;

public class SvnEventCollector implements SvnEventProgressListener {
    /**
     * Maps each event's location to the event. Events without a status are skipped, and a later
     * event for the same path replaces an earlier one.
     */
    public static Map indexByPath(StatusResolver statusResolver, List events) {
        Map locations = new HashMap();
        for (Iterator i = events.iterator(); i.hasNext();) {
            SVNEvent event = (SVNEvent)i.next();
            ChangePath changePath = statusResolver.findStatusOrNull(event.getFile(), event.getNodeKind());
            if (changePath == null)
                continue;
            locations.put(changePath.getLocation(), event);
        }
        return locations;
    }
    
    private final List events = new ArrayList();

    public void onProgress(SVNEvent svnEvent, double value) {
        // Events without a file are not recorded.
        if (svnEvent.getFile() == null)
            return;
        events.add(svnEvent);
    }

    public void onComplete() {
    }

    public List getEvents() {
        return Collections.unmodifiableList(events);
    }
}
