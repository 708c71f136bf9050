package common;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter that rejects edits which would push the document past a maximum length,
 * optionally upper-casing inserted text and deleting regex matches from it.
 */
final class MaxLengthFilter extends DocumentFilter {

    public MaxLengthFilter(int max) {
        maxLength = max;
    }

    private MaxLengthFilter(LimitedTextField field, int max, String pattern) {
        this(max);
        this.pattern = pattern;
    }

    public MaxLengthFilter(LimitedTextField field, int max, String pattern, boolean upper) {
        this(field, max, pattern);
        this.upperCase = upper;
    }

    @Override
    public final void insertString(FilterBypass fb, int offs, String str, AttributeSet a)
            throws BadLocationException {
        // An insert is handled as replacing zero characters, so a single path enforces every rule.
        this.replace(fb, offs, 0, str, a);
    }

    @Override
    public final void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a)
            throws BadLocationException {
        // Length after the edit, counted before pattern matches are removed; for example, 6
        // characters with 2 replaced by 3 gives 6 - 2 + 3 = 7.
        int newLength = fb.getDocument().getLength() - length + str.length();
        if (upperCase) {
            // Upper-casing comes before the pattern is applied, so the pattern sees upper-case
            // text.
            str = str.toUpperCase();
        }
        if (newLength <= maxLength) {
            if (pattern == null) {
                fb.replace(offs, length, str, a);
            } else {
                // The pattern is a regular expression, and every match is deleted from the
                // inserted text.
                fb.replace(offs, length, str.replaceAll(pattern, ""), a);
            }
        } else {
            Toolkit.getDefaultToolkit().beep();
            // An edit over the limit beeps and throws, so none of its text is inserted.
            throw new BadLocationException("New characters exceed max size of "
                    + "document",
                    offs);
        }
    }
    private int maxLength;
    private String pattern;
    private boolean upperCase;
}
