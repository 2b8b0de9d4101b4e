package talvatra;

/**
 * What the project settings panels need of their surroundings: the license's options and the
 * check boxes and radio buttons that follow them.
 */
public interface Environment extends PanelContext, OptionsHost {
}
