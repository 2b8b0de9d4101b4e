/*
 * Base for command-line entry points that parse the stored arguments with a jopt-simple
 * OptionParser and hand the result to a subclass's execute. runWithArguments first lets
 * configureOptions register options on the shared parser, then parses a copy of the arguments. On
 * macOS, any "-psn_" arguments are removed before parsing. Parse errors print the message and the
 * help text, then exit with -1. Any other exception prints its stack trace and also exits with -1.
 */
package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;

public abstract class CommandLineApp extends AppBootstrap {

    private final OptionParser parser;
    private final List arguments;

    protected abstract void execute(OptionSet options);

    protected CommandLineApp(String appName, String[] args) {
        super(appName);

        if (appName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (args == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The list is read-only, so getArguments copies it before removing entries.
        this.arguments = Collections.unmodifiableList(Arrays.asList(args));
        this.parser = new OptionParser();
    }

    /**
     * Subclasses that override this should call super to keep the "?" and "help" options.
     */
    protected void configureOptions(OptionParser parser) {
        if (parser == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        parser.acceptsAll(Arrays.asList("?", "help"), "show this help");
    }

    public final void runWithArguments() {
        try {
            // Options must be registered before parse; otherwise every argument is rejected as
            // unrecognized.
            this.configureOptions(this.parser);

            OptionSet options;

            try {
                options = this.parser.parse(this.getArguments());
            } catch (OptionException e) {
                System.err.println("error parsing command line arguments: " + e.getMessage());
                this.printHelp();
                // Rethrown so the outer catch exits with -1 without printing a stack trace.
                throw e;
            }

            this.execute(options);
        } catch (OptionException e) {
            System.exit(-1);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    protected final void printHelp() {
        try {
            this.parser.printHelpOn(System.out);
        } catch (IOException e) {
            // ignore
        }
    }

    private String[] getArguments() {
        // Works on a mutable copy so the iterator's remove does not touch the unmodifiable field.
        final List arguments = new ArrayList(this.arguments);

        if (Platform2.isMac()) {
            // Remove ProcessSerialNumber-parameter
            for (Iterator it = arguments.iterator(); it.hasNext(); ) {
                String parameter = (String) it.next();
                if (parameter.startsWith("-psn_")) {
                    it.remove();
                }
            }
        }

        return (String[]) arguments.toArray(new String[arguments.size()]);
    }

}
