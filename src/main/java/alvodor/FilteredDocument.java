package alvodor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制最大长度并按过滤模式处理输入字符的文档
 */
public final class FilteredDocument extends PlainDocument
{
    private int maxLength;
    private int filterMode;
    private String lastValue;

	/**
	 * ml caps the total document length; mode picks the filter: 0 as typed, 1 upper-case, 2
	 * digits, 3 hex digits, 4 digits and commas, 5 drop listed symbols, 6 letters upper-cased.
	 */
	public FilteredDocument(int ml, int mode) 
	{
		maxLength = ml;
		filterMode = mode;
		lastValue = null;
	}

    public final void insertString(int offs, String str, AttributeSet a)
    throws BadLocationException
	{
		String s;
		// The limit is checked against the unfiltered input, so an insert that would pass
		// maxLength is ignored entirely, even if filtering would have shortened it.
		if (getLength() + str.length() <= maxLength)
		{
			switch (filterMode)
			{
				case 0:
					s = new String(str);
					super.insertString(offs, s, a);
				break;

				case 1:
					s = new String(str.toUpperCase());
					super.insertString(offs, s, a);
				break;

				case 2:
				    String acceptedChars = "0123456789";
				    int i;
				    for (i = 0; i < str.length(); i++)
				    {
					if (acceptedChars.contains(str.substring(i, i + 1)))
					{
						// offs advances only after a kept character, so kept characters stay
						// adjacent and in order: "1a2" at offset 0 puts "1" at 0 and "2" at 1.
						super.insertString(offs++, new String(str.substring(i, i + 1)), a);
					}
					else
					{
						super.insertString(offs, new String(""), a);
					}
				    }
				break;

				case 3:
				    acceptedChars = "0123456789abcdefABCDEF";
				    for (i = 0; i < str.length(); i++)
				    {
					if (acceptedChars.contains(str.substring(i, i + 1)))
					{
						super.insertString(offs++, new String(str.substring(i, i + 1)), a);
					}
					else
					{
						super.insertString(offs, new String(""), a);
					}
				    }
				break;

				case 4:
				    acceptedChars = "0123456789,";
				    for (i = 0; i < str.length(); i++)
				    {
					if (acceptedChars.contains(str.substring(i, i + 1)))
					{
						super.insertString(offs++, new String(str.substring(i, i + 1)), a);
					}
					else
					{
						super.insertString(offs, new String(""), a);
					}
				    }
				break;

				case 5:
				    // Mode 5 reverses the test: characters in this set are removed and all others
				    // are kept.
				    acceptedChars = "/#? \\:\"%";
				    for (i = 0; i < str.length(); i++)
				    {
					if (acceptedChars.contains(str.substring(i, i + 1)))
					{
						super.insertString(offs, new String(""), a);
					}
					else
					{
						super.insertString(offs++, new String(str.substring(i, i + 1)), a);
					}
				    }
				break;

				case 6:
				    acceptedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
				    for (i = 0; i < str.length(); i++)
				    {
					if (acceptedChars.contains(str.substring(i, i + 1)))
					{
						// Letters are upper-cased after the check, so mode 6 stores only A to Z.
						super.insertString(offs++, new String(str.substring(i, i + 1)).toUpperCase(), a);
					}
					else
					{
						super.insertString(offs, new String(""), a);
					}
				    }
				break;

				default:
					// An unknown mode inserts nothing and only beeps.
					java.awt.Toolkit.getDefaultToolkit().beep();
				break;
			}// switch end
		}
	}
}
