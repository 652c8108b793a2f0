import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;

/**
 * Client side of an L2CAP link. run() opens the link, reports it through setStateConnected, then
 * passes each received packet to receiveData until the peer closes.
 */
class BloodClient extends Thread {
    private Blood4 blood4;
    private L2CAPConnection conn = null;
    private ServiceRecord record = null;
    private String conURL = null;

    public BloodClient( Blood4 bld4, ServiceRecord record) {
        super();
        this.blood4 = bld4;
        this.record = record;
    }

    
    public BloodClient( Blood4 bld4, String URL) {
        super();
        this.blood4 = bld4;
        this.conURL = URL;
    }

    public void run() {
        int protocolIndex = 0;
        String targetProtocol = null;
        try {
                // create a connection to the server
                
                if (conURL == null) {
                    // With neither a URL nor a service record, the thread ends without sending any
                    // state notification.
                    if (record == null) {
                        return;
                    }
                    int security = ServiceRecord.AUTHENTICATE_NOENCRYPT;

                    boolean master = false; // master role not required
                    conURL = record.getConnectionURL(security,master);

                }
                // Only "btl2cap" URLs are opened, and any other scheme ends the thread quietly.
                // Without a ':', indexOf gives -1 and substring throws, which the outer catch
                // handles like a failed open.
                protocolIndex =  conURL.indexOf(':');
                targetProtocol =  conURL.substring(0,protocolIndex);
                if (targetProtocol.equals("btl2cap")) {
                  conn = (L2CAPConnection)Connector.open(conURL);
                } else {
                  return;
                }

                int maxLen = conn.getReceiveMTU();		// get maximum message size
                blood4.setStateConnected(conn);			// notify state change -> connected

                // The buffer is sized to the receive MTU so that one receive() holds a whole
                // packet.
                byte[] b = new byte[maxLen];
                // call receive method to listen for messages from the server
                int count = conn.receive(b);
                // loop until an error is received or the connection is closed.

                while(count != -1) {
              	  // Only the first count bytes are valid, because the buffer is reused for every
              	  // packet.
              	  blood4.receiveData(b,0,count);	// process the incoming data
              	  try {
              		  count = conn.receive(b);
              	  } catch (IOException e) {
              		  // something happened with the read on the connection, probably another side
              		  // close
              		  break;
              	  }
                }


                } catch (Exception ex) {
                	// Once the link is open, close() in finally reports the disconnect. Notifying
                	// here only when the link never opened keeps the notification to a single one.
                	if (conn == null) {
                		blood4.setStateDisconnected();	// the connection did not open: notify
                	}
                } finally {
              	  close();
                }

    }

    /**
     * Closes the Connection to the server and sets the Connection status to 'Disconnected'
     */
    public void close() {
        if (conn == null)
          return;
        try {
            conn.close();			// this call also unblocks a receive() call
        } catch (IOException e) {
        }
        // Cleared before notifying, so a second close() returns early.
        conn = null;
        blood4.setStateDisconnected();	// notify state change
    }
}
