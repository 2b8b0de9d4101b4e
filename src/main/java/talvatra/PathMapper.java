/*
 * Mapper that wraps each RepositoryLocation in a PathAdapter; map throws ClassCastException for
 * other inputs.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.Path;

public class PathMapper implements Mapper {

    public Path toPath(RepositoryLocation node) {
        return new PathAdapter(node);
    }

    @Override
    public Object map(Object location) {
        return toPath((RepositoryLocation)location);
    }
}
