package MelraLio;

import halc.com.IASPCom;
import halc.com.halcwrap;
import halc.com.security.PermissionManager;
import halc.com.security.SecureAddon;
import halc.datatype.halctype;
import halc.datatype.pubopt;
import halc.exception.halcexcep;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import object.buildin.server;

import script.dT.basicData;

import util.hcstr.hcstring;
import util.vect.HalcVector;

/**
 * iMelraLio execute the external command.
*/
public class Execute implements SecureAddon,IASPCom,halcwrap,basicData{
	
	// constants
	private final static String alias="iASP_Exec 1.000";

	//######## Variables corresponding to PRQ file #########
	
	public halc.com.security.PermissionManager m_mgr=null;
	
	/** Application */
	public String Application=null;
	/** Parameters */
	public String Parameters=null;
	/** TimeOut */
	public int TimeOut=1000;
	/** ShowWindow */
	public boolean ShowWindow=false;

	//########## Internal Variables ###################
	
	Process process;
	Runtime rt;
	InputStream ist;
	InputStream err;
	boolean success;
	server sv;
	boolean haveDosDone=false;
	boolean errorcomm=false;
	boolean notCmd=false;

	//############## PropertyNames ####################
	
	static String[] Props={
	    "Application"		/*0*/,
		"ExecuteDosApp"		/*1*/,
		"ExecuteWinApp"		/*2*/,
		"ExecuteWinAppAndWait"/*3*/,
		"Parameters"		/*4*/,
		"ShowWindow"		/*5*/,
		"TimeOut"			/*6*/
		};

	//############### private variables #####################
	
	static String[] Methods={
		"ExecuteDosApp"			/*0*/,
		"ExecuteWinApp"			/*1*/,
		"ExecuteWinAppAndWait"	/*2*/
		};
	
	int iRef=0;

	//## Property Setter Methods ##################
	
	/**
	 * set application name
	 * @param application
	 **/
	public void setApplication(String application){
		Application=application;
	}

	/**
	 * set parameters for the application
	 * @param parameters
	 **/	
	public void setParameters(String parameters){
		Parameters=parameters;
	}

	/** 
	 * set show window or not
	 * @param show
	 */
	public void setShowWindow(boolean show){
		ShowWindow=show;
	}

	/**
	 * set time out value
	 * @param to
	 **/	
	public void setTimeOut(int to){
		TimeOut=to;
	}
	
	//## Property Getter Methods ##################
	
	/**
	 * @returns the application name
	 **/	
	public String getApplication(){
		return Application; 
	}

	/**
	 * @returns the parameters
	 **/	
	public String getParameters(){
		return Parameters; 
	}

	/**
	 * @returns the show window or not
	 **/	
	public boolean getShowWindow(){
		return ShowWindow; 
	}

	/**
	 * @returns the timeout
	 **/	
	public int getTimeOut(){
		return TimeOut; 
	}
	
	//######### other methods ####################


	public String ExecuteDosApp() throws halcexcep{

		haveDosDone=false;
		errorcomm=false;
		notCmd=false;
				
		String in=Application;
		String command=null;

		try{ 
			if(m_mgr!=null) m_mgr.checkExec();
		}catch(SecurityException e){
			throw new halcexcep(65526,e.getMessage());
		}

		if(Parameters!=null)
			command=in.concat("  ").concat(Parameters);
		else
			command=in;


		command=preDeal(command);
		if(haveDosDone)
			return	command;	

		if(errorcomm) return command;
			
		String context=null;
		String cxt2=null;

		success=true;
		process=null;
		try{
			rt=java.lang.Runtime.getRuntime();
			process=rt.exec(command);
			timer clock3=new timer(this,TimeOut);
			 clock3.start();

			ist=process.getInputStream();
			if(process!=null){
				if(ist ==null){
				 	return "can not display the result";
				}
			}
			byte[] bb=getByteArrayTimed(ist,clock3);
			cxt2=new String(bb,0,bb.length);	
			
			err=process.getErrorStream();
			byte[] bb2=getByteArrayTimed(err,clock3);
			clock3.stop();//terminate the thread before stop process
			context=cxt2.concat(new String(bb2,0,bb2.length));
			

		}catch(Throwable ee){

		 return "can not creat process";
		}finally{
			try{
				if(ist!=null) ist.close();
				if(err!=null) err.close();
			}catch(IOException ioe){}
			if(process!=null) process.destroy();
		}
		if(context.length()==0) 
			return "have done sucessful";
	 	return context;
	}

	public String ExecuteWinApp() throws halcexcep{

		String in=Application;
		String command=null;

		try{ 
			if(m_mgr!=null) m_mgr.checkExec();
		}catch(SecurityException e){
			throw new halcexcep(65526,e.getMessage());
		}

		if(Parameters!=null)
			command=in.concat("  ").concat(Parameters);
		else
			command=in;

		try{
			rt=java.lang.Runtime.getRuntime();
			process=rt.exec(command);

			if(process!=null){
				return "ok";
			}
		}catch(Throwable ee){
		 return "File not found";
		}

		return null;
	}


	public String ExecuteWinAppAndWait() throws halcexcep{

		String in=Application;
		String command=null;

		try{ 
			if(m_mgr!=null) m_mgr.checkExec();
		}catch(SecurityException e){
			throw new halcexcep(65526,e.getMessage());
		}

		String out=null;

		if(Parameters!=null)
			command=in.concat("  ").concat(Parameters);
		else
			command=in;


		MyThread mm=new MyThread();
		mm.setCommand(command);
		mm.setTimeout(TimeOut);
		mm.DoAndWait();
		// wait until the worker threads report a result
		while((out=mm.getResult())==null){

		}

		return out;
	}


	//////////////////////////////////////////////////////////////////////
	// timer thread
	//////////////////////////////////////////////////////////////////////

	static class timer extends Thread{

		private final Execute owner;
		public volatile boolean status=false;
		private int time=0;
	
		public timer(Execute o,int to){
			owner=o;
			time=to;
		}

		public void run(){
			try{
				currentThread().sleep(time);
			}catch(Exception e){}
			status=true;
		}
	}

	/* adding and we must release it, it is a resource.
	*/
	public void addRef(int InterfaceId){
		iRef+=InterfaceId;
	}
	
	private String dealCmd(String command) throws halcexcep{
		if(!command.startsWith("cmd ")) {
			notCmd=true;
			try{ 
				if(m_mgr!=null) m_mgr.checkExec();
				return command;
			}catch(SecurityException e){
				throw new halcexcep(65526,e.getMessage());
			}
		}
		String body=command.substring(3);
		
		try{ 
			if(m_mgr!=null) m_mgr.checkExec();
		}catch(SecurityException e){
			throw new halcexcep(65526,e.getMessage());
		}
		
		int[] output=new int[4];
		String ret="can not creat process";
		output[0]=body.indexOf('c');
		output[1]=body.indexOf('C');
		output[2]=body.indexOf('k');
		output[3]=body.indexOf('K');

		int ll=min(output);
		
		if(ll==-1) return command;
		if(ll==1) {
			errorcomm=true;
			return ret;
		}
		
		char tt=body.charAt(ll-1);
		if(tt!='\\'&&tt!='/') {
			errorcomm=true;
			return ret;
		}
		
		String tps;
		if(tt=='\\') {
			tps=body.substring(0,ll-1).concat("/").concat(body.substring(ll));
		}else tps=command.substring(3);
		
		if(tps.charAt(ll)=='k'||tps.charAt(ll)=='K'||tps.charAt(ll)=='C')
			tps=tps.substring(0,ll).concat("c").concat(tps.substring(ll+1));
									
		return tps;
	}
	
	/** release this object */
	public void destroy(){
		ist=null;
		err=null;
	}
	
	/**
	 * returns the alias name
	 */
	public final String getAlias(){
		return alias;
	}	
	
	static public byte[] getByteArray(InputStream is ) throws IOException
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
	
	private byte[] getByteArrayTimed(InputStream is ,timer t) throws IOException
	{
		int aInt = 0;
		int currentPos = 0;
		byte[] buffer = new byte[512];	
		InputStreamReader tInput=new InputStreamReader(is) ;
		
		while(!t.status&&!tInput.ready()){
			try{
				Thread.sleep(100);
			}catch(Exception ee){}
		}	
		while (!t.status) { 
			
				if (is.available() <= 0 && process.isAlive()) {
					try{
						Thread.sleep(100);
					}catch(Exception ee){}
					continue;
				}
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

	/**
	 * Gets the Default property of this object. 
	 * Default property is not supported by this object
	 * always throws exception	
	 */
	public halctype getDeftProp() throws halcexcep{
		throw new halcexcep(65535,"IASP_Exec object",
		"halc.resource.ObjRuntmErrRes");
	}
	
	/** 
	 *gets all methods names
	 */
	public String[] getMethodNames(){
		return Methods;
	}
	
	public Object getObject(){
		return null;
	}
	
	/** 
	 * gets a Property value by name
	 */
	public halctype getProp(String psName) throws halcexcep{
		halctype hcType=new halctype();
	
		int index=hcstring.findstring(Props,psName);
		switch(index){
			case 0: 
				//Application Property Get 
				hcType.type=12; 
				hcType.s=getApplication(); 
				break;
			case 1: 
				//ExecuteDosApp Property Get 
				hcType.type=12; 
				hcType.s=ExecuteDosApp(); 
				break;
			case 2: 
				//ExecuteWinApp Property Get 
				hcType.type=12; 
				hcType.s=ExecuteWinApp(); 
				break;
			case 3: 
				//ExecuteWinAppAndWait Property Get 
				hcType.type=12; 
				hcType.s=ExecuteWinAppAndWait(); 
				break;
			case 4: 
				//Parameters Property Get 
				hcType.type=12; 
				hcType.s=getParameters(); 
				break;
			case 5: 
				//ShowWindow Property Get 
				hcType.type=2; 
				if(getShowWindow())
					hcType.d=-1;
				else hcType.d=0;
				break;
			case 6: 
				//TimeOut Property Get 
				hcType.type=4; 
				hcType.d=(double)getTimeOut(); 
				break;
			default: throw new halcexcep(438,null,null);
		}
		return hcType;
	}
	
	/** 
	 * gets all property names
	 */
	public String[] getPropNames(){
			return Props;
	}
	
	public String getTypeName(){
		return "iMelraLio";
	}
	
	public boolean hasDefProp(){
		return false;
	}
	
	
	/**
	 *returns true if object is being referenced otherwise false
	 */
	public boolean hasRef(){
		return (iRef>0);
	}
	
	/**
	 * invokes a method using its name & parameter passed
	 */
	public halctype invokeM(String psMethod,halctype hcType1) throws halcexcep{
	
		halctype hcType=new halctype();
		String FPath;	
	
		int index=hcstring.findstring(Methods,psMethod);
		switch(index){
			case 0:	FPath = ExecuteDosApp(); 		
					hcType.type=12;
					hcType.s=FPath;
					break;
			case 1:	FPath = ExecuteWinApp(); 		
					hcType.type=12;
					hcType.s=FPath;
					break;
			case 2:	FPath = ExecuteWinAppAndWait(); 		
					hcType.type=12;
					hcType.s=FPath;
					break;
			default: throw new halcexcep(438,null,null);
		}
		return hcType;
	}
	
	/**
	 * invokes a method using its name & halcarray passed
	 */
	public halctype invokeM(String psMethod,halctype[] hcType) {
		return null;
	}
	
	/** smallest positive value in data, or -1 if there is none */
	private int min(int[] data){
		int leng=data.length;
		int tt=-1;
		HalcVector temp=new HalcVector();
		for(int i=0;i<leng;i++){
			if(data[i]>0)
			temp.addElement(new Integer(data[i]));
		}
		leng=temp.size();
		if(leng==0) return -1;
		int[] out=new int[leng];
		for(int i=0;i<leng;i++){
			out[i]=((Integer)temp.elementAt(i)).intValue();
			if(i==0)tt=out[0];
			else if(out[i]<tt)
			tt=out[i];
		}
		return tt;
	}
	
	/**
	 * Performs the preprocess on the cmd command, such as getting 
	 * command part after /c and translating the "\" to "/".
	 *@param command the command needs to processed.
	 *@return the processed result.
	 */
	public String preDeal(String command) throws halcexcep{
		
		command=command.trim();

		String head="cmd ";
		if(!command.startsWith(head)) {
			return command;
		}
		String dosCom=command.substring(3);
		String dealt=dealCmd(command);
		
		if(errorcomm||notCmd) return dealt;
		
		dosCom=dealt;
		
		
		int ci=dosCom.indexOf("/c");
		String tt=ci<0?dosCom:dosCom.substring(ci+2);
		String tmpOut=null;
		process=null;
		try{
			rt=java.lang.Runtime.getRuntime();
			process=rt.exec(tt);
			ist=process.getInputStream();
			err=process.getErrorStream();
			if(process!=null){
				if(ist ==null){
				 	haveDosDone=true;
					return "can not display result";
				}
			}

			final InputStream errIn=err;
			final byte[][] errOut=new byte[1][];
			Thread errReader=new Thread(){
				public void run(){
					try{
						errOut[0]=getByteArray(errIn);
					}catch(IOException e){
						errOut[0]=new byte[0];
					}
				}
			};
			errReader.start();
			byte[] bb=getByteArray(ist);
			tmpOut=new String(bb,0,bb.length);
			errReader.join();
			bb=errOut[0];
			
			tmpOut=tmpOut.concat(new String(bb,0,bb.length));
			process.waitFor();
		}catch(Throwable ee){
			ee.printStackTrace();
			 return head.concat(dosCom);
		}finally{
			if(process!=null) process.destroy();
		}
		
		haveDosDone=true;

		return tmpOut;
	}

	/** 
	 * set default Property value
	 */
	public void setDeftProp(halctype hcType) throws halcexcep{
		throw new halcexcep(65535,"IASP_Exec object",
		"halc.resource.ObjRuntmErrRes");
	}

	/** 
	 * set a PermissionManager to the bean.
	 */

	public void setPermissionManager(PermissionManager mgr){
		m_mgr=mgr;
	}

	/** 
	 * set a Property value
	 */
	public void setProp(String psName,halctype hcType) throws halcexcep{
		int index=hcstring.findstring(Props,psName);
		switch(index){
			case 0: 
				//Application Property Set 
				setApplication(pubopt.toString(hcType)); 
				break;
			case 1: 
				//ExecuteDosApp is read only 
				throw new halcexcep(450,null,null); 
			case 2: 
				//ExecuteWinApp is read only 
				throw new halcexcep(450,null,null); 
			case 3: 
				//ExecuteWinAppAndWait is read only 
				throw new halcexcep(450,null,null); 
			case 4: 
				//Parameters Property Set 
				setParameters(pubopt.toString(hcType));
				break;
			case 5: 
				//ShowWindow Property Set 
				if(hcType.d==-1) setShowWindow(true);
				else setShowWindow(false);
				break;
			case 6: 
				//TimeOut Property Set 
				setTimeOut(pubopt.toInt(hcType));
				break;
			default: throw new halcexcep(438,null,null);
		}
	}

	/** 
	 * set a array of Property 
	 */

	public void setProp(String arg0, halctype[] hcType){
	}
	
}
