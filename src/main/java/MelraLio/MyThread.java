/*
 * Runs one external command and records an outcome code in result, which a caller polls. preDo
 * starts the process; if that fails, result becomes "2" and no threads start. Otherwise the same
 * Runnable runs on two threads told apart by name. "_timeout" sleeps for timeout milliseconds,
 * sets "258", destroys the process and interrupts the other thread. "_exec" empties the output
 * streams, waits for exit and interrupts the timer. setCommand and setTimeout must be called
 * before DoAndWait.
 */
package MelraLio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class MyThread implements Runnable{
	
	public Thread _timeout;
	public Thread _exec;
	/**
	 * Volatile so a polling thread sees the worker's write; null means no outcome yet.
	 */
	public volatile String result=null;
	public int timeout;
	public Process pro=null;
	public String comm=null;
	Runtime rt;

	boolean success=false;
	
	
	public void DoAndWait(){
		
		// On failure result already holds "2", so a caller polling getResult still gets a value.
		if(preDo()){ 
			_timeout=new Thread(this,"_timeout"); 
			_timeout.start();
			_exec=new Thread(this,"_exec");
			_exec.start();
		}
	}
	
	 /**
	  * Doubles the buffer each time it fills (512, 1024, 2048…), then copies exactly currentPos
	  * bytes into a right-sized array.
	  */
	 public byte[] getByteArray(InputStream is ) throws IOException
	   {                                                           
	      int aInt = 0;
	      int currentPos = 0;
	      byte[] buffer = new byte[512];                                                           
	                                                           
	      while (true) {
	         if (currentPos == buffer.length) {
	            byte[] newBuffer = new byte[2 * buffer.length]; 
	            System.arraycopy(buffer, 0, newBuffer, 0, currentPos);
	            buffer = newBuffer;
	         }
	         aInt = is.read(buffer, currentPos, buffer.length - currentPos);
	         if (aInt < 0) break;
	         currentPos += aInt;
	      }
	      byte[] newBuffer = new byte[currentPos]; 
	                                               
	      System.arraycopy(buffer, 0, newBuffer, 0, currentPos);
	                                                           
	      return newBuffer;
	   }

 	public String getResult(){
		return result;
	}
 
 	
	public boolean preDo(){
	 	
		try{
			rt=java.lang.Runtime.getRuntime();
			
			pro=rt.exec(comm);
			
		}catch(Throwable ee){
			result="2";
			return false;
		}
		return true;
	}
	
		
	public void run(){
		Thread tt=Thread.currentThread();
		
		// The role depends on the thread name, so these strings must match those given in
		// DoAndWait.
		if(tt.getName().equals("_timeout")){
			try{
				Thread.currentThread().sleep(timeout);
					if(pro!=null){
						result="258";
						pro.destroy();
					}
				if(_exec.isAlive()){
					_exec.interrupt();
				}
			}catch(Exception ee){}
		}
		else if(tt.getName().equals("_exec")){
			try{
				success=test();
				// Interrupting the timer makes its sleep throw, which is caught, so it skips
				// setting "258".
				_timeout.interrupt();
			}catch(Exception e){e.printStackTrace();}
		
			// Stores "0" only if the timer has not already recorded "258".
			if(success && result==null) result="0";
		}
	}

	public void setCommand(String co){
		comm=co;
	}
	
	public void setTimeout(int to){
		timeout=to;
	}

	/**
	 * Empties a stream on its own thread and closes it, so the process does not block on a full
	 * error pipe while test reads standard output.
	 */
	private void drain(final InputStream is){
		new Thread(new Runnable(){
			public void run(){
				try{ is.transferTo(OutputStream.nullOutputStream()); }catch(IOException e){}
				finally{ try{ is.close(); }catch(IOException e){} }
			}
		}).start();
	}

	public boolean test(){
	 	
		try{
			
			drain(pro.getErrorStream());
			pro.getInputStream().transferTo(OutputStream.nullOutputStream());
			pro.waitFor();
			
		}catch(Throwable ee){
			return false;
		}finally{
			if(pro!=null){
				// Closes the process's standard output and standard input handles on every path.
				try{ pro.getInputStream().close(); pro.getOutputStream().close(); }catch(IOException e){}
			}
		}
		
		return true;
	}
}
