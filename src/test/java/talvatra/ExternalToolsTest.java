package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The tools run as real processes through /bin/sh, so these tests need a POSIX shell.
 */
public class ExternalToolsTest {

    @Test
    public void externalCompareToolSetForAPatternIsCalledWithBothFiles() throws Exception {
        final File temp = Files.createTempDirectory("tools").toFile();
        final File left = new File(temp, "left.txt");
        final File right = new File(temp, "right.txt");
        final File recorded = new File(temp, "args");
        JobFixture.write(left, "one\n");
        JobFixture.write(right, "two\n");
        final ExternalTool tool = new ExternalTool();
        tool.setCommand(recorder(temp, recorded).getPath());
        // Each placeholder becomes its file's path; the recorder's echo joins the arguments with
        // one space and ends with a newline.
        tool.setParameters("${leftFile} ${rightFile}");
        // As the compare preferences hold it: a tool for a file pattern, looked up by the compare's file name.
        final ExternalCompareSettings pattern = ExternalCompareSettings.create(tool, true);
        pattern.setFilePattern("*.txt");
        final CompareSettings compare = new CompareSettings();
        compare.getPatternSettings().add(pattern);
        // "a.txt" matches "*.txt", so the pattern added above is the one chosen.
        final ExternalCompareSettings chosen = compare.getComparator("a.txt");
        assertTrue(chosen.isTwoFileCompare());
        // The executor starts each task on its own thread, so launch() can return before the tool
        // has run; awaitRecorded waits for it.
        ExternalCompareSettings.createTwoFileCompare(chosen, left, "UTF-8", "left", right, "UTF-8", "right", task -> new Thread(task).start(), new FallbackShellHandle(null)).launch();
        assertEquals(left + " " + right + "\n", awaitRecorded(recorded));
    }

    @Test
    public void editorSetForOpenIsCalledWithTheFile() throws Exception {
        final File temp = Files.createTempDirectory("tools").toFile();
        final File file = new File(temp, "a.txt");
        final File recorded = new File(temp, "args");
        JobFixture.write(file, "one\n");
        final ExternalToolDefinition editor = new ExternalToolDefinition();
        editor.setFilePattern("*.txt");
        editor.setUseForOpen(true);
        editor.getFileStarter().setCommand(recorder(temp, recorded).getPath());
        final ExternalToolList tools = new ExternalToolList();
        tools.getTools().add(editor);
        // As OpenFilesAction finds the tool for the file and fills its variables.
        final ExternalToolDefinition found = tools.findTool(file.getName(), true);
        final Map variables = new HashMap();
        ExternalToolDefinition.FILE_PATH.putInto(file.getAbsolutePath(), variables);
        final Logger4 logger = task -> new Thread(task).start();
        final DialogHost host = new FallbackShellHandle(null);
        // The proxy answers getSettings with the logger and every other method with the dialog
        // host; a launch calling a method that returns some other type would fail with a
        // ClassCastException.
        final ViewContext view = (ViewContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ViewContext.class},
                (proxy, method, args) -> method.getName().equals("getSettings") ? logger : host);
        new ExternalToolLaunch(found.getFileStarter(), variables, view).launch();
        assertEquals(file.getAbsolutePath() + "\n", awaitRecorded(recorded));
    }

    /**
     * A tool that records the arguments it is called with.
     */
    private static File recorder(File temp, File recorded) throws Exception {
        final File script = new File(temp, "record.sh");
        // ">" truncates, so each call rewrites the file with only its own arguments.
        JobFixture.write(script, "#!/bin/sh\necho \"$@\" > " + recorded + "\n");
        // The script path itself is the tool's command, so it must be executable.
        script.setExecutable(true);
        return script;
    }

    private static String awaitRecorded(File recorded) throws Exception {
        // Polls up to 100 times 50 ms, about 5 seconds, while nothing is written, then returns
        // whatever is there, so a tool that never ran fails the comparison.
        for (int i = 0; i < 100 && recorded.length() == 0; i++)
            Thread.sleep(50);
        return JobFixture.read(recorded);
    }
}
