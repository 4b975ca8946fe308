package alvodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Renders a button entry with a select box, the button's icon and its tool tip.
 */
public final class UserCellRenderer extends JPanel
    implements ListCellRenderer
{
    /**
     * Select box.
     */
    private JCheckBox checkBox = new JCheckBox("");
    /**
     * Label icon.
     */
    private JLabel iconLabel = new JLabel("");
    /**
     * Label for the button's tool tip.
     */
    private JLabel textLabel = new JLabel("");
    /**
     * Boolean array for select box.
     */
    private boolean[] selections;
    /**
     * Empty border for the cell.
     */
    private static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     * Constructor for UserCellRenderer.
     * @param aSelected The array of boolean for select box.
     */
    UserCellRenderer(final boolean[] aSelected)
    {
        // aSelected is indexed by list row, so it must be at least as long as the list.
        final Dimension dim = new Dimension(100, 23);
        selections = aSelected;
        add(checkBox);
        add(iconLabel);
        add(textLabel);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setPreferredSize(dim);
    }

    /**
     * Opaque renderer without select box states.
     */
    public UserCellRenderer()
    {
        setOpaque(true);
        setBorder(emptyBorder);
    }

    /**
     * Get the cell renderer component.
     */
    public final Component getListCellRendererComponent(final JList aJlist, final Object aValue,
        final int aIndex, final boolean aSelected, final boolean cellHasFocus)
    {
        checkBox.setOpaque(false);
        final ButtonSpec buttonSpec = (ButtonSpec)aValue;

        this.setBackground(aSelected ? aJlist.getSelectionBackground() : aJlist.getBackground());
        this.setForeground(aSelected ? aJlist.getSelectionForeground() : aJlist.getForeground());
        // A null selections array means unchecked.
        checkBox.setSelected(selections != null && selections[aIndex]);
        // A null value keeps the text and icon of the previously rendered row.
        if (buttonSpec != null)
        {
            textLabel.setText(buttonSpec.button.getToolTipText());
            iconLabel.setIcon(buttonSpec.button.getIcon());
        }
        this.setFont(aJlist.getFont());
        this.setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : emptyBorder);
        // The same panel instance is returned for every row, so it is configured fresh on each
        // call.
        return this;
    }
}
