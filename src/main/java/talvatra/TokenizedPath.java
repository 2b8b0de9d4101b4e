/*
 * Named, semicolon-separated path list. The value is case-normalized once and then split into
 * PathSegments at construction. Two instances are equal when both name and value match, and
 * hashing uses the value alone, so equal objects always hash alike.
 */
package talvatra;

import com.miratra.app.gui.StringUtil;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class TokenizedPath implements NamedToken {
    private final List items = new LinkedList();
    private final String name;
    private final String value;

    public TokenizedPath(String name, String value) {
        // Case is normalized before storing and splitting, so equals, hashCode and the segments
        // all see the normalized form.
        value = StringUtil.normalizeCase(value);

        this.name = name;
        this.value = value;

        StringTokenizer st = createTokenizer();
        // StringTokenizer skips empty pieces, so "a;;b;" yields two segments, a and b.
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            this.items.add(new PathSegment(token));
        }
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final String toString() {
        // Returns the name, not the path value.
        return name;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof TokenizedPath))
            return false;

        TokenizedPath other = (TokenizedPath) obj;
        return ((other.name.equals(name)) && (other.value.equals(value)));
    }

    public final int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    final StringTokenizer createTokenizer() {
        return new StringTokenizer(value, ";");
    }
}
