/*
 * Adds the file or directory kind from a ChangePath to a path adapter built on that ChangePath's
 * location.
 */
package talvatra;

import com.miratra.openapi.talvatra.file.TypedPath;

public class TypedPathAdapter extends PathAdapter implements TypedPath {
    private final ChangePath typedNode;

    public TypedPathAdapter(ChangePath node) {
        super(node.getLocation());
        this.typedNode = node;
    }

    @Override
    public boolean isFile() {
        return !typedNode.isDirectory();
    }

    @Override
    public boolean isDirectory() {
        return typedNode.isDirectory();
    }

    /**
     * Besides equal locations, both sides must be typed adapters of the same kind, so a file and a
     * directory at one location are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj) || !(obj instanceof TypedPathAdapter)) {
            return false;
        }
        return typedNode.isDirectory() == ((TypedPathAdapter)obj).typedNode.isDirectory();
    }
}
