/*
 * Joins a JGroups cluster on a background thread and exchanges messages with its members. start()
 * runs ClientThread, which creates the channel, registers this object as the receiver, connects
 * under the cluster name and requests state. Once connected, send() and sendFile() multicast to
 * all members. receive() prints incoming text with its sender, and viewAccepted() prints
 * membership changes. The channel field is shared between the connecting thread and the sending
 * methods, so sending and stop() need start() to have run and connected first.
 */
import java.io.Serializable;

import org.jgroups.Address;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class JGroupsClient extends ReceiverAdapter 
{
   /**
    * Set only by ClientThread.run(), so it stays null until that thread has begun connecting.
    */
   private JChannel channel = null;
   private String user_name = System.getProperty("user.name", "n/a");
   private ClientThread clientThread = null;
   
   public JGroupsClient(String clusterName)
   {
      try 
      {
         // The thread is only built here; nothing connects until start() is called.
         clientThread = new ClientThread(this, clusterName); 
      }
      catch(Exception e){ e.printStackTrace(); }
   }
   
   /*------------------------------ start/stop ------------------------------*/
   
   public boolean start()
   {
      boolean result = false;
      try
      {
         clientThread.start();
         result = true;
      }
      catch(Exception e) { e.printStackTrace(); }
      
      return result;
   }
   
   public boolean stop(int timeout)
   {
      boolean result = false;
      try
      {
         // Waits in one-second steps while the client thread is still alive. A timeout of -1 waits
         // with no limit. Otherwise the pre-decrement allows at most timeout - 1 waits, so 5 gives
         // four seconds and 0 or 1 gives none; the channel is closed either way.
         while( (timeout == -1 || --timeout > 0) && clientThread.isAlive())
         { Tools.sleep(1 * 1000); }
         
         channel.close();
         
         result = true;
      }
      catch(Exception e) { e.printStackTrace(); }
      
      return result;
   }

    public void viewAccepted(View new_view) 
    {
        System.out.println("** view: " + new_view);
    }

    public void receive(Message msg) 
    {
       // Only String payloads are printed, so the byte arrays sent by sendFile() are not shown.
       if(msg.getObject() instanceof String)
       {
          String line = msg.getSrc() + ": " + msg.getObject();
          System.out.println(line);
       }
    }

    public boolean send(String text)
    {
       boolean result = false;
       try
       {
          // A null destination sends to every cluster member, and the channel fills in the null
          // source.
          Message msg = new Message(null, null, text);
          channel.send(msg);
          result = true;
       }
       catch(Exception e){ e.printStackTrace(); }
       
       return result;
    }
    
    public boolean sendFile(String filename)
    {
       boolean result = false;
       try
       {
          // Reads the whole file into memory and sends it as one message to every member; the
          // casts fix which constructor overload is chosen.
          Message msg = new Message((Address) null, (Address) null, (Serializable) java.nio.file.Files.readAllBytes(new java.io.File(filename).toPath()));
          channel.send(msg);
          result = true;
       }
       catch(Exception e){ e.printStackTrace(); }
       
       return result;
    }
    
    public boolean sendFileOnThread(String filename, int timeout, boolean wait)
    {
       boolean result = false;
       try
       {
          SendFileThread sendFileThread = new SendFileThread(filename);
          // Returns true as soon as the thread starts, not when the file has been sent. With wait
          // false it returns at once; otherwise it waits under the same timeout rule as stop().
          sendFileThread.start();
          
          if(wait)
          {
             while((timeout == -1 || --timeout > 0) && sendFileThread.isAlive())
             { Tools.sleep(1 * 1000); }
          }
          
          result = true;
       }
       catch(Exception e){ e.printStackTrace(); }
       
       return result;
    }
    
   class ClientThread extends Thread
   {
      private JGroupsClient client = null;
      private String clusterName = null;
      
      public ClientThread(JGroupsClient client, String clusterName)
      {
         this.client = client;
         this.clusterName = clusterName;
      }

      public void run()
      {
         // Builds and connects the channel on this thread, so start() returns before the join
         // finishes; any failure is printed and ends the thread.
         try
         {
            // construct the channel:
            channel = new JChannel();
            
            // register the callback object with the channel:
            channel.setReceiver(client);
            
            // connect to backbone with given cluster name:
            channel.connect(clusterName);  
            
            // issue state request:
            channel.getState(null, 10000);
         }
         catch(Exception e) { e.printStackTrace(); }
      }
   }
   
   class SendFileThread extends Thread
   {
      private String filename  = null;
      private boolean result = false;
      
      /*------------------------------ constructors ------------------------------*/
      
      public SendFileThread(String filename)
      {
         this.filename = filename;
      }
      
      /*------------------------------ run ------------------------------*/
      
      public void run()
      {
         try
         { 
            // sendFile() catches its own errors, so this thread only moves the send off the
            // caller's thread.
            sendFile(filename);
            
            result = true;
         }
         catch(Exception e){ e.printStackTrace(); }     
      }
   }
}
