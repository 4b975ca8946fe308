package alvodor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * This is the thread to broadcast and
 * receive broadcast replies.
 * 
 */
final class BroadcastDiscoveryThread extends Thread 
{
	private DatagramSocket socket;
	private byte[] receiveBuffer = new byte[256];
	private byte[] requestBytes = new byte[8];
	private DatagramPacket receivePacket;
	private DatagramPacket sendPacket;
	private ServerListFrame owner; 
	
	public BroadcastDiscoveryThread(ServerListFrame owner, ServerListFrame owner2)
	{
		super();		
		this.owner = owner;
	}
	
	private void sendBroadcast()
	{
		try
		{		
			// Copy the request bytes into the outgoing buffer.
			byte[] tmpBytes = AppConfig.getTruncatedNameBytes();
			System.arraycopy(tmpBytes, 0, this.requestBytes, 0, tmpBytes.length);			
			this.socket.send(this.sendPacket);		
		}
		catch (IOException e)
		{
			ServerListFrame.class.getName();
		}
	}	
	
	@Override
	public final void run()
	{
		try
		{			
			// Create broadcast UDP socket
			this.socket = new DatagramSocket();
			// Broadcast to the available interfaces
			InetAddress broadcastAddress = InetAddress.getByName(AppConfig.discoveryAddress);
			// Create packets for incoming/outgoing data
			this.receivePacket = new DatagramPacket(this.receiveBuffer, this.receiveBuffer.length, broadcastAddress, AppConfig.getDefaultPort());
			this.sendPacket = new DatagramPacket(this.requestBytes, this.requestBytes.length, broadcastAddress, AppConfig.getDefaultPort());
			this.socket.setBroadcast(true);
			this.socket.setSoTimeout(5000);
			// Send request
			this.sendBroadcast();
			
			while (this.owner.running)
			{
				try
				{	
					// Block until the packet is received / timeout
					this.socket.receive(this.receivePacket);
					InetAddress returnAddress = this.receivePacket.getAddress();
					byte[] data = this.receivePacket.getData();
					DiskInfo disk = new DiskInfo(this.owner);
					byte[] ipaddress = returnAddress.getAddress();
					int dataSize = this.receivePacket.getLength();
					
					/*
					 * Parse data into a DiskInfo object.
					 */
					byte[] bdata = data;
					byte[] brip = ipaddress;
					BroadcastDiscoveryThread tbc = this;
					DiskInfo dinfo = new DiskInfo(tbc.owner);

					dinfo.name = CommonUtils.decodeText(bdata, 0, 20);
					dinfo.path = CommonUtils.formatIpv4(brip, 0);
					dinfo.type = Integer.toString(CommonUtils.readIntLE(bdata, 24));
					System.arraycopy(bdata, 32, dinfo.hash, 0, 8);

					boolean updateList = false;

					/*
					 * Replies with at least 72 bytes after the header
					 * carry an extended record.
					 */

					if ((dataSize - 40) >= 72)
					{
						if (bdata[40] != 0)
						{
							// Use the longer name when one is present.
							dinfo.name = CommonUtils.decodeText(bdata, 40, 53);
						}

						// Read the IPv6 address if the reply contains one.
						if ((dataSize - 96) >= 16)
						{
							dinfo.label = CommonUtils.readIpv6String(bdata, 96);
						}

						updateList = true;
					}
					else
					{
						if ((dataSize - 40) == 0)
						{
							/*
							 * A header-only reply is accepted unless its hash
							 * starts with the bytes 0, 16, 116, 103.
							 */

							if (dinfo.hash[0] != 0 || dinfo.hash[1] != 16 || dinfo.hash[2] != 116 || dinfo.hash[3] != 103)
							{
								updateList = true;
							}
						}
					}

					if(updateList)
					{
						tbc.owner.updateServers(dinfo);
					}

				}
				catch (SocketTimeoutException ex) 
				{	
					// Send broadcast again					
					if (this.owner.thisFrame.isActive())
					{  
						if (this.owner.failOverServer(false))
						{
							this.sendBroadcast();	
						}
						else
						{
							this.owner.servers.clear();
							this.owner.serverModel.fireTableDataChanged();
						} 
					}        
				}
			}
		}
		catch (Exception ex)
		{
			ServerListFrame.class.getName();
		}
	}	
}
