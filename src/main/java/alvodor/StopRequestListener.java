package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 发送类型14消息的监听器，发送失败时停止定时器
 *
 */
final class StopRequestListener implements ActionListener
{
    private RfbConnection session;

    StopRequestListener(RfbConnection sc)
	{
		session = sc;
    }

    /**
     * 发送带有单字节数据0xFF的类型14消息
     */
    public final void actionPerformed(ActionEvent event)
	{
		byte ccData[] = new byte[ 1 ];
		ccData[ 0 ] = ( byte ) 0xFF;
		try
		{
			session.sendStringMessage(14, ccData, 1, "");
		}
		catch (Exception e)
		{
			session.keepAliveTimer.stop();
			return;
		}
	}
}
