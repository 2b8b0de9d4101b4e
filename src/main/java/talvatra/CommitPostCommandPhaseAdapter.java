/*
 * Runs a ChangeProcessor after the commit command, handing it the results keyed by internal paths.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.talvatra.file.Path;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CommitPostCommandPhaseAdapter implements ICommitPostCommandPhase {
    private final ChangeProcessor process;

    private final CommitConverters converters;

    public CommitPostCommandPhaseAdapter(ChangeProcessor process,
                                         CommitConverters converters) {
        this.process = process;
        this.converters = converters;
    }

    public void process(@NotNull Map results, @NotNull SvnClients clients) {
        // Keys are unmapped to internal paths and values are passed unchanged. If two API paths
        // unmap to the same key, the later one in iteration order overwrites the earlier.
        Map adapters = new HashMap();
        for (Path candidate : (Set<Path>)results.keySet()) {
            adapters.put(this.converters.getPaths().unmap(candidate), results.get(candidate));
        }

        SvnClientsImpl context = SvnClientsImpl.of(clients);
        // Without an internal client context, nothing is processed.
        if (context == null) {
            return;
        }

        this.process.process(adapters, context.getRepository(), context.getHandler());
    }
}
