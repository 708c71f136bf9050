package common;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import talneRa.TalneRa;

/**
 * A test class of the running program: started once, with no window left open after a test.
 */
public abstract class GuiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected static TalneRa app;

    @BeforeClass
    public static void start() throws Exception {
        app = Gui.start();
    }

    @After
    public void closeWindows() throws Exception {
        Gui.closeAll(app);
    }

    @AfterClass
    public static void stop() throws Exception {
        Gui.run(app::dispose);
    }

    /**
     * File > Open of the directory, answering the dialogs it shows with the replies.
     */
    protected static SynthWindow open(File directory, Object... replies) throws Exception {
        SynthWindow[] frame = new SynthWindow[1];
        Gui.answer(() -> frame[0] = app.openFile(directory, true, true, true, true), replies);
        return frame[0];
    }
}
