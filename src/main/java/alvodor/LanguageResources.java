package alvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 *
 * 用于管理语言资源文件的类
 *
 */
public class LanguageResources
{
    /**
     * Data layout: these header bytes, one version byte, one column-count byte, then rows of
     * NUL-terminated UTF-8 fields; the first row is a header and is skipped.
     */
    private static final String H_HEADER = "ATEN-RESOURCE"; // 资源数据的标识符头

    /**
     * -1 means no override data loaded; isModified compares it with savedVersion, the version last
     * read or written.
     */
    private int version = -1;
    private int savedVersion = -1;
    private Map overrides = new LinkedHashMap(); // 从字节数据加载并可序列化保存的翻译映射
    private Map bundled = new LinkedHashMap(); // 捆绑资源的翻译映射
    private static LanguageResources instance = new LanguageResources(); // 单例实例

    private Integer languageSetting = new Integer(0); // 当前语言设置索引
    private Integer language = new Integer(0); // 当前语言索引

    private String[] skipKeys = new String[0];
    private int[][] skipIndexes = new int[0][];

    /**
     * Scratch state shared by readString and parseEntries; multiValued is reset per row and set by
     * any field in it.
     */
    private int readPos;
    private boolean multiValued = false;

    // 获取单例实例
    public static LanguageResources getInstance()
    {
        return instance;
    }

    // 私有构造函数
    private LanguageResources()
    {
    }

    // 从当前读取位置读取到下一个NULL字符的字符串
    private String readString(byte data[])
    {
        try
        {
            // With no NUL left, the string runs to the end of data and readPos ends one past the
            // array.
            int stringEnd = data.length;
            for (int i = readPos; i < data.length; i++)
            {
                if (data[i] == 0)
                {
                    stringEnd = i;
                    break;
                }
                else if (data[i] == (byte) 0x01)
                {
                    multiValued = true; // 检查是否是多值字符串
                }
            }

            String s = new String(data, readPos, stringEnd - readPos, "UTF-8");
            readPos = stringEnd + 1;

            return s;
        }
        catch (UnsupportedEncodingException ex)
        {
            // 编码不受支持时返回空字符串
        }
        return "";
    }

    // 拆分字符串为多个字段
    private static Vector splitFields(String s)
    {
        Vector fields = new Vector();
        int pos = s.indexOf(1);
        int start = 0;
        while (pos >= 0)
        {
            String sub = s.substring(start, pos);
            fields.add(sub);
            pos++;
            start = pos;
            pos = s.indexOf(1, start);
        }
        fields.add(s.substring(start));
        return fields;
    }

    // 添加条目到映射
    private static void addEntry(int cols, String[] fields, Map m)
    {
        Map linesOfLanguage = new LinkedHashMap();
        // Column 0 is the key, so language indexes start at 1.
        for (int i = 1; i < cols; i++)
        {
            linesOfLanguage.put(new Integer(i), fields[i]);
        }
        // A later row with the same trimmed key replaces the earlier one.
        m.put(fields[0].trim(), linesOfLanguage);
    }

    // 一次完整解析条目
    private synchronized void parseEntries(byte data[], int pos, int size,
            Map m)
    {
        int endPos = pos + size;
        int columns;
        boolean header = true;

        columns = data[pos++];
        // Counts over 100 return before the map is cleared, so a rejected block keeps the previous
        // entries.
        if ((columns & 0xff) > 100)
        {
            return;
        }

        m.clear();

        // 读取行
        String[] fields = new String[(columns & 0xff)];
        while (pos < endPos)
        {
            readPos = pos; /*
			 * 从pos到下一个NULL字符串
			 */
			multiValued = false;

			for (int i = 0; i < fields.length; i++)
            {
		fields[i] = readString(data); /*
		 * 读取行对应的各列
				*/
            }

            pos = readPos;

            // 读取第一行作为表头
            if (header)
            {
                header = false;
            }
            else
            {
                if (multiValued)
                {
                    // 用多值字段创建相应的条目
                    // 将多值字段转换为单值字段
                    Vector fieldVec = new Vector();
                    // Multi-valued rows are transposed: the j-th value of each column forms entry
                    // j, so key "A\1B" with text "x\1y" gives A to x and B to y. Column 0 sets the
                    // number of entries.
                    for (int i = 0; i < columns; i++)
                    {
                        Vector names = splitFields(fields[i]);
                        for (int j = 0; j < names.size(); j++)
                        {
                            Vector field;
                            if (i == 0)
                            {
                                field = new Vector();
                                fieldVec.add(field);
                            }
                            else
                            {
                                field = (Vector) fieldVec.get(j);
                            }
                            field.add(names.get(j));
                        }
                    }
                    for (int i = 0; i < fieldVec.size(); i++)
                    {
                        Vector row = (Vector) fieldVec.get(i);
                        row.toArray(fields);

                        addEntry(columns, fields, m);
                    }
                }
                else
                {
                    // 添加单值字段
                    addEntry(columns, fields, m);
                }
            }
        }
    }

    // 从捆绑的资源文件加载语言资源
    final void loadResources()
    {
        try
        {
            InputStream res = this.getClass().getResourceAsStream(
                    "/res/clientlangres.dat");
            byte[] resBytes = new byte[res.available()];
            res.read(resBytes);
            res.close();

            int version = checkHeader(resBytes, 0);
            if (version < 0)
            {
                return;
            }

            // Parsing starts after the header and version byte; the bundled version is only
            // checked, not stored.
            int pos = 0 + H_HEADER.getBytes().length + 1;

            parseEntries(resBytes, pos, resBytes.length - pos, bundled);
        }
        catch (Exception e)
        {
            // 资源缺失或无法读取时不加载
        }
    }

    // 获取当前语言资源的版本号
    final int getVersion()
    {
        return version;
    }

    // 检查语言资源是否被修改
    final boolean isModified()
    {
        // Only versions are compared, not map contents.
        if (savedVersion != version)
        {
            return true;
        }
        return false;
    }

    // 从输入流读取重载的语言资源
    final void readState(ObjectInputStream s)
            throws IOException, ClassNotFoundException
    {
        version = s.readInt();
        savedVersion = version;
        // Overrides are replaced as a whole, and savedVersion matches, so isModified is false
        // right after reading.
        overrides = (Map) s.readObject();
    }

    // 写当前语言资源状态到输出流
    final void writeState(ObjectOutputStream s) throws IOException
    {
        s.writeInt(version);
        s.writeObject(overrides);
        // isModified stays false until loadFromBytes sets a different version.
        savedVersion = version;
    }

    // 检查指定的字节数组是否包含预期的标识符头
    private static int checkHeader(byte data[], int pos)
    {
        if (!CommonUtils.regionEquals(data, pos, H_HEADER.getBytes(), 0,
                H_HEADER.getBytes().length))
        {
            return -1;
        }

        pos += H_HEADER.getBytes().length;
        // The version byte is returned as 0 to 255; -1 means the header did not match.
        int version = data[pos];

        return version & 0xFF;
    }

    // 从字节数组中加载语言资源（数据总是从下标0开始解析）
    final void loadFromBytes(byte data[], int offset, int size)
    {
        // size counts bytes from index 0, header included.
        int version = checkHeader(data, 0);
        if (version < 0)
        {
            return;
        }

        // The version is stored before parsing, so isModified turns true even if the column check
        // then rejects the entries.
        this.version = version;

        int pos = 0 + H_HEADER.getBytes().length + 1;

        parseEntries(data, pos, size - pos, overrides);
    }

    // 设置当前语言
    public final void setLanguage(int lang)
    {
        languageSetting = new Integer(lang);
        language = languageSetting;

        // 0 means follow the system locale: languageSetting keeps 0 while language holds the
        // resolved index. Chinese outside CN and TW, and any unlisted language, resolve to 1.
        if (lang == 0)
        {
            // 根据系统区域设置选择语言
            Locale loc = Locale.getDefault();
            String languageCode = loc.getLanguage();
            String countryCode = loc.getCountry();

            int currentLanguage;
            if (languageCode.equals("en"))
            {
                currentLanguage = 1;
            }
            else if ((languageCode.equals("zh")) && (countryCode.equals("CN")))
            {
                currentLanguage = 4;
            }
            else if ((languageCode.equals("zh")) && (countryCode.equals("TW")))
            {
                currentLanguage = 5;
            }
            else if (languageCode.equals("ja"))
            {
                currentLanguage = 6;
            }
            else if (languageCode.equals("de"))
            {
                currentLanguage = 2;
            }
            else if (languageCode.equals("ko"))
            {
                currentLanguage = 7;
            }
            else if (languageCode.equals("ru"))
            {
                currentLanguage = 3;
            }
            else
            {
                currentLanguage = 1; // 默认英文
            }

            language = currentLanguage;
        }
    }

    // 获取当前语言的索引
    public final int getLanguageSetting()
    {
        return languageSetting;
    }

    // 获取指定键对应的语言翻译
    public final String getString(String key)
    {
        return translate(language, key);
    }

    // 查找指定键的翻译
    private static String lookup(Map trans, Integer lang, String key)
    {
        String tr = null;

        // Trimmed to match the keys stored by addEntry.
        key = key.trim();

        Map linesOfLanguage = (Map) trans.get(key);

	if (linesOfLanguage != null) /* 存在该键的条目 */
        {
            tr = (String) linesOfLanguage.get(lang);

	    if ((tr == null) || tr.equals("")) /* 当前语言的文本为空 */
	    {
        	// Missing or empty text falls back to column 1; an empty column-1 text is returned as
        	// is, and a missing one gives null so the caller tries the next map.
        	if (lang != 1)
        	{
		    /*
		     * 改用英文的文本
		     */
		    tr = (String) linesOfLanguage.get(
                        new Integer(1));
		}
	    }
		}

	return tr;
	}

    // 翻译指定的键
    private synchronized String translate(Integer language, String key)
    {
        int i, j;
        String tr = null;

        // Listed keys are returned untranslated for the listed language indexes.
        for (i = 0; i < skipKeys.length; i++)
        {
            if (skipKeys[i].equals(key))
            {
                for (j = 0; j < skipIndexes[i].length; j++)
                {
                    if (skipIndexes[i][j] == language)
                    {
                        return key;
                    }
                }
            }
        }

        // 先查找捆绑的翻译，如果没有找到，再查找覆盖翻译
        tr = lookup(bundled, language, key);

        if (tr == null) /* 捆绑版本中未找到 */
        {
            tr = lookup(overrides, language, key);
        }

        // 如果没有找到翻译，将键作为默认翻译
        if (tr == null)
        {
            tr = key;
        }

        return tr;
    }
}
