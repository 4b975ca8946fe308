package alvodor;

import java.awt.Rectangle;

import javax.swing.JLabel;

public final class LabelSlot 
{
    /**
     * The label shown for this slot.
     */
    JLabel label;
    /**
     * Index of this slot.
     */
    public int index;
    /**
     * Character associated with this slot.
     */
    char key;
    /**
     * Column of this slot.
     */
    int column;
    /**
     * Row of this slot.
     */
    int row;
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
     * @param i The given index for the object.
     * @param key The given key for the object.
     * @param row The given parameter for the row.
     * @param column The given parameter for the column.
     * @param l The given label for the object.
     */
    public final void init(int x, int y, int w, int h, int i, 
                        char key, int row, int column, JLabel l) 
    {
        bounds = new Rectangle(x, y, w, h);
        index = i;
        this.key = key;
        this.column = column;
        this.row = row;
        label = l;
    }
}
