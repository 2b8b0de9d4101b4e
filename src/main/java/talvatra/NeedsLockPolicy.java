/*
 * Defines three needs-lock policies, each with a stored name and a display label. All three are
 * kept in declaration order in a read-only list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NeedsLockPolicy extends NamedEnum {
    /**
     * Must be declared before the constants, because each constructor call appends to it during
     * class initialization.
     */
    private static final List ALL_VALUES = new ArrayList();

    /**
     * A read-only view over ALL_VALUES, so it shows each constant once that constant is built.
     */
    public static final List VALUES = Collections.unmodifiableList(ALL_VALUES);
    public static final NeedsLockPolicy NO_FILE     =     new NeedsLockPolicy("no-file", "No file");
    public static final NeedsLockPolicy BINARY_FILE =     new NeedsLockPolicy("binary-file", "Binary files");
    public static final NeedsLockPolicy EVERY_FILE =      new NeedsLockPolicy("every-file", "Every file");

    private final String label;

    private NeedsLockPolicy(String name, String label) {
        super(name);
        this.label = label;
        ALL_VALUES.add(this);
    }

    public String getLabel() {
        return label;
    }

}
