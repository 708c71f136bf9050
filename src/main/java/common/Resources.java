package common;

/**
 * What a table needs of the application.
 */
public interface Resources {
    MainWindow getMainWindow();
}
