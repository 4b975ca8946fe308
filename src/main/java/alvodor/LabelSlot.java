package alvodor;

import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Holds a label, its bounds and the key it stands for: key code, character, location and a
 * modifier flag.
 */
public final class LabelSlot 
{
    /**
     * The label shown for this slot.
     */
    JLabel label;
    /**
     * Virtual key of this slot.
     */
    public int keyCode;
    /**
     * Character associated with this slot.
     */
    char keyChar;
    /**
     * 1 for a modifier key, which stays down until it is clicked again.
     */
    int modifier;
    /**
     * Key location of this slot (KeyEvent.KEY_LOCATION_...).
     */
    int location;
    /**
     * Bounds of the label.
     */
    Rectangle bounds;

    /**
     * Constructs a new object.
     */
    public LabelSlot() { label = new JLabel(); }

    /**
     * Gets the label placed at the stored bounds.
     * @return the label of this slot.
     */
    public final JLabel getLabel() 
    {
        // The bounds are null until setBounds or init has been called, so one of them must run
        // before this.
        label.setBounds(bounds);
        return label;
    }

    /**
     * Sets bounds for the label.
     * @param x The given reference to the x position for the object.
     * @param y The given reference to the y position for the object.
     * @param w The given reference to the width of the object.
     * @param h The given reference for the height of the object.
     */
    public final void setBounds(int x, int y, int w, int h) 
        { bounds = new Rectangle(x, y, w, h); }

    /**
     * Sets all fields of this slot.
     * @param x The given parameter for the x position for the object.
     * @param y The given parameter for the y position for the object.
     * @param w The given parameter for the width for the object.
     * @param h The given parameter for the height for the object.
     * @param keyCode The virtual key.
     * @param keyChar The key character.
     * @param location The key location.
     * @param modifier 1 for a modifier key.
     * @param l The given label for the object.
     */
    public final void init(int x, int y, int w, int h, int keyCode, 
                        char keyChar, int location, int modifier, JLabel l) 
    {
        bounds = new Rectangle(x, y, w, h);
        this.keyCode = keyCode;
        this.keyChar = keyChar;
        this.modifier = modifier;
        this.location = location;
        // This replaces the label made by the constructor. The bounds set above only take effect
        // on the next getLabel call.
        label = l;
    }
}
