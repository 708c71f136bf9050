/*
 * Displays an image in a panel whose painting is left entirely to the shared ImagePanelUI
 * delegate. Setting the image fires an "image" property change and repaints, and setUI refuses any
 * delegate that isn't an ImagePanelUI.
 */
package common.image;

import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

/**
 * A panel that holds an image, painted by its UI delegate.
 * <p>
 */

public class ImagePanel extends JPanel
{

    /**
     * The image.
     */

    private Image image;

    /**
     * The construction method.
     */

    public ImagePanel()
    {
        super();
        // The cast selects JComponent's setUI(ComponentUI) overload, so this call doesn't pass
        // through the PanelUI filter below.
        super.setUI((ComponentUI) ImagePanelUI.getInstance());
    }

    /**
     * Construct the panel with an image.
     *
     * @param image the image to be used
     */

    public ImagePanel(final Image image)
    {
        this();
        setImage(image);
    }

    /**
     * Get the image used in this panel.
     *
     * @return Image the image in use.
     */

    public final Image getImage()
    {
        return (image);
    }

    /**
     * Set the image used in this panel
     *
     * @param newImage the new image
     */

    public void setImage(final Image newImage)
    {
        final Image oldImage;

        oldImage = this.image;
        this.image = newImage;

        // The property-change event carries the old and new image, so the delegate or other
        // listeners can react to the swap before the repaint.
        firePropertyChange("image", oldImage, this.image);
        repaint();
    }

    /**
     * Set the UI delegate; only an ImagePanelUI is accepted.
     *
     * @param ui the UI delegate
     */

    @Override
    public void setUI(final PanelUI ui)
    {
        // Any other delegate, such as one installed during a look-and-feel update, is silently
        // dropped and the current ImagePanelUI stays in place.
        if (ui instanceof ImagePanelUI)
        {
            super.setUI(ui);
        }
    }
}
