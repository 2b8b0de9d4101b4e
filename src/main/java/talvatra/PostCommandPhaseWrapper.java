package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Runs a plug-in's post-command phase after the commit command, with the committed roots as API
 * paths.
 */
final class PostCommandPhaseWrapper implements ChangeProcessor {
    private final ICommitPostCommandPhase phase;
    private final CommitConverters converters;

    public PostCommandPhaseWrapper(ICommitPostCommandPhase phase, CommitConverters converters) {
        this.phase = phase;
        this.converters = converters;
    }

    public void process(Map results, Repository repository, ISVNEventHandler handler) {
        final Map paths = new HashMap();
        for (Iterator it = results.entrySet().iterator(); it.hasNext();) {
            final Map.Entry entry = (Map.Entry)it.next();
            // Only keys are mapped and values pass unchanged. Two keys mapping to one path keep
            // the later value.
            paths.put(converters.getPaths().map(entry.getKey()), entry.getValue());
        }
        // A new client set per call, bound to this repository and event handler.
        final SvnClientsImpl clients = new SvnClientsImpl(repository, handler);
        try {
            phase.process(paths, clients);
        }
        finally {
            // Clients are closed even when the phase throws.
            clients.close();
        }
    }
}
