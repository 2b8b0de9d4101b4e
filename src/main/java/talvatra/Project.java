package talvatra;

/**
 * A project of the project list, as its tree shows it.
 */
public interface Project {
    String getName();

    NamedItem getNamedItem();
}
