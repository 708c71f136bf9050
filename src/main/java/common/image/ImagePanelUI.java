package common.image;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * The delegate shared by every ImagePanel: it paints the panel's image over the whole panel.
 */
public final class ImagePanelUI extends PanelUI
{
    private static final ImagePanelUI INSTANCE = new ImagePanelUI();

    private ImagePanelUI()
    {
    }

    public static ImagePanelUI getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        Image image = ((ImagePanel) c).getImage();
        if (image != null)
        {
            g.drawImage(image, 0, 0, c.getWidth(), c.getHeight(), c);
        }
    }
}
