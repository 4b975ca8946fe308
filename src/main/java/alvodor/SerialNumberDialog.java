package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JTextField;

/**
 * 用于输入序列号的对话框
 *
 */
public final class SerialNumberDialog extends javax.swing.JDialog
{
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel separator3;
    private javax.swing.JLabel separator2;
    private javax.swing.JLabel separator1;
    private javax.swing.JLabel serialLabel;
    JTextField part1;
    JTextField part2;
    JTextField part3;
    JTextField part4;
    public boolean confirmed;

    public SerialNumberDialog(java.awt.Frame parentFrame)
	{
		super((java.awt.Frame) null, "Serial Number", true);
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		part1 = new javax.swing.JTextField();
		separator3 = new javax.swing.JLabel();
		separator2 = new javax.swing.JLabel();
		part2 = new javax.swing.JTextField();
		part3 = new javax.swing.JTextField();
		part4 = new javax.swing.JTextField();
		separator1 = new javax.swing.JLabel();
		serialLabel =  new javax.swing.JLabel();

		getContentPane().setLayout(null);

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new SerialNumberWindowClosingAdapter(this));

		okButton.setText("OK");
		okButton.addActionListener(new SerialNumberFirstActionListener(this));
		getContentPane().add(okButton);
		okButton.setBounds(130, 90, 90, 23);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new SerialNumberSecondActionListener(this));
		getContentPane().add(cancelButton);
		cancelButton.setBounds(230, 90, 100, 23);

		part1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		getContentPane().add(part1);
		part1.setBounds(40, 50, 70, 20);

		separator3.setText("---");
		getContentPane().add(separator3);
		separator3.setBounds(320, 50, 12, 14);

		separator2.setText("---");
		getContentPane().add(separator2);
		separator2.setBounds(220, 50, 12, 14);

		part2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		getContentPane().add(part2);
		part2.setBounds(140, 50, 70, 20);

		part3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		getContentPane().add(part3);
		part3.setBounds(240, 50, 70, 20);

		part4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		getContentPane().add(part4);
		part4.setBounds(340, 50, 70, 20);

		separator1.setText("---");
		getContentPane().add(separator1);
		separator1.setBounds(120, 50, 12, 14);

		serialLabel.setText("Serial Number:");
		getContentPane().add(serialLabel);
		serialLabel.setBounds(20, 20, 110, 14);

		pack();

		// 每段最多5个字符，输入转为大写
		part1.setDocument(new FilteredDocument(5, 1));
		part2.setDocument(new FilteredDocument(5, 1));
		part3.setDocument(new FilteredDocument(5, 1));
		part4.setDocument(new FilteredDocument(5, 1));

		confirmed = true;

		setLocationRelativeTo(null);

		java.awt.Toolkit toolKit = java.awt.Toolkit.getDefaultToolkit();
		java.awt.Dimension screenSize = toolKit.getScreenSize();

		int width = 450;
		int height = 180;

		setBounds( (screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
    }

    /**
     * 验证序列号是否有效
     *
     * @param serial 要验证的序列号字符串
     * @return 序列号是否有效
     */
    public static boolean isValidSerial(String serial)
	{
		if (serial.length() != 20)
		{
			return false;
		}

		byte[] serialBytes = serial.getBytes();
		int port = AppConfig.port;
		int checksum = 0;
		int i, j;

		for (i = 1; i < 16; i++)
		{
			int temp = serialBytes[ i - 1 ] & 0xFF;
			for (j = 0; j < i; j++)
			{
				if ( (temp & 0x00008000) != 0)
				{
					temp <<= 1;
					temp |= 1;
				}
				else
				{
					temp <<= 1;
				}
			}
			temp &= 0xFFFF;
			checksum += temp;
		}

		checksum += port;
		for (j = 0; j < 5; j++)
		{
			byte c = ( byte ) (checksum & 0x0F);
			if (c < 10)
			{
				c = ( byte ) (c + '0');
			}
			else
			{
				c = ( byte ) (c - 10 + 'A');
			}
			checksum >>= 4;

			if (c != serialBytes[ j + 15 ])
			{
				break;
			}
		}

		if (j != 5)
		{
			return false;
		}

		return true;
	}

    // 关闭窗口时隐藏对话框
    static void closeWindow(SerialNumberDialog dialog, WindowEvent event)
	{
		dialog.setVisible(false);
	}

    // 确认按钮：序列号有效时保存并隐藏对话框，否则提示错误
    static void handleOk(SerialNumberDialog dialog, ActionEvent event)
	{
		String serial = dialog.part1.getText() + dialog.part2.getText() + dialog.part3.getText() + dialog.part4.getText();
		if (!isValidSerial(serial))
		{
			CommonUtils.showMessage(null, "The serial number is incorrect, please check the serial number and try again.", "Message", 1);
			return;
		}
		ClientFrame.globalSettings.setLoginId(serial);
		dialog.confirmed = false;
		dialog.setVisible(false);
	}

    // 取消按钮：隐藏对话框
    static void handleCancel(SerialNumberDialog dialog, ActionEvent event)
	{
		dialog.setVisible(false);
	}
}
