/*
 * Text field whose document filter caps the text at the given size and can also upper-case the
 * input and strip pattern matches from it.
 */
package common;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/*
 * Textfield that limits its length and removes characters that match a
 * pattern.
 */
public final class LimitedTextField extends JTextField {

    private LimitedTextField(int size) {
        super(size);
        // The column count doubles as the maximum number of characters.
        maxLength = size;
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(maxLength));
    }

    public LimitedTextField(String value, int size) {
        super(value, size);
        maxLength = size;
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(maxLength));
    }

    public LimitedTextField(String value, int size, String pattern, boolean upper) {
        // The plain length filter set by this chained constructor is replaced below, since a
        // document holds only one filter.
        this(value, size);
        maxLength = size;
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(this, maxLength, pattern, upper));
    }

    public LimitedTextField(int size, String pattern, boolean upper) {
        // As above, the filter installed by the chained constructor is replaced by the
        // pattern-aware one.
        this(size);
        maxLength = size;
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(this, maxLength, pattern, upper));
    }

    /**
     * Maximum character count, always equal to the size passed in.
     */
    private int maxLength;
}
