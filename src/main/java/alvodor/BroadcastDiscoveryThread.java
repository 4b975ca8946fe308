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
					byte[] ipaddress = returnAddress.getAddress();
					int dataSize = this.receivePacket.getLength();
					
					/*
					 * Parse data into a DiskInfo object.
					 */
					DiskInfo dinfo = new DiskInfo(this.owner);

					dinfo.name = CommonUtils.decodeText(data, 0, 20);
					dinfo.address = CommonUtils.formatIpv4(ipaddress, 0);
					dinfo.type = Integer.toString(CommonUtils.readIntLE(data, 24));
					System.arraycopy(data, 32, dinfo.hash, 0, 8);

					boolean updateList = false;

					/*
					 * Replies with at least 72 bytes after the header
					 * carry an extended record.
					 */

					if ((dataSize - 40) >= 72)
					{
						if (data[40] != 0)
						{
							// Use the longer name when one is present.
							dinfo.name = CommonUtils.decodeText(data, 40, 53);
						}

						// Read the IPv6 address if the reply contains one.
						if ((dataSize - 96) >= 16)
						{
							dinfo.ipv6Address = CommonUtils.readIpv6String(data, 96);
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
						this.owner.updateServers(dinfo);
					}

				}
				catch (SocketTimeoutException ex) 
				{	
					// Send broadcast again					
					if (this.owner.isActive())
					{  
						if (this.owner.keepServers(false))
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
