package alvodor;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 用于存储服务器列表中的条目数据
 *
 */
final class ItemTableModel extends DefaultTableModel
{
	private Vector rows; // 存储表格的数据行

    // 构造函数，初始化表格模型
    ItemTableModel(ServerListFrame sl, Vector v)
	{
		super(sl.columnNames, 0); // 初始化列名
		// Rows come from v as held, not from the DefaultTableModel data, so the row count and
		// cells follow later changes to v.
		rows = v;
    }

    /**
	* 覆盖TableModel，使所有单元格不可编辑
     *
     */
    public final boolean isCellEditable(int row, int col)
	{
		return false; // 表格单元格不可编辑
    }

    /**
     * @return 返回行数，如果没有行数据，返回0.  
     */
    public final int getRowCount()
	{
		if (rows == null) // 如果行数据为空，返回0
		{
			return 0;
		}

		return rows.size(); // 返回存储的行数
    }

    public final Object getValueAt(int row, int col)
	{
		if (rows == null) // 如果行数据为空，返回null
		{
			return null;
		}

		DiskInfo s = (DiskInfo)rows.get(row); // 获取指定行的磁盘信息
		if (s != null)
		{
			if (col == 0)
			{
				return s.name; // 返回磁盘名称
			}
			else if (col == 1)
			{
				if ((s.ipv6Address != null) && (s.ipv6Address.length() > 0))	// 如果标签不为空并且长度大于0
				{
					return s.address + "(" + s.ipv6Address + ")";  // 返回路径 + 标签
				}
				else
				{
					return s.address;  // 返回路径
				}
	    }
		}

		// Null row entries and columns past 1 show as empty cells.
		return null;  // 如果列不是0或者1
    }
}
