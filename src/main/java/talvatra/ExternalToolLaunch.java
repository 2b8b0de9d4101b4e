package talvatra;

import java.util.Map;

/**
 * One prepared external-tool call, using the variable map built in runOpen.
 */
final class ExternalToolLaunch implements Launchable {
    final ExternalTool target;
    final Map options;
    final ViewContext window;

    ExternalToolLaunch(ExternalTool tool, Map map, ViewContext view) {
        target = tool;
        options = map;
        window = view;
    }

    @Override
    public void launch() {
        // Runs the tool's command with the stored variables, the label "Open", and the view's host
        // and settings.
        target.runCommand(options, false, "Open",
                window.getDialogHost(), window.getSettings());
    }
}
