/*
 * Lets the user edit an IPv4 address in four narrow text fields separated by dot labels. As a key
 * listener on its own fields, the panel lets only digits through, at most three per field, and
 * moves focus to the next field when a dot is typed. Reading parses each field, rejects values out
 * of range and some fixed addresses, and writes the octets into one shared four-byte buffer, which
 * getAddress and getAddressStrict return directly. The validation flag also chooses the byte
 * order. With it set, the first field is stored in byte 3, matching setAddressReversed.
 */
package alvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

///
///==============================================================================
// class IpAddressPanel
///==============================================================================
///

public final class IpAddressPanel extends JPanel implements KeyListener {

  //  Construction

  public IpAddressPanel() {
    // The instance initializer has already built and laid out the fields before this body runs, so
    // the listener is attached to finished fields.
    octetField1.addKeyListener(this);
    octetField2.addKeyListener(this);
    octetField3.addKeyListener(this);
    octetField4.addKeyListener(this);
  }

  //  Access

  public final byte [] getAddress() {
    // A zero address is rejected here, and the bytes are stored reversed, with the first field in
    // byte 3. On success the method returns the panel's own buffer, which the next validation
    // overwrites.
    if (!validateAddressNonZero(true))
      return null;
    else
      return address;
  }

  //  Access

  public final byte [] getAddressStrict(boolean includeLastOctet) {
    if (validateOctets(includeLastOctet, true) < 0)
      return null;
    else
      return address;
  }

  //  Modification

  public final void setAddress(byte [] anAddress) {
    // The array needs at least four bytes. The first field shows byte 0.
    System.arraycopy(anAddress,0,address,0,address.length);
    // Masking turns a signed byte into 0..255. For example, the byte -64 is shown as 192.
    int aShort1 = anAddress[0] & 0xFF;
    int aShort2 = anAddress[1] & 0xFF;
    int aShort3 = anAddress[2] & 0xFF;
    int aShort4 = anAddress[3] & 0xFF;
    octetField1.setText(""+aShort1);
    octetField2.setText(""+aShort2);
    octetField3.setText(""+aShort3);
    octetField4.setText(""+aShort4);
  }

  //  Modification

  public final void setAddressReversed(byte [] anAddress) {
    System.arraycopy(anAddress,0,address,0,address.length);
    // The fields show the bytes in reverse, from byte 3 down to byte 0, the order validateOctets
    // uses when includeLastOctet is true. The buffer itself is copied in unreversed.
    int aShort1 = anAddress[3] & 0xFF;
    int aShort2 = anAddress[2] & 0xFF;
    int aShort3 = anAddress[1] & 0xFF;
    int aShort4 = anAddress[0] & 0xFF;
    octetField1.setText(""+aShort1);
    octetField2.setText(""+aShort2);
    octetField3.setText(""+aShort3);
    octetField4.setText(""+aShort4);
  }

  //  Modification

  @Override
  public final void setEnabled(boolean flag) {
    // Only the four fields are switched, and the panel's own enabled state is left alone, so
    // isEnabled reports the first field instead.
    octetField1.setEnabled(flag);
    octetField2.setEnabled(flag);
    octetField3.setEnabled(flag);
    octetField4.setEnabled(flag);
  }

  //  Access

  @Override
  public final boolean isEnabled() {
    return octetField1.isEnabled();
  }

  //  Access

  private static int parseOctet(JTextField aField) {
    // The method returns -1 for an empty, non-numeric or out-of-range field. Every case except the
    // empty field also moves focus to that field. For example, "256" or "x" gives -1 and focus
    // there.
    String aText = "";
    aText = aField.getText();
    if (aText.length() == 0) {
      return -1;
    }
    int aOctet;
    try {
      aOctet = Integer.parseInt(aText);
    } catch (NumberFormatException e) {
      aOctet = -1;
    }
    if (aOctet > 255 || aOctet < 0) {
      aField.requestFocus();
      return -1;
    }
    return aOctet;
  }

  //  Access

  public final boolean isAddressValid() {
    // All four fields empty counts as valid. Otherwise the full check runs with zero allowed, and
    // it also rewrites the address buffer as a side effect.
    if (octetField1.getText().length() == 0 &&
        octetField2.getText().length() == 0 &&
        octetField3.getText().length() == 0 &&
        octetField4.getText().length() == 0)
      return true;
    int aStatus = validateOctets(true,true);
    if (aStatus >= 0) {
      return true;
    }
    return false;
  }

  //  Access

  private int validateOctets(boolean includeLastOctet, boolean zeroIsValid) {
    // Parsing stops at the first bad field, so only that field can take focus.
    int octet1 = parseOctet(octetField1);
    if (octet1 == -1) {
      return -1;
    }
    int octet2 = parseOctet(octetField2);
    if (octet2 == -1) {
      return -1;
    }
    int octet3 = parseOctet(octetField3);
    if (octet3 == -1) {
      return -1;
    }
    int octet4 = parseOctet(octetField4);
    if (octet4 == -1) {
      return -1;
    }

    if ((octet1 == 255) && (octet2 == 255) && (octet3 == 255) && (octet4 == 255))
      return -1;
    if (octet1 == 127 && octet2 == 0 && octet3 == 0 && octet4 == 1)
      return -1;
    // All zeros returns 0, not 1, so callers can tell it apart from an ordinary address.
    if (zeroIsValid && octet1 == 0 && octet2 == 0 && octet3 == 0 && octet4 == 0) {
      address[0] =
        address[1] =
          address[2] =
            address[3] = 0;
      return 0;
    }

    int aHighOctet,aLowOctet;
    // In both branches aLowOctet ends up as address[0] and aHighOctet as address[3]. The buffer is
    // written before the check below, so a rejected address still leaves its bytes in the buffer.
    if (!includeLastOctet) {
      address[0] = (byte) octet1;
      address[1] = (byte) octet2;
      address[2] = (byte) octet3;
      address[3] = (byte) octet4;
      aHighOctet = octet4;
      aLowOctet = octet1;
    } else {
      address[3] = (byte) octet1;
      address[2] = (byte) octet2;
      address[1] = (byte) octet3;
      address[0] = (byte) octet4;
      aHighOctet = octet1;
      aLowOctet = octet4;
    }
    if (aHighOctet != 255 && aLowOctet == 0) {
      return -1;
    }
    return 1;
  }

  //  Access

  final boolean validateAddressNonZero(boolean includeLastOctet) {
    int aStatus = validateOctets(includeLastOctet,false);
    if (aStatus < 0) {
      return false;
    }
    return true;
  }

  //  KeyListener interface

  public final void keyTyped(KeyEvent e) {
    // A dot is consumed and moves focus to the next component, so the user can type an address
    // continuously.
    if (e.getKeyChar() == '.') {
      e.consume();
      KeyboardFocusManager aManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      aManager.focusNextComponent();
    }
    JTextField aField;
    aField = (JTextField) e.getSource();
    // Any character outside '0'..'9' is consumed, and that includes the dot already handled above.
    if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
      e.consume();
    }
    // With nothing selected, a fourth character is refused, so "192" stays "192". With a
    // selection, typing replaces the selected text and is allowed.
    if ((aField.getSelectionEnd() - aField.getSelectionStart()) <= 0) {
    if (aField.getText().length() >= 3) {
      e.consume();
    }
    }
  }

  /**
   * Not used: only keyTyped filters input, and these are present only to complete KeyListener.
   */
  public final void keyPressed(KeyEvent e) {
  }

  public final void keyReleased(KeyEvent e) {
  }

  // Fields

  private byte [] address = new byte [4];

  //
  // Attributes
  //

  private JLabel separatorLabel1;
  private JLabel separatorLabel2;
  private JLabel separatorLabel3;

  /**
   * These fields are declared above the initializer block, so they already hold their text fields
   * when it runs.
   */
  private JTextField octetField1 = new JTextField();
  private JTextField octetField2 = new JTextField();
  private JTextField octetField3 = new JTextField();
  private JTextField octetField4 = new JTextField();
  {
    separatorLabel1 = new JLabel();
    separatorLabel2 = new JLabel();
    separatorLabel3 = new JLabel();

    // Each field is fixed at 30 by 16 in its minimum, preferred and maximum size, so the
    // horizontal BoxLayout does not stretch it. The fields have no borders, so only the panel's
    // lowered bevel is drawn.
    setBackground(new Color(255, 255, 255));
    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    octetField1.setHorizontalAlignment(SwingConstants.CENTER);
    octetField1.setBorder(null);
    octetField1.setMaximumSize(new Dimension(30, 16));
    octetField1.setMinimumSize(new Dimension(30, 16));
    octetField1.setPreferredSize(new Dimension(30, 16));
    add(octetField1);
    separatorLabel1.setText(".");
    add(separatorLabel1);
    octetField2.setHorizontalAlignment(SwingConstants.CENTER);
    octetField2.setBorder(null);
    octetField2.setMaximumSize(new Dimension(30, 16));
    octetField2.setMinimumSize(new Dimension(30, 16));
    octetField2.setPreferredSize(new Dimension(30, 16));
    add(octetField2);
    separatorLabel2.setText(".");
    add(separatorLabel2);
    octetField3.setHorizontalAlignment(SwingConstants.CENTER);
    octetField3.setBorder(null);
    octetField3.setMaximumSize(new Dimension(30, 16));
    octetField3.setMinimumSize(new Dimension(30, 16));
    octetField3.setPreferredSize(new Dimension(30, 16));
    add(octetField3);
    separatorLabel3.setText(".");
    add(separatorLabel3);
    octetField4.setHorizontalAlignment(SwingConstants.CENTER);
    octetField4.setBorder(null);
    octetField4.setMaximumSize(new Dimension(30, 16));
    octetField4.setMinimumSize(new Dimension(30, 16));
    octetField4.setPreferredSize(new Dimension(30, 16));
    add(octetField4);
  }
}
