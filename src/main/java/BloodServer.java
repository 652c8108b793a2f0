import java.io.IOException;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;

/**
 * Server side: makes the device discoverable, waits for one client on Blood4.MY_SERVICE_NUMBER,
 * then reads packets the same way BloodClient does.
 */
class BloodServer extends Thread {
    private Blood4 blood4;			    // the main class

    private L2CAPConnection conn = null;	// connection to the client
    L2CAPConnectionNotifier server = null;	// server connection

    public BloodServer( Blood4 bld4) {
        super();
        blood4 = bld4;
        // The thread starts itself here, so a caller that also calls start() gets an
        // IllegalThreadStateException.
        start();
    }

    public void run() {
     	String url = "";


     	byte[] b = null;
     	try {
          //First, setup the device to be discoverable
          LocalDevice local = LocalDevice.getLocalDevice();
          local.setDiscoverable(DiscoveryAgent.GIAC);

          //Define the service
          url="btl2cap://localhost:" + Blood4.MY_SERVICE_NUMBER;
          //First, we create an L2CAP connection notifier
          server = (L2CAPConnectionNotifier)Connector.open(url);

          // Read errors are swallowed here. The finally closes both the connection and the
          // notifier, so each thread serves one client only.
          try {
              // now listen for incomming connections
              conn = (L2CAPConnection) server.acceptAndOpen();
              int maxLen = conn.getReceiveMTU();		// get maximum message size
              blood4.setStateConnected(conn);			// notify state change -> connected

              b = new byte[maxLen];
              // call receive method to listen for messages from the client
              int count = conn.receive(b);
              // loop until an error is received or the connection is closed.
              while(count != -1) {
            	  blood4.receiveData(b,0,count);	// process the incoming data
            	  try {
            		  count = conn.receive(b);
            	  } catch (IOException e) {
            		  // something happened with the read on the connection, probably another side
            		  // close
            		  break;
            	  }
              }
          } catch (IOException ex) {
          } finally {
        	  	close();
          }
        }
        catch (Exception e) {
        	close();	// the server did not start: notify
        }
    }

    /**
     *  Closes the Connection to the client and server and sets the Connection status to 'Disconnected'
     */
    public void close() {
        if (conn != null) {
  			try {
				conn.close();			// will unblock any receive() call
			} catch (IOException e) {
			}
        }

      	if (server != null) {
      	  try {
    	  	server.close();
  		  } catch (IOException e) {
  		  }
        }

      	conn = null;				// null all connections -> not connected
      	server = null;

		// Notifies even when nothing was open, so a server that failed to start still reaches the
		// disconnected state.
		blood4.setStateDisconnected();	// notify state change
    }
}
