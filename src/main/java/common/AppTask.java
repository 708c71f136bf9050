package common;

/**
 * A piece of work that the main window's task manager runs: execute, then finish.
 */
public abstract class AppTask {
    protected final MainWindow main;

    public AppTask(MainWindow main) {
        this.main = main;
    }

    public void execute() {
        doWork();
    }

    /**
     * After the work, the menus show the new state.
     */
    public void finish() {
        main.updateMenus();
    }

    /**
     * The work itself; a task that overrides execute does its work there.
     */
    public void doWork() {
    }

    /**
     * Called when the work failed.
     */
    public void onCancel() {
    }
}
