package common;

/**
 * An error that keeps an edit from being done or undone.
 */
public class EditError extends Exception {
}
