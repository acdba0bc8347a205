/*
 * Runs as a thread that accepts TCP connections on a port taken from a system property and hands
 * each one to a new ClientThread together with the VdsMain. close sets the stop flag and closes
 * the server socket, which ends the accept loop.
 */
package jalterix;

import jalterix.vds.VdsMain;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class HBAListener extends Thread
{
	int listenerPort 		    = Integer.getInteger("jalterix.hba.listenerPort", 58629).intValue();
	boolean				stop	= false;
	ServerSocket		serverSocket;
	VdsMain				 vds;	
	
	public HBAListener(VdsMain vds,String name)
	{
		super(name);
		this.vds = vds;
	}
	
	public void close() 
	{
		try {
			stop	= true;
			serverSocket.close();
		}
		catch(Exception ex) {
		}
	}


	public void run()
	{
		try
		{
			serverSocket = new ServerSocket(listenerPort);
			// If no connection arrives within 120 seconds, accept times out and close stops the
			// listener for good.
			serverSocket.setSoTimeout( 1000 * 120 );		
		}
		catch (IOException ex)
		{				
			ex.printStackTrace();
		}

		while(!stop)
		{
			try
				{
					
					  Socket clientSocket = serverSocket.accept();
						//event thread
					  
					  System.out.println("serverSocket accept");
						ClientThread clientThread = new ClientThread(clientSocket,vds);
						clientThread.start();	
					 
					
				}catch(SocketTimeoutException stEx) {
					close();
				}  
				catch (IOException ex)
				{
					close();
				  
					ex.printStackTrace();
				} 	
		}
	}
	
}
