package talvatra;

/**
 * A page that names the help topic shown for it; null when it has none.
 */
interface HelpTopicProvider {
    ProjectWorkingCopies getHelpTopic();
}
