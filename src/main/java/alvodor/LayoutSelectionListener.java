package alvodor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

final class LayoutSelectionListener
  implements ActionListener
{
  LayoutSelectionListener(KeyboardPanel panel)
  {
    this.panel = panel;
  }
  
  private KeyboardPanel panel;
  
  public final void actionPerformed(ActionEvent event)
  {
    int layout = panel.layoutSelector.getSelectedIndex();
    panel.overlayPanel.setVisible(false);
    panel.resetLayout();
    // restore every slot from its default before applying the layout's changes
    for (int j = 0; j < panel.defaultSlots.length; j++)
    {
      LabelSlot slot = panel.slots[j];LabelSlot defaultSlot = panel.defaultSlots[j];
      
      slot.bounds = new Rectangle(defaultSlot.bounds);slot.keyCode = defaultSlot.keyCode;slot.keyChar = defaultSlot.keyChar;slot.modifier = defaultSlot.modifier;slot.location = defaultSlot.location;slot.label = defaultSlot.label;
    }
    switch (layout)
    {
    case 0: 
      panel.screenIcon.setIcon(panel.icon0);
      panel.slots[13].init(351, 54, 27, 27, KeyEvent.VK_BACK_SLASH, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[14].init(378, 54, 33, 27, KeyEvent.VK_BACK_SPACE, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[39].setBounds(0, 0, 0, 0);
      panel.slots[40].init(345, 108, 66, 27, KeyEvent.VK_ENTER, '\n', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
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
      panel.slots[13].init(351, 54, 27, 27, 18182, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[27].setBounds(365, 81, 46, 27);
      panel.slots[39].init(345, 108, 27, 27, KeyEvent.VK_BACK_SLASH, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[40].setBounds(372, 108, 39, 27);
      panel.slots[41].setBounds(0, 135, 62, 27);
      panel.slots[14].setBounds(378, 54, 33, 27);
      panel.slots[25].init(311, 81, 27, 27, KeyEvent.VK_AT, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[26].init(338, 81, 27, 27, KeyEvent.VK_CLOSE_BRACKET, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      
      panel.slots[53].init(331, 135, 27, 27, 18193, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[54].setBounds(358, 135, 52, 27);
      
      panel.slots[55].setBounds(135, 162, 94, 27);
      panel.slots[56].init(109, 162, 27, 27, KeyEvent.VK_NONCONVERT, '?', KeyEvent.KEY_LOCATION_LEFT, 0, panel.baseLabel);
      panel.slots[57].init(229, 162, 27, 27, KeyEvent.VK_CONVERT, '?', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      panel.slots[58].init(256, 162, 27, 27, KeyEvent.VK_KATAKANA, '?', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      panel.slots[59].init(284, 162, 27, 27, KeyEvent.VK_ALT, '\u00ff', KeyEvent.KEY_LOCATION_RIGHT, 1, panel.labelI);
      panel.slots[60].init(310, 162, 27, 27, 18178, '?', KeyEvent.KEY_LOCATION_RIGHT, 1, panel.labelF);
      
      panel.slots[61].init(337, 162, 27, 27, KeyEvent.VK_CONTEXT_MENU, '?', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      panel.slots[62].init(362, 162, 48, 27, KeyEvent.VK_CONTROL, '\u00ff', KeyEvent.KEY_LOCATION_RIGHT, 1, panel.labelE);
      

      panel.labelH.setBounds(panel.slots[54].bounds);
      panel.labelI.setBounds(panel.slots[59].bounds);
      panel.labelF.setBounds(panel.slots[62].bounds);
      panel.labelE.setBounds(panel.slots[61].bounds);
      break;
    case 8: 
      panel.screenIcon.setIcon(panel.icon8);
      

      panel.slots[27].init(365, 81, 46, 27, KeyEvent.VK_ENTER, '\n', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[39].setBounds(0, 0, 0, 0);
      panel.slots[40].init(345, 108, 66, 27, KeyEvent.VK_ENTER, '\n', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[41].init(0, 135, 62, 27, KeyEvent.VK_SHIFT, '?', KeyEvent.KEY_LOCATION_LEFT, 1, panel.labelG);
      panel.slots[42].init(0, 0, 0, 0, 0, '?', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      
      panel.slots[13].init(351, 54, 27, 27, KeyEvent.VK_BACK_SLASH, '\\', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      panel.slots[14].init(378, 54, 33, 27, KeyEvent.VK_BACK_SPACE, '?', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      panel.slots[52].init(305, 135, 27, 27, KeyEvent.VK_SLASH, '/', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      
      panel.slots[55].init(136, 162, 111, 27, KeyEvent.VK_SPACE, ' ', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      panel.slots[56].init(109, 162, 27, 27, KeyEvent.VK_INPUT_METHOD_ON_OFF, '\u00ff', KeyEvent.KEY_LOCATION_RIGHT, 0, panel.baseLabel);
      panel.slots[57].init(247, 162, 27, 27, 18194, '\u00ff', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[59].init(274, 162, 41, 27, KeyEvent.VK_ALT, '\u00ff', KeyEvent.KEY_LOCATION_STANDARD, 1, panel.labelI);
      break;
    case 9: 
      panel.screenIcon.setIcon(panel.icon9);
      panel.slots[39].init(345, 108, 27, 27, KeyEvent.VK_BACK_SLASH, '*', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      break;
    case 10: 
      panel.overlayPanel.setVisible(true);
      panel.screenIcon.setIcon(panel.icon10);
      panel.slots[39].init(345, 108, 27, 27, KeyEvent.VK_BACK_SLASH, '*', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      break;
    case 11: 
      panel.screenIcon.setIcon(panel.icon11);
      panel.slots[0].init(0, 54, 27, 27, KeyEvent.VK_BACK_QUOTE, '`', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      break;
    case 12: 
      panel.overlayPanel.setVisible(true);
      panel.screenIcon.setIcon(panel.icon12);
      panel.slots[39].init(345, 108, 27, 27, KeyEvent.VK_BACK_SLASH, '}', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      break;
    default: 
      panel.screenIcon.setIcon(panel.iconDefault);
      panel.slots[39].init(345, 108, 27, 27, KeyEvent.VK_BACK_SLASH, '}', KeyEvent.KEY_LOCATION_STANDARD, 0, panel.baseLabel);
      panel.slots[41].setBounds(0, 135, 62, 27);
      panel.slots[42].setBounds(0, 0, 0, 0);
    }
  }
}
