/*
 * A Visitor that also exposes a name, label and path.
 */
package talvatra;

public interface NamedItem extends Visitor {
    String getName();

    void setName(String str);

    String getLabel();

    String getPath();
}
