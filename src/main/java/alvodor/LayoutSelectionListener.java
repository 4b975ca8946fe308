package alvodor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LayoutSelectionListener
  implements ActionListener
{
  LayoutSelectionListener(KeyboardPanel screenCanvas)
  {
    panel = screenCanvas;
  }
  
  private KeyboardPanel panel;
  
  public final void actionPerformed(ActionEvent event)
  {
    int i = panel.layoutSelector.getSelectedIndex();
    panel.overlayPanel.setVisible(false);
    panel.resetLayout();
    // restore every slot from its default before applying the layout's changes
    for (int j = 0; j < panel.defaultSlots.length; j++)
    {
      LabelSlot slot = panel.slots[j];LabelSlot defaultSlot = panel.defaultSlots[j];
      
      LabelSlot target = slot;slot.bounds = new Rectangle(defaultSlot.bounds);target.index = defaultSlot.index;target.key = defaultSlot.key;target.column = defaultSlot.column;target.row = defaultSlot.row;target.label = defaultSlot.label;
    }
    switch (i)
    {
    case 0: 
      panel.screenIcon.setIcon(panel.icon0);
      panel.slots[13].init(351, 54, 27, 27, 92, '?', 1, 0, panel.baseLabel);
      panel.slots[14].init(378, 54, 33, 27, 8, '?', 1, 0, panel.baseLabel);
      panel.slots[39].setBounds(0, 0, 0, 0);
      panel.slots[40].init(345, 108, 66, 27, 10, '\n', 1, 0, panel.baseLabel);
      panel.slots[41].setBounds(0, 135, 62, 27);
      panel.slots[42].setBounds(0, 0, 0, 0);
      break;
    case 1: 
      panel.screenIcon.setIcon(panel.icon1);
      break;
    case 2: 
      panel.screenIcon.setIcon(panel.icon2);
      panel.slots[41].setBounds(0, 135, 62, 27);
      panel.slots[42].setBounds(0, 0, 0, 0);
      break;
    case 3: 
      panel.screenIcon.setIcon(panel.icon3);
      break;
    case 4: 
      panel.overlayPanel.setVisible(true);
      panel.screenIcon.setIcon(panel.icon4);
      break;
    case 5: 
      panel.overlayPanel.setVisible(true);
      panel.screenIcon.setIcon(panel.icon5);
      break;
    case 6: 
      panel.screenIcon.setIcon(panel.icon6);
      break;
    case 7: 
      panel.screenIcon.setIcon(panel.icon7);
      panel.slots[13].init(351, 54, 27, 27, 18182, '?', 1, 0, panel.baseLabel);
      panel.slots[27].setBounds(365, 81, 46, 27);
      panel.slots[39].init(345, 108, 27, 27, 92, '?', 1, 0, panel.baseLabel);
      panel.slots[40].setBounds(372, 108, 39, 27);
      panel.slots[41].setBounds(0, 135, 62, 27);
      panel.slots[14].setBounds(378, 54, 33, 27);
      panel.slots[25].init(311, 81, 27, 27, 512, '?', 1, 0, panel.baseLabel);
      panel.slots[26].init(338, 81, 27, 27, 93, '?', 1, 0, panel.baseLabel);
      
      panel.slots[53].init(331, 135, 27, 27, 18193, '?', 1, 0, panel.baseLabel);
      panel.slots[54].setBounds(358, 135, 52, 27);
      
      panel.slots[55].setBounds(135, 162, 94, 27);
      panel.slots[56].init(109, 162, 27, 27, 29, '?', 2, 0, panel.baseLabel);
      panel.slots[57].init(229, 162, 27, 27, 28, '?', 3, 0, panel.baseLabel);
      panel.slots[58].init(256, 162, 27, 27, 241, '?', 3, 0, panel.baseLabel);
      panel.slots[59].init(284, 162, 27, 27, 18, '\u00ff', 3, 1, panel.labelI);
      panel.slots[60].init(310, 162, 27, 27, 18178, '?', 3, 1, panel.labelF);
      
      panel.slots[61].init(337, 162, 27, 27, 525, '?', 3, 0, panel.baseLabel);
      panel.slots[62].init(362, 162, 48, 27, 17, '\u00ff', 3, 1, panel.labelE);
      

      panel.labelH.setBounds(panel.slots[54].bounds);
      panel.labelI.setBounds(panel.slots[59].bounds);
      panel.labelF.setBounds(panel.slots[62].bounds);
      panel.labelE.setBounds(panel.slots[61].bounds);
      break;
    case 8: 
      panel.screenIcon.setIcon(panel.icon8);
      

      panel.slots[27].init(365, 81, 46, 27, 10, '\n', 1, 0, panel.baseLabel);
      panel.slots[39].setBounds(0, 0, 0, 0);
      panel.slots[40].init(345, 108, 66, 27, 10, '\n', 1, 0, panel.baseLabel);
      panel.slots[41].init(0, 135, 62, 27, 16, '?', 2, 1, panel.labelG);
      panel.slots[42].init(0, 0, 0, 0, 0, '?', 1, 0, panel.baseLabel);
      
      panel.slots[13].init(351, 54, 27, 27, 92, '\\', 3, 0, panel.baseLabel);
      panel.slots[14].init(378, 54, 33, 27, 8, '?', 3, 0, panel.baseLabel);
      panel.slots[52].init(305, 135, 27, 27, 47, '/', 3, 0, panel.baseLabel);
      
      panel.slots[55].init(136, 162, 111, 27, 32, ' ', 3, 0, panel.baseLabel);
      panel.slots[56].init(109, 162, 27, 27, 263, '\u00ff', 3, 0, panel.baseLabel);
      panel.slots[57].init(247, 162, 27, 27, 18194, '\u00ff', 1, 0, panel.baseLabel);
      panel.slots[59].init(274, 162, 41, 27, 18, '\u00ff', 1, 1, panel.labelI);
      break;
    case 9: 
      panel.screenIcon.setIcon(panel.icon9);
      panel.slots[39].init(345, 108, 27, 27, 92, '*', 1, 0, panel.baseLabel);
      break;
    case 10: 
      panel.overlayPanel.setVisible(true);
      panel.screenIcon.setIcon(panel.icon10);
      panel.slots[39].init(345, 108, 27, 27, 92, '*', 1, 0, panel.baseLabel);
      break;
    case 11: 
      panel.screenIcon.setIcon(panel.icon11);
      panel.slots[0].init(0, 54, 27, 27, 192, '`', 1, 0, panel.baseLabel);
      break;
    case 12: 
      panel.overlayPanel.setVisible(true);
      panel.screenIcon.setIcon(panel.icon12);
      panel.slots[39].init(345, 108, 27, 27, 92, '}', 1, 0, panel.baseLabel);
      break;
    default: 
      panel.screenIcon.setIcon(panel.iconDefault);
      panel.slots[39].init(345, 108, 27, 27, 92, '}', 1, 0, panel.baseLabel);
      panel.slots[41].setBounds(0, 135, 62, 27);
      panel.slots[42].setBounds(0, 0, 0, 0);
    }
  }
}
