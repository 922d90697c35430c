/*
 * Wraps a W3C DOM Document in an XMLDOMNode object model whose accessors (getxml, loadXML,
 * readyState, parseError) follow a scriptable XML document interface. Content comes in through a
 * constructor, through load (a path or URL opened as a stream) or through loadXML (a string). Both
 * load methods reuse one DOMParser whose entity resolver returns empty input for every external
 * entity. A successful parse replaces the document field, the superclass node, the cached child
 * wrapper list and the DOMNodeType document references together. Mutators change the DOM and then
 * rebuild XMLNodeList from the document's children, which keeps the wrapper list and the tree in
 * step, and save writes the tree out as text by walking it recursively in saveNode.
 */
package Halcyon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NodeFactory;
import oracle.xml.parser.v2.XMLParser;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class DOMDocument extends XMLDOMNode {
	
	/** 本DOM的版本号 **/
	private final static String alias ="iASP_XMLDOM 1.000";
	/**
	 * The wrapped DOM tree. load and loadXML replace it only after a parse succeeds; a failed
	 * parse leaves the previous tree in place.
	 */
	private org.w3c.dom.Document document = null;
	/**
	 * Created by reflection in the no-argument constructor and reused by every load and loadXML
	 * call. It stays null for instances built by the wrapping constructor.
	 */
	private Object parserObj = null;
	/**
	 * Stored by setasync and returned by getasync; the load methods do not read it.
	 */
	private boolean async = true;
	/**
	 * Cached wrapper for the doctype node, set by parserChildNode and refreshed by getdoctype.
	 */
	private XMLDOMDocumentType doctype = null;
	/**
	 * Cached wrapper for the root element, set by parserChildNode and refreshed by
	 * getdocumentElement.
	 */
	private XMLDOMElement documentElement = null;
	/**
	 * Created on the first getimplementation call and rebound on later calls.
	 */
	private XMLDOMImplementation implementation = null;
	/**
	 * The three callback objects are stored and handed back by their accessors as given.
	 */
	private Object ondataavailable = null;
	private Object onreadystatechange = null;
	private Object ontransformnode = null;
	/**
	 * Reset to false when load or loadXML starts, and set to true only after parse returns without
	 * an exception; both methods return it.
	 */
	private boolean parsed = false; //解析标志
	/**
	 * Null until the first load. A successful parse stores an empty XMLDOMParseError, and a failed
	 * one stores one filled from the exception.
	 */
	private XMLDOMParseError parseError = null;
	/**
	 * Applied to the parser only by load. Because the parser object is reused, loadXML parses with
	 * whatever setting an earlier load left on it.
	 */
	private boolean preserveWhiteSpace = false ;
	/**
	 * load sets 1, then 2, then 4 on success. After a failed load it stays at 2.
	 */
	private long readyState = 0;
	private boolean resolveExternals = true ;
	private String url = "";
	/**
	 * Passed to the parser as its schema validation mode, in load only.
	 */
	private boolean validateOnParse = true;
	private Object nodeFactory = null;
	/**
	 * Volatile, so abort running on another thread sees the stream that load is reading. It is
	 * null whenever no load is running.
	 */
	private volatile java.io.InputStream loadStream = null;
	
	/**
	 * Class objects filled in lazily by createNode through classForName and compared with the
	 * class of its type argument.
	 */
	static Class class$java$lang$String ;
	static Class class$java$lang$Short;
	static Class class$java$lang$Integer;
	static Class class$java$lang$Long;
	static Class class$java$lang$Double;
	static Class class$java$lang$Float;
	
	/** 构造方法 **/
	public DOMDocument() {
		// If the parser or node factory cannot be loaded or created, the exception is printed and
		// document stays null.
		try {
			parserObj = Class.forName("oracle.xml.parser.v2.DOMParser").newInstance();
			nodeFactory = Class.forName("oracle.xml.parser.v2.NodeFactory").newInstance();
			document = ((NodeFactory)nodeFactory).createDocument();
			super.setNode(document);
			// A fresh document starts with an empty child wrapper list.
			XMLNodeList = new XMLDOMNodeList();
			// Registers the new tree with DOMNodeType; load and loadXML update the same
			// registration after each successful parse.
			DOMNodeType.setDocument(document);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 构造方法 **/
	public DOMDocument(org.w3c.dom.Document document) {
		// This constructor wraps the given document and builds its child list.
		this.document = document ;
		// Builds a wrapper for each existing top-level node, so the child accessors work at once.
		super.setNode(document);
		parserChildNode(document.getChildNodes());
	}

	/**操作系统是否为微软的操作系统*/
	private boolean IsWindos(){
		// Decided only by whether the os.name property starts with "Win".
		if(java.lang.System.getProperty("os.name").startsWith("Win")){
			return true;
		}
		return false;
	}
	
	/**中止一个在运行LOAD方法*/
	public void abort(){
		// Closing the stream a running load reads makes its parse fail at once.
		java.io.InputStream in = this.loadStream;
		// Nothing to close while no load is running.
		if(in != null){
			try{
				in.close();
			}catch(IOException e){
			}
		}
	}
	
	/**将一个节点加入到本文档树的最后*/
	public XMLDOMNode appendChild(XMLDOMNode newChild){
		try{
			// A node from another document is deep-imported first, because DOM appendChild rejects
			// a foreign node.
			org.w3c.dom.Node child = newChild.node ;
			if(this.document != child.getOwnerDocument()){
				child = this.document.importNode(child,true);
			}
			org.w3c.dom.Node node = this.document.appendChild(child);
			// The wrapper list is rebuilt from the DOM before the appended node is wrapped. DOM
			// errors, such as a second root element, are printed, and the method returns null.
			if(node != null){
				XMLNodeList.setNodeList(this,this.document.getChildNodes());
				return DOMNodeType.getNodeObject(this,node);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**按名称加载一个类*/
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception
					.getMessage());
		}
	}
	
	/**复制并返回本文档的内容*/
	public XMLDOMNode cloneNode(boolean flag){
		// The copy belongs to this document but has no parent, so its wrapper gets a null parent.
		org.w3c.dom.Node node = this.document.cloneNode(flag);
		if(node != null){
			return DOMNodeType.getNodeObject(null,node);
		}
		return null;
	}	
	
	/**创建一个属性节点*/
	public XMLDOMAttribute createAttribute(String name){
		// Like the other create methods below, this makes a node owned by this document but not
		// attached to it; the caller must append or insert it.
		org.w3c.dom.Attr attr = this.document.createAttribute(name);
		return new XMLDOMAttribute(null,attr);
	}
	
	/**创建一个CDATA节点*/
	public XMLDOMCDATASection createCDATASection(String data){
		org.w3c.dom.CDATASection cdata = this.document.createCDATASection(data);
		return new XMLDOMCDATASection(null,cdata);
	}
	
	/**创建一个注释节点*/
	public XMLDOMComment createComment(String data){
		org.w3c.dom.Comment comment = this.document.createComment(data);
		return new XMLDOMComment(null,comment);
	}
	
	/**创建文档片节点*/
	public XMLDOMDocumentFragment createDocumentFragment(){
		org.w3c.dom.DocumentFragment documentfragment = this.document.createDocumentFragment();
		return new XMLDOMDocumentFragment(null, documentfragment);
	}
	
	/**创建一个元素节点*/
	public XMLDOMElement createElement(String tagName){
		org.w3c.dom.Element element = this.document.createElement(tagName);
		return new  XMLDOMElement(null, element);		
	}
	
	/**创建实体替换节点*/
	public XMLDOMEntityReference createEntityReference(String name){
		org.w3c.dom.EntityReference entityreference = this.document.createEntityReference(name);
		return new XMLDOMEntityReference(null, entityreference);
	}
	
	/**基于指定的类型，nodeName　和　nodeValue　创建一个新的节点
	 * 类型取值 [1]ELEMENT_NODE
	 * 			[2]ATTRIBUTE_NODE
	 * 			[3]TEXT_NODE
	 * 			[4]CDATA_SECTION_NODE
	 * 			[5]ENTITY_REFERENCE_NODE
	 * 			[7]PROCESSING_INSTRUCTION_NODE
	 * 			[8]COMMENT_NODE
	 * 			[11]DOCUMENT_FRAGMENT_NODE
	 * 元素节点时strValue作为xmlns属性值
	 * */
	public XMLDOMNode createNode(Object value,String strName,String strValue){
		int type = 0;
		org.w3c.dom.Node node = null;
			
		// value must not be null, since its class is read first.
		Class valueClass = value.getClass() ;
		if (valueClass.equals(class$java$lang$String == null ? class$java$lang$String = classForName("java.lang.String") : class$java$lang$String)) {
			// A String is mapped to a type number by DOMNodeType.getNodeType.
			type = DOMNodeType.getNodeType(value.toString()) ;
		}else if( valueClass.equals(class$java$lang$Short== null ? class$java$lang$Short = classForName("java.lang.Short") : class$java$lang$Short)){
			type = ((Short)value).intValue() ;
		}else if ( valueClass.equals(class$java$lang$Integer== null ? class$java$lang$Integer = classForName("java.lang.Integer") : class$java$lang$Integer)){
			type = ((Integer)value).intValue();
		}else if ( valueClass.equals(class$java$lang$Long== null ? class$java$lang$Long = classForName("java.lang.Long") : class$java$lang$Long)){
			// Long, Double and Float are truncated by intValue, so 1.9 gives 1, an element node. A
			// value of any other class leaves type at 0, which matches no case.
			type = ((Long)value).intValue();
		}else if ( valueClass.equals(class$java$lang$Double== null ? class$java$lang$Double = classForName("java.lang.Double") : class$java$lang$Double)){
			type = ((Double)value).intValue();
		}else if ( valueClass.equals(class$java$lang$Float== null ? class$java$lang$Float = classForName("java.lang.Float") : class$java$lang$Float)){
			type = ((Float)value).intValue();
		}			 
		 // ENTITY_NODE and any unmatched type leave node null, and the method then returns null.
		 // Only the element case reads strValue; every other case uses strName as the name or the
		 // data.
		 switch(type){
		 	case Node.ELEMENT_NODE:{//创建一个元素节点
				node = this.document.createElement(strName);
				// A non-empty strValue becomes an xmlns attribute, so createNode(1, "item",
				// "urn:x") gives <item xmlns="urn:x">.
				if(strValue != null && !strValue.equals("")){
					((org.w3c.dom.Element)node).setAttribute("xmlns",strValue);
				}
				break;
				 
		 	}case Node.ATTRIBUTE_NODE:{
		 		//创建一个属性节点
		 		node = this.document.createAttribute(strName);
				break;
		 	}case Node.TEXT_NODE:{
		 		//创建一个文本节点
				node = this.document.createTextNode(strName);
				break;
			}case Node.CDATA_SECTION_NODE:{
				//创建一个CDATA节点
				node = this.document.createCDATASection(strName);
				break;
			}case Node.ENTITY_REFERENCE_NODE:{
				//创建一个实体引用节点
				node = this.document.createEntityReference(strName);
				break;
			}case Node.ENTITY_NODE:{
				//实体节点不支持创建
				break;
			}case Node.PROCESSING_INSTRUCTION_NODE:{
				//创建一个实例指令节点
				node = this.document.createProcessingInstruction(strName,"");				
				break;
			}case Node.COMMENT_NODE:{
				//创建一个注释节点
				node = this.document.createComment(strName);
				break;
			}case Node.DOCUMENT_FRAGMENT_NODE:{
				//创建一个文档片节点
				node = this.document.createDocumentFragment();
				break;
		 	}
		 }

		if(node != null ){
			return DOMNodeType.getNodeObject(null,node);
		}
		return null;
	}
	
	/**创建实例指令节点*/
	public XMLDOMProcessingInstruction createProcessingInstruction(String target, String data){
		org.w3c.dom.ProcessingInstruction processingInstruction = this.document.createProcessingInstruction(target,data);
		return new XMLDOMProcessingInstruction(null,processingInstruction);
	}
	
	/**返回本DOM的版本信息*/
	public final String getAlias(){
		return alias;
	}

	/**创建文本节点*/
	public XMLDOMText createTextNode(String data){
		org.w3c.dom.Text text = this.document.createTextNode(data);
		return new XMLDOMText(null,text);
		
	}
	
	/**返回文档中匹配tagName名称的列表*/
	public XMLDOMNodeList getElementsByTagName(String tagname){
		org.w3c.dom.NodeList list= this.document.getElementsByTagName(tagname);
		return new XMLDOMNodeList(this,list);
	}
	
	/**判定在parseDocument方法执行过程中，文档的下载和分析是否按顺序进行*/
	public boolean getasync(){
		return  this.async ;
	}
	
	/**文档节点没有此属性*/
	public  XMLDOMNamedNodeMap getattributes(){
		return null;
	}
	
	/**返回空字符串*/
	public String getbaseName(){
		return "";
	}
	
	/**获得所有子节点的列表*/
	public XMLDOMNodeList getchildNodes(){
		return this.XMLNodeList ;
	}
	
	/**文档节点没有此属性,返回null*/
	public String getdataType(){
		return null;
	}

	/**DTD实体,未内部使用*/
	public XMLDOMNode getdefinition(){
		return null;
	}
	
	/**返回文档类型节点*/
	public  XMLDOMDocumentType getdoctype(){
		// Returns null when the DOM has no doctype.
		org.w3c.dom.DocumentType dt = this.document.getDoctype();
		if( dt != null ){
			// The scan keeps the last doctype wrapper in the cached list, and that wrapper is
			// rebound to the current DOM node. A new wrapper is made only when the list holds
			// none.
			long lLength = this.XMLNodeList.getlength();
			XMLDOMNode xmlDomNode = null;
			for( long i = 0L; i < lLength; i++) {
				xmlDomNode = this.XMLNodeList.item(i);
				if( xmlDomNode.node.getNodeType() == Node.DOCUMENT_TYPE_NODE) {
					 this.doctype =(XMLDOMDocumentType) xmlDomNode;
				}
			}
			if( this.doctype != null ) {
				this.doctype.setDoctype(dt);
			}
			else{
				this.doctype = new XMLDOMDocumentType(this,dt);
			}
			return this.doctype;
		}
		return null;
	}
	
	/**返回XML文档的文件根*/
	public XMLDOMElement getdocumentElement(){
		org.w3c.dom.Element element = null;
		XMLDOMElement xmlDomElement = null;
		XMLDOMNode xmlDomNode = null;
			
		/* 取出有关文档根的XMLDOMNode节点对象 */
		long lLength = this.XMLNodeList.getlength();
		// Picks the last element wrapper in the cached list, which is the root in a well-formed
		// document.
		for( long i = 0L; i < lLength; i++) {
			xmlDomNode = this.XMLNodeList.item(i);
			if( xmlDomNode.node.getNodeType() == Node.ELEMENT_NODE) {
				this.documentElement = (XMLDOMElement) xmlDomNode;
			}
		}

		element = this.document.getDocumentElement();
		if( this.documentElement != null ) {		//已生成documentElement对象
			xmlDomElement = this.documentElement ;
			// If the cached wrapper already holds the current root, it is returned unchanged.
			// Otherwise it is rebound to the current root, even when that root is null.
			if( element != null && element == xmlDomElement.node ){	
				/*两次取值相同，无须刷新*/
				return this.documentElement ;
			}
			this.documentElement.setElement(element);
		}
		else{
			if( element == null){
				return null;
			}
			// A new wrapper is made only when none is cached and the DOM has a root.
			this.documentElement = new XMLDOMElement(this,element);
		}

		return this.documentElement;	
	}
	
	/**获得第一个子节点*/
	public XMLDOMNode getfirstChild(){
		return this.XMLNodeList.item(0);
	}
	
	/**返回文档对象模型实现*/
	public XMLDOMImplementation getimplementation(){
		org.w3c.dom.DOMImplementation dOMImplementation = document.getImplementation();
		// One wrapper is kept and rebound to the document's current implementation on each call.
		if( this.implementation == null ){
			this.implementation = new  XMLDOMImplementation(dOMImplementation);
		}else{
			this.implementation.setImplementation(dOMImplementation);
		}
		return implementation;
	}
	
	/**返回最后的子节点*/
	public XMLDOMNode getlastChild(){
		// Reads the last entry of the cached list; with three children this is item(2).
		return this.XMLNodeList.item((int)this.XMLNodeList.getlength() -1);
	}
	
	/**文档节点没有此属性*/
	public  String getnamespaceURI() {
		return "";
	}

	/**文档节点没有此属性返回null*/
	public XMLDOMNode getnextSibling(){
	return null;
	}
	
	/**节点名称*/
	public String getnodeName(){
		String nodeName = document.getNodeName();
		// A null DOM node name is reported as an empty string.
		if( nodeName == null ){
			nodeName = "";
		}
		return nodeName;
	}
	
	/**节点类型，取值如下：
	 * 
	 * [1]ELEMENT_NODE 
  	 * [2]ATTRIBUTE_NODE 
  	 * [3]TEXT_NODE 
  	 * [4]CDATA_SECTION_NODE 
  	 * [5]ENTITY_REFERENCE_NODE 
  	 * [6]ENTITYNODE 
  	 * [7]PROCESSINGINSTRUCTION_NODE 
  	 * [8]COMMENT_NODE 
  	 * [9]DOCUMENTNODE 
  	 * [10]DOCUMENTTYPENODE 
  	 * [11]DOCUMENT_FRAGMENT_NODE
  	 * [12]NOTATION_NODE 
  	 * 
  	 * 文档节点固定返回9
  	 */
	public long getnodeType(){
		// 9 is Node.DOCUMENT_NODE.
		return 9L ;
	}
	
	/**节点类型*/
	public String getnodeTypeString(){
		return "document";
	}
	
	/**节点类型值*/
	public String getnodeTypedValue(){
		return "";
	}
	
	/**节点值*/
	public String getnodeValue(){
		return document.getNodeValue();
	}
	
	/**定义一个回调函数*/
	public Object getondataavailable(){
		return this.ondataavailable ;
	}
	
	/**定义已解析数据回调函数*/
	public Object getonreadystatechange(){
		return onreadystatechange ;
	}
	
	/**定义节点是否发生变化时回调函数*/
	public Object getontransformnode(){
		return this.ontransformnode ;
	}
	
	/**文档节点没有此属性*/
	public DOMDocument getownerDocument(){
		return null;
	}
	
	/**文档节点没有此属性*/
	public XMLDOMNode getparentNode(){
		return null;
	}
	
	/**返回XML解析异常原因*/
	public XMLDOMParseError getparseError(){
		return this.parseError;
	}
	
	/**判定本XML或节点是否解析完成*/
	public  boolean getparsed(){
		// Returns true whatever the parsed field holds; the load methods report success through
		// their own return values.
		return true ;
	}
	
	/**文档节点没有此属性*/
	public  String getprefix() {
		return "";
	}

	/**指示XML解析器是否删除TEXT节点中的空白字符*/
	public boolean getpreserveWhiteSpace(){
		return this.preserveWhiteSpace ;
	}
	
	/**文档节点没有此属性，返回null*/
	public XMLDOMNode getpreviousSibling(){
		return null;
	}
	
	/**返回本XML或节点的解析状态*/
	public long getreadyState(){
		return this.readyState;
	}
	
	/**将解析器扩展实体设置为TRUE*/
	public boolean getresolveExternals(){
		return this.resolveExternals ;
	}
	
	/**文档节点没有此属性*/
	public  boolean getspecified() {
		return true;
	}

	/**将文档树上所有TEXT节点内容以字符串返回*/
	public String gettext(){
		// Only text under the root element is collected; top-level comments and processing
		// instructions outside it contribute nothing.
		org.w3c.dom.Element rootNode = this.document.getDocumentElement();
		return DOMNodeType.getNodeText(rootNode);
	}
	
	/** 获得本XML文档从文档 URL*/
	public String geturl(){
		return this.url;
	}
	
	/**是否支持XML模式校验确认能力*/
	public boolean getvalidateOnParse(){
		return this.validateOnParse ;
	}
	
	/**将文档树内容以字符串返回*/
	public String getxml(){
		// Serialises every top-level child, including the doctype and processing instructions, and
		// not just the root.
		return DOMNodeType.getNodeListXML(this.document.getChildNodes());

	}
	
	/**判定节点是否有子*/
	public boolean hasChildNodes(){
		if(this.XMLNodeList.getlength() > 0L){
			return true;
		}else{
			return false;
		}
	}
	
	/**在参考子节点前插入一个子节点*/
	public XMLDOMNode insertBefore(XMLDOMNode newChild,XMLDOMNode refChild){
		// A null refChild appends at the end. Unlike appendChild, this method does not catch DOM
		// exceptions, so they reach the caller.
		org.w3c.dom.Node newNode = newChild.node;
		// A foreign node is deep-imported first, as in appendChild.
		if(this.document != newNode.getOwnerDocument()){
			newNode = this.document.importNode(newNode,true);
		}
		org.w3c.dom.Node refNode = refChild == null ? null : refChild.node;
		// A null refNode makes the DOM append the node at the end.
		org.w3c.dom.Node insertedNode = this.document.insertBefore(newNode,refNode);
		if(insertedNode != null){
			//动态构造子节点
			XMLNodeList.setNodeList(this,this.document.getChildNodes());
			return DOMNodeType.getNodeObject(this,insertedNode);
		}
		return null;		
	}

	/**从指定的路径或URL载入XML文档*/
	public boolean load(String path){
		// Local paths become file URLs, while http, https and ftp addresses pass through
		// unchanged.
		path = pathtourl(path);
		parsed = false;
		this.readyState = 1L;
		this.url = path ;
		this.readyState = 2L;
		try {
			oracle.xml.parser.v2.DOMParser pars = (oracle.xml.parser.v2.DOMParser) parserObj;
			// Whitespace, validation and entity settings are applied to the shared parser before
			// each parse.
			pars.setPreserveWhitespace( this.preserveWhiteSpace );
			pars.setSchemaValidationMode(this.validateOnParse);
			ignoreExternalEntities(pars);
			// Kept in the field so that abort can close it while parse is still reading.
			this.loadStream = new java.net.URL(path).openStream();
			InputSource source = new InputSource(this.loadStream);
			// The system id lets the parser resolve relative references against the document's URL
			// and report it in SAXParseException.
			source.setSystemId(path);
			pars.parse(source);
			parsed = true;
		    this.readyState = 4;
		    // The tree, the superclass node, the wrapper list and the DOMNodeType registration are
		    // replaced together, and only after a successful parse.
		    document = pars.getDocument() ;
		    super.setNode( this.document );
		    parserChildNode(this.document.getChildNodes());
		    DOMNodeType.setDocument(this.document);
		    DOMNodeType.setXMLDocument(this);
			this.parseError = new XMLDOMParseError();
		}catch(org.xml.sax.SAXParseException e){
			// Line and column go into the first two slots of XMLDOMParseError.
			int nErrorCode = e.getLineNumber();
			int nFilePos = e.getColumnNumber();
			String strReason = e.getMessage();
			String strUrl = e.getSystemId();
			this.parseError = new XMLDOMParseError(nErrorCode,nFilePos,strReason,strUrl);
		}catch( Exception e){
			// Other failures, such as a bad URL, an I/O error or a stream closed by abort, are
			// recorded with 0 for line and column and the path as the URL.
			this.parseError = new XMLDOMParseError(0,0,e.getMessage(),path);
		}
		// The stream is closed after the parse, whatever its outcome.
		abort();
		this.loadStream = null;
		return parsed ;
	}
	
	/**将指定的字符串解析到本文档中*/
	public boolean loadXML(String strXML){
		// Unlike load, this leaves readyState and url unchanged.
		parsed = false;
		java.io.StringReader xmlString = new java.io.StringReader( strXML );
		org.xml.sax.InputSource xmlInputSource = new org.xml.sax.InputSource(xmlString);
		oracle.xml.parser.v2.DOMParser parser = (oracle.xml.parser.v2.DOMParser)this.parserObj;		
		try {
			// Keeps CDATA sections as separate nodes, so they are not merged into the text around
			// them.
			parser.retainCDATASection(true);	
			ignoreExternalEntities(parser);
			parser.parse(xmlInputSource);
			parsed = true;
			document = parser.getDocument() ;
			super.setNode( this.document );
			parserChildNode(this.document.getChildNodes());
			DOMNodeType.setDocument(this.document);
			DOMNodeType.setXMLDocument(this);
			this.parseError = new XMLDOMParseError();
		} catch (org.xml.sax.SAXParseException e) {		
			int nErrorCode = e.getLineNumber();
			int nFilePos = e.getColumnNumber();
			String strReason = e.getMessage();
			String strUrl = e.getSystemId();
			String strReserve = e.getPublicId();
			this.parseError = new XMLDOMParseError(nErrorCode,nFilePos,strReason,strUrl);
		} catch (Exception e) {
			// Failures other than SAXParseException are only printed, and parseError keeps its
			// previous value.
			e.printStackTrace();
		}
		return parsed ;
	}
	
	/**外部实体与外部DTD一律解析为空内容*/
	private void ignoreExternalEntities(oracle.xml.parser.v2.DOMParser parser){
		// Each external DTD or entity reference resolves to empty content, so nothing is fetched
		// from outside the input.
		parser.setEntityResolver(new org.xml.sax.EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
	}
	
	/**返回唯一标识该节点的指定ID属性的节点或子节点。*/
	public XMLDOMNode nodeFromID(String idString){
		// Returns null for every id.
		return null;
	}
	
	/**构造树*/
	void parserChildNode( NodeList nodeList ) {
		XMLDOMNode xmlDomNode = null;
		// A new list replaces the old one, so wrappers from an earlier tree are dropped.
		this.XMLNodeList = new XMLDOMNodeList();
		if( nodeList == null){
			return ;
		}
		int nLength = nodeList.getLength() ;
		Node node = null;
		for(int i=0; i<nLength; i++) {
			node = nodeList.item(i) ;
			// Each child type gets its matching wrapper class, and the element and doctype cases
			// also refresh the documentElement and doctype caches.
			switch( node.getNodeType()){
				case Node.ATTRIBUTE_NODE:{
					xmlDomNode = new XMLDOMAttribute(this,(Attr)node);
					break;
				}
				case Node.CDATA_SECTION_NODE:{
					xmlDomNode = new XMLDOMCDATASection(this,(CDATASection)node);
					break;
				}
				case Node.COMMENT_NODE:{
					xmlDomNode = new XMLDOMComment(this,(Comment)node);
					break;
				}
				case Node.DOCUMENT_FRAGMENT_NODE:{
					xmlDomNode = new XMLDOMDocumentFragment(this,(DocumentFragment)node);
					break;
				}
				case Node.DOCUMENT_TYPE_NODE:{
					xmlDomNode = this.doctype = new XMLDOMDocumentType(this,(DocumentType)node);
					break;
				}
				case Node.ELEMENT_NODE:{
					xmlDomNode = this.documentElement = new XMLDOMElement(this,(Element)node);
					break;
				}
				case Node.ENTITY_NODE:{
					xmlDomNode = new XMLDOMEntity(this,(Entity)node);
					break;
				}
				case Node.ENTITY_REFERENCE_NODE:{
					xmlDomNode = new XMLDOMEntityReference(this,(EntityReference)node);
					break;
				}
				case Node.NOTATION_NODE:{
					xmlDomNode = new XMLDOMNotation(this,(Notation)node);
					break;
				}
				case Node.PROCESSING_INSTRUCTION_NODE:{
					xmlDomNode = new XMLDOMProcessingInstruction(this,(ProcessingInstruction)node);
					break;
				}
				case Node.TEXT_NODE:{
					xmlDomNode = new XMLDOMText(this,(Text)node);
					break;
				}
			}
			this.XMLNodeList.addChild(xmlDomNode);
		}
	}
	
	/**将本地文件路径转换为file:/// URL，http与ftp地址原样返回*/
	private String pathtourl(String filePath){
		// A string containing one of these schemes anywhere is returned unchanged.
		if( filePath.indexOf("http://" ) != -1 || filePath.indexOf("https://" ) != -1 || filePath.indexOf("ftp://" ) != -1){
			return filePath;
		}
		filePath = filePath.replace('\\','/');
		
		int nIndex = filePath.indexOf(":");
		// Without a colon, the path is treated as relative, or as rooted when it starts with a
		// slash.
		if( nIndex == -1){
			nIndex = filePath.indexOf("/");
			if( nIndex == 0 ){
				// On Windows, a path that starts with a slash is resolved against user.home
				// instead, so "/docs/a.xml" becomes user.home plus "/docs/a.xml".
				if(!IsWindos()){
					return "file:///" + filePath;
				}	
				filePath = filePath.substring(1);
				filePath = java.lang.System.getProperty("user.home") + "/" + filePath;
			}
			else{
			    filePath = java.lang.System.getProperty("user.dir") + "/" + filePath ;
			}
			// Repeated here because user.home or user.dir may contain backslashes on Windows.
			filePath = filePath.replace('\\','/');
			return "file:///" + filePath;
		}
		return "file:///" + filePath;
	}
	
	/**删除一个子节点*/
	public XMLDOMNode removeChild(XMLDOMNode childNode){
		org.w3c.dom.Node removeNode = childNode.node;
		org.w3c.dom.Node retNode = null;
		// DOM errors, such as removing a node that is not a child, are not caught here. The
		// returned wrapper has no parent.
		if(this.document.hasChildNodes()){
			retNode = this.document.removeChild(removeNode);
			XMLNodeList.setNodeList(this,this.document.getChildNodes());
		}
		if(retNode != null ){
			return DOMNodeType.getNodeObject(null,retNode);
		}else{
			return null;
		}		
	}

	/**替换一个子节点*/
	public XMLDOMNode replaceChild(XMLDOMNode  newChild,XMLDOMNode  oldChild){
		org.w3c.dom.Node newNode = null;
		try{
			// When the document has no children, nothing is replaced and null is returned; other
			// DOM errors are printed.
			if(this.document.hasChildNodes()){
				org.w3c.dom.Node newChilds = newChild.node;
				org.w3c.dom.Node oldChilds = oldChild.node;
				// A node from another document is deep-copied first, as in appendChild.
				if(this.document != newChilds.getOwnerDocument()){
					newChilds = this.document.importNode(newChilds,true);
				}
				newNode = this.document.replaceChild(newChilds,oldChilds);
				XMLNodeList.setNodeList(this,this.document.getChildNodes());				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		   
		if(newNode != null){
			return DOMNodeType.getNodeObject(null,newNode);
		}
		return null;
	}
	
	/**将xml内容存盘*/
	public void save(String strPath){
		File file = new File(strPath);	
		// An existing file is deleted before it is rewritten. PrintWriter encodes with the
		// platform default charset, and closing it also closes the underlying stream. A file
		// that cannot be written raises an Error.
		if( file.exists()){//文件存在，先删除之
			file.delete();
		}
		
		FileOutputStream stream;
		try {
			stream = new FileOutputStream(file);
			PrintWriter outStream = new PrintWriter(stream);
			// Serialisation starts at the document node, which writes each top-level child in
			// turn.
			this.saveNode(outStream,document);
			outStream.close();
			stream.close();
			// PrintWriter does not throw on write failures, so its error flag is the only sign
			// that output was lost.
			if (outStream.checkError()) throw new IOException("Cannot write " + strPath);
		} catch (IOException e) {
			throw new Error(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	
	/**
	 * Writes one node as XML text. Attribute values and text are written with &, < (and " in
	 * attributes) escaped. Exceptions are printed and stop output for that node only.
	 */
	private void saveNode(PrintWriter outStream,Node node){
		String nodeName;
		short type = node.getNodeType();
		try{
			switch (type) {
				case Node.PROCESSING_INSTRUCTION_NODE: {/**实例指令节点*/
					nodeName = ((ProcessingInstruction)node).getNodeName() ;
					String content = ((ProcessingInstruction)node).getData();
					this.saveNodePerfix(outStream);
					// Written as <?target data?>. A target of xml-stylesheet with data
					// href="a.xsl" gives <?xml-stylesheet href="a.xsl"?>.
					outStream.print("?" + nodeName + " "+ content + "?");
					this.saveNodeSuffix(outStream);	
					break;
				}
				case Node.ELEMENT_NODE:{/**元素节点*/
					nodeName = node.getNodeName();
					this.saveNodePerfix(outStream);
					// Attributes are written inside the start tag through the ATTRIBUTE_NODE case
					// before ">" is printed.
					outStream.print(nodeName);
					NamedNodeMap nam = node.getAttributes();
					int length = nam.getLength(); 
					for(int i = 0 ; i < length ; i ++ ){/**属性节点*/
						Node childNode = nam.item(i);
						if(childNode != null){
							saveNode(outStream,childNode);
						}
					}
					this.saveNodeSuffix(outStream);	
					if(node.hasChildNodes()){
							NodeList nodeList = node.getChildNodes();
							if(nodeList != null){
								saveNodeList(outStream,nodeList);
							}
					}
					// An end tag is always written, so an empty element comes out as <br></br>.
					this.saveNodePerfix(outStream);
					outStream.print("/" +nodeName);/**结束标志*/
					this.saveNodeSuffix(outStream);
					break;
				}
				case Node.ATTRIBUTE_NODE:{/**属性节点*/
					String name = ((Attr)node).getName() ;
					String value = ((Attr)node).getValue() ;
					// & is escaped first so that the entities added next are not escaped again;
					// a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
					outStream.print(" " + name + "=" + "\"" +value.replace("&","&amp;").replace("<","&lt;").replace("\"","&quot;") +"\"");
					break;
					
				}
				case Node.TEXT_NODE : {/**文本节点*/
					// Only & and < are escaped in text, with & first for the same reason as in
					// attributes.
					outStream.print( ((Text)node).getData().replace("&","&amp;").replace("<","&lt;") );
					break;
				}
				case Node.CDATA_SECTION_NODE: {/**CDATA节点*/
					outStream.print("<![CDATA[");
					// CDATA content is written as it stands, with no escaping.
					outStream.print( ((CDATASection)node).getData() );
					outStream.print("]]>");
					break;
				}
				case Node.ENTITY_REFERENCE_NODE: {/**实体参照节点*/
					// Written as &name; without expanding the entity.
					outStream.print("&");
					outStream.print(((EntityReference)node).getNodeName());
					outStream.print(";");
					break;
				}
				case Node.ENTITY_NODE: {/**实体节点*/
					Entity entity = (Entity)node;
					outStream.print("<!ENTITY ");
					outStream.print(entity.getNodeName());
					outStream.print(" ");
	
					String publicId = entity.getPublicId();
					String systemId = entity.getSystemId();
					// A public id is written with the system id after it, a lone system id uses
					// SYSTEM, and an entity with neither id is written with its value in quotes.
					if (publicId != null) {
						outStream.print(" PUBLIC ");
						outStream.print(publicId);
						outStream.print(" ");
						outStream.print(systemId);
					}
					else if (systemId != null) {
						outStream.print(" SYSTEM ");
						outStream.print(systemId);
					}
					else {
						outStream.print("\"");
						outStream.print(entity.getNodeValue());
						outStream.print("\"");
					}
	
					outStream.print(">");
					break;
				}
				case Node.COMMENT_NODE: {/**注释节点*/
					String content = ((Comment)node).getNodeValue();
					this.saveNodePerfix(outStream);
					// Written as <!--content-->, with the content unescaped.
					outStream.print("!--" + content + "--");
					this.saveNodeSuffix(outStream);	
					break;
				}
				case Node.DOCUMENT_NODE: {/**DOM结点*/
					if( node.hasChildNodes()){
						NodeList nodeList = node.getChildNodes();
						int length = nodeList.getLength(); 
						for(int i = 0 ; i < length ; i ++ ){
							Node childNode = nodeList.item(i);
							if(childNode != null){
								saveNode(outStream,childNode);
								// Top-level children are separated by "\n" with none after the
								// last, so three children give two newlines.
								if(i < length -1){
									outStream.print("\n");/**换行*/
								}
							}
						}
					}else{
						outStream.print("");
					}
					break;
				}
				case Node.DOCUMENT_TYPE_NODE: {/**文档类型节点*/
					outStream.print( "<!DOCTYPE " ) ;
					outStream.print((((DocumentType)node).getName()));
					NamedNodeMap nam = node.getAttributes();
					int length;
					// A DocumentType may report no attribute map, which is treated as zero
					// attributes.
					if(nam != null ){
						length = nam.getLength();
					}else{
						length = 0;
					}
					for(int i = 0 ; i < length ; i ++ ){/**属性节点*/
						Node childNode = nam.item(i);
						if(childNode != null){
							saveNode(outStream,childNode);
						}
					}
					outStream.print(" [\n");/**换行*/
					Node child = node.getFirstChild();
					while(child != null){
						saveNode(outStream,child);
						child = child.getNextSibling();
						// Each internal-subset child is followed by the platform line separator.
						outStream.print(System.getProperty("line.separator"));/**换行*/
						
					}
					outStream.print(" ]>");
					break;
				}
			}
		}catch(Exception e){
			// An exception stops output for this node only; output already written stays in the
			// stream.
			e.printStackTrace();
		}		
	}
	
	private void saveNodeList(PrintWriter outStream,NodeList nodeList){
		// Children are written back to back with no separators, unlike top-level children.
		int length = nodeList.getLength(); 
		for(int i = 0 ; i < length ; i ++ ){
			Node node = nodeList.item(i);
			if(node != null){
				saveNode(outStream,node);
			}
		}
	}
	/**保存前导*/
	private void saveNodePerfix(PrintWriter outStream){
		outStream.print("<");
	}
	
	/**保存后续*/
	private void saveNodeSuffix(PrintWriter outStream){
		outStream.print(">");
	}
	
	/**选择节点*/
	public XMLDOMNodeList selectNodes(String pattern){
		// The pattern is evaluated by DOMNodeType against the whole document.
		org.w3c.dom.NodeList nodeList = DOMNodeType.selectNodes(document, pattern)  ;
		return new  XMLDOMNodeList(this,nodeList);
	}
	
	/**选择单个节点*/
	public XMLDOMNode selectSingleNode(String pattern){
		Node node = DOMNodeType.selectSingleNode(document,pattern);
		if(node != null){
			// The matched node is wrapped with no parent.
			return DOMNodeType.getNodeObject(null,node);
		}
		return null;		
	}
	
	
	/**判定在parseDocument方法执行过程中，文档的下载和分析是否按顺序进行*/
	public void setasync(boolean bAsync){
		this.async = bAsync ;
	}
	public void setdataType(String dataType){
	}
	/**设置文档根元素*/		
	public void setdocumentElement(XMLDOMElement element){
		this.documentElement = element ;
		// The new element is not imported, so it must already belong to this document, and a root
		// must exist for it to replace. DOM errors reach the caller.
		document.replaceChild(element.node,document.getDocumentElement());
		XMLNodeList.setNodeList(this,this.document.getChildNodes());
	}
	
	
	/*节点类型*/
	public void setnodeTypedValue(String nodeTypedValue){
	}
	/**节点值*/
	public void setnodeValue(String nodeValue){
		// DOM defines a document's nodeValue as null, and setting it has no effect.
		this.document.setNodeValue(nodeValue);
	}
	
	/**定义一个回调函数*/
	public void setondataavailable(Object ondataavailable){
		this.ondataavailable = ondataavailable ;
	}
	
	/**定义已解析数据回调函数*/
	public void setonreadystatechange(Object onreadystatechange){
		this.onreadystatechange = onreadystatechange ;
	}
	
	/**定义节点是否发生变化时回调函数*/
	public void setontransformnode(Object ontransformnode){
		this.ontransformnode = ontransformnode ;
	}
	
	/**指示XML解析器是否删除TEXT节点中的空白字符*/
	public void setpreserveWhiteSpace(boolean preserveWhiteSpace){
		// Also copies the flag into the inherited preserve field.
		this.preserve = preserveWhiteSpace;
		this.preserveWhiteSpace = preserveWhiteSpace;
	}
	
	/**将解析器扩展实体设置为TRUE*/
	public void setresolveExternals(boolean resolveExternals){
		this.resolveExternals = resolveExternals ;
	}
	
	/**文档节点不支持设置文本*/
	public void settext(String text){
	}
	
	/**是否支持XML模式校验确认能力*/
	public void setvalidateOnParse(boolean validateOnParse){
		this.validateOnParse = validateOnParse;
	}
	
	/**将指定的样式表应用于XML数据，并返回转换后的XML数据。*/
	public  String transformNode(XMLDOMNode stylesheet){
		// The stylesheet is applied to the whole DOM tree through DOMNodeType.
		return DOMNodeType.transformNode(this.document, stylesheet);
	}
	
	/**将输出对象中指定的样式表应用于XML数据。*/
	public  void transformNodeToObject(XMLDOMNode stylesheet,XMLDOMNode xmlDomNode){
		 // Delegates to DOMNodeType with the stylesheet and the output node.
		 DOMNodeType.transformNodeToObject(stylesheet, xmlDomNode);;
	}

}
