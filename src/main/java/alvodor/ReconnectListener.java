package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * 在会话满足条件时发送请求消息的监听器
 *
 */
final class ReconnectListener implements ActionListener
{
	private RfbConnection session; // RFB 会话对象

    // 构造函数，接收 RFB 会话对象进行初始化
    ReconnectListener(RfbConnection sc)
	{
		session = sc; // 初始化会话对象
    }

    /**
     * 会话已连接且启用 legacyProtocol 时发送类型18的消息，
     * 发送失败时关闭套接字
     */
    public final void actionPerformed(ActionEvent event)
	{
		if (session.connected && session.legacyProtocol) // 如果会话已连接且使用传统协议
		{
			try
			{
				session.sendMessage(18, null, 0, 0, false); // 发送请求
			}
			catch (Exception e)
			{
				try
				{
					session.socket.close();	// 发生异常时关闭会话套接字
				}
				catch (IOException e1)
				{
				}
			}
		}
	}
}
