/*
 * Fetches XML from a URL or reads it from a local file and parses it into a DOM Document,
 * returning null on failure instead of throwing. Parser1 and the Parser overloads report the
 * outcome in the shared field asist.Error.InRssLoad. They clear it to an empty string before
 * fetching, then set it to "FAULTYURL", "NONET" or the exception text when the fetch or parse
 * fails, so callers read it after a null result. Connection timeouts come from the static
 * xmlTimeOut unless a seconds value is passed in. nodeValue, options and
 * getCharacterDataFromElement then read text out of the parsed nodes.
 */
package parser;

import android.content.Context;
import android.util.Log;

import asist.Directory;

import cache.Cache;
import cache.Downloader;

import cinema.santabanta.com.RSSNode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XML {

	/**
	 * Shared by every caller. setConnectTimeout changes the connect timeout of all later Parser1
	 * and Parser calls that take no timeout argument, until resetConnectTimeout puts back 5000 ms.
	 */
	public static int xmlTimeOut = 5000;  // Set Default to 5 seconds
		
	public static void setConnectTimeout(int milliseconds){
		xmlTimeOut = milliseconds;
	}

	public static void resetConnectTimeout(){
		xmlTimeOut =5000;
	}
	
	/**
	 * Parses an XML file already on disk. A missing file gives null without any network use.
	 * Coalescing joins CDATA into the surrounding text and comments are dropped, so text inside an
	 * element reaches getCharacterDataFromElement as a single first child. Any parse failure is
	 * logged and also gives null.
	 */
	public static  Document ParserCache(String xmlPath) { 
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
		try {			
			dbf.setCoalescing(true);
			dbf.setIgnoringComments(true);
			 File fXmlFile = new File(xmlPath);

			if (fXmlFile.exists()) {	
				DocumentBuilder db = dbf.newDocumentBuilder();  
				doc = db.parse(fXmlFile);
				doc.getDocumentElement().normalize();      	
			}
		}catch (MalformedURLException e) { 
			asist.Error.InRssLoad = "FAULTYURL";
			doc = null;					
			Log.i("XML*****", "MalformedURLException " + e);        
		}catch (IOException e) {
			doc = null;					            
			Log.i("XML*****", "IOException " + e);            
		}catch(Exception e){     				
			doc = null;				
			Log.i("XML*****", "Exception " + e + "\n" + xmlPath); 
		}		
		return doc;
	}
	
	/**
	 * Saves a copy of the URL into the cache directory under Cache.Encode(xmlURL) + ".xml", then
	 * fetches the same URL again on its own connection and parses that response.
	 */
	public static  Document Parser1(String xmlURL, Context mContext) {

		Document doc = null;
		String dir = Directory.CacheDirectory();
		Downloader.DownloadFile(xmlURL, dir, Cache.Encode(xmlURL) + ".xml");	
		
		asist.Error.InRssLoad = "";

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 

		try {
			dbf.setCoalescing(true);
			dbf.setIgnoringComments(true);

			DocumentBuilder db = dbf.newDocumentBuilder();
			
			URL propUrl = new URL(xmlURL);
			
			URLConnection con = propUrl.openConnection();
			
			// Only connection setup is bounded by xmlTimeOut; reading the body has no timeout set
			// here.
			con.setConnectTimeout(xmlTimeOut);
			
			InputStream is = con.getInputStream();	 
			
			 // The whole body is copied into memory in 1024-byte chunks before parsing. total is
			 // the running byte count logged after each chunk, e.g. 1024, 2048, then 2500 for a
			 // 2500-byte reply.
			 byte[] data = new byte[1024];
		     int count;
		     long  total = 0;
			 ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			 
			 while ((count = is.read(data,0, data.length)) != -1) {
				 byteBuffer.write(data, 0, count);
				 total += count;
				 Log.e(">>>>>> XML.Parser******", total +"");
			}
			is.close();

			// the connection stream is already consumed, so parse the buffered bytes
			is = new ByteArrayInputStream(byteBuffer.toByteArray());

			doc = db.parse(is);

			// normalize merges adjacent text nodes, so the first child of an element carries its
			// full text.
			doc.getDocumentElement().normalize();		
			
			byteBuffer.flush();
	
	     	Log.e(">>>>>> XML.Parser******", "DONE");
			
		} catch (MalformedURLException e) { 
			// This catch must stay above the IOException one. MalformedURLException is a subclass
			// of IOException and would otherwise be reported as NONET.
			asist.Error.InRssLoad = "FAULTYURL";
			doc = null;					
			Log.i("XML", "MalformedURLException " + e);  	        
		}catch (IOException e) {
			// Any other I/O failure, including a connect timeout, is reported as NONET.
			asist.Error.InRssLoad = "NONET";
			doc = null;					            
			Log.i("XML", "IOException " + e);  	           
		}catch(Exception e){     				
			// Parser configuration and SAX parse errors land here, and the status holds the
			// exception text.
			asist.Error.InRssLoad = e.toString();
			doc = null;				
			Log.i("XML", "Exception " + e + "\n" + xmlURL); 
		}
		return doc;
	}
	
	/**
	 * Always returns null and leaves the status field unchanged.
	 */
	public static  Document Parser2(String xmlURL, Context mContext) {
		return null;
	}
	
	/**
	 * Sends an HTTP POST with no body to url. It returns the whole response as a string decoded
	 * with the platform default charset, or null if the request or read throws. It is an instance
	 * method and does not touch the status field.
	 */
	public String getXmlFromUrl(String url) {
        
        String xml = null;        
        
        try {            
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
 
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            
            InputStream is = httpEntity.getContent();  
            
            byte[] data = new byte[1024];
            long total = 0;
            int count;
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            
            while ((count = is.read(data,0, data.length)) != -1) {
                byteBuffer.write(data, 0, count);
                total += count;								
                Log.d("downloadBitmap1******", total + "");
            }
            
            xml = byteBuffer.toString();           
           
            byteBuffer.flush();            
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // return XML
        return xml;
    }
	
	/**
	 * Follows the same path as Parser1: cache download, status reset, buffered fetch with
	 * xmlTimeOut, then parse.
	 */
	public static  Document Parser(String xmlURL, Context mContext) {

		Document doc = null;
		String dir = Directory.CacheDirectory();
		Downloader.DownloadFile(xmlURL, dir, Cache.Encode(xmlURL) + ".xml");	
		
		asist.Error.InRssLoad = "";

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 

		try {
			dbf.setCoalescing(true);
			dbf.setIgnoringComments(true);

			DocumentBuilder db = dbf.newDocumentBuilder();
			
			URL propUrl = new URL(xmlURL);
			
			URLConnection con = propUrl.openConnection();
			
			con.setConnectTimeout(xmlTimeOut);
			
			InputStream is = con.getInputStream();	 
			
			 byte[] data = new byte[1024];
		     int count;
		     long  total = 0;
			 ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			 
			 while ((count = is.read(data,0, data.length)) != -1) {
				 byteBuffer.write(data, 0, count);
				 total += count;
				 Log.e(">>>>>> XML.Parser******", total +"");
			}
			is.close();

			InputStream is2 = new ByteArrayInputStream(byteBuffer.toByteArray());

			// Unlike Parser1, the document is not normalized here, so adjacent text nodes may stay
			// split.
			doc = db.parse(is2);
			
			byteBuffer.flush();
	
	     	Log.e(">>>>>> XML.Parser******", "DONE");
			
		} catch (MalformedURLException e) { 
			asist.Error.InRssLoad = "FAULTYURL";
			doc = null;					
			Log.i("XML", "MalformedURLException " + e);  	        
		}catch (IOException e) {
			asist.Error.InRssLoad = "NONET";
			doc = null;					            
			Log.i("XML", "IOException " + e);  	           
		}catch(Exception e){     				
			asist.Error.InRssLoad = e.toString();
			doc = null;				
			Log.i("XML", "Exception " + e + "\n" + xmlURL); 
		}
		return doc;
	}
	
	/**
	 * Like the Context overload, but parses straight from the connection stream without buffering,
	 * then normalizes.
	 */
	public static  Document Parser(String xmlURL) {

		Document doc = null;
		String dir = Directory.CacheDirectory();
		Downloader.DownloadFile(xmlURL, dir, Cache.Encode(xmlURL) + ".xml");	
		
		asist.Error.InRssLoad = "";

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 

		try {
			dbf.setCoalescing(true);
			dbf.setIgnoringComments(true);

			DocumentBuilder db = dbf.newDocumentBuilder();
			
			URL propUrl = new URL(xmlURL);
			
			URLConnection con = propUrl.openConnection();
			
			con.setConnectTimeout(xmlTimeOut);
			
			InputStream is = con.getInputStream();	 
			
			doc = db.parse(is);

			doc.getDocumentElement().normalize();		
			
        	
		} catch (MalformedURLException e) { 
			asist.Error.InRssLoad = "FAULTYURL";
			doc = null;					
			Log.i("XML", "MalformedURLException " + e);  	        
		}catch (IOException e) {
			asist.Error.InRssLoad = "NONET";
			doc = null;					            
			Log.i("XML", "IOException " + e);  	           
		}catch(Exception e){     				
			asist.Error.InRssLoad = e.toString();
			doc = null;				
			Log.i("XML", "Exception " + e + "\n" + xmlURL); 
		}
		return doc;
	}
	
	/**
	 * Skips the cache download and uses its own timeout in seconds instead of xmlTimeOut, so 5
	 * gives a 5000 ms connect timeout. Failures set the status but are not logged.
	 */
	public static  Document Parser(String xmlURL, int timeoutSeconds) {

		Document doc = null;		
		asist.Error.InRssLoad = "";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
		try {
			dbf.setCoalescing(true);
			dbf.setIgnoringComments(true);

			DocumentBuilder db = dbf.newDocumentBuilder();
			URL propUrl = new URL(xmlURL);
			URLConnection con = propUrl.openConnection();
			con.setConnectTimeout(timeoutSeconds*1000);
			InputStream is = con.getInputStream();
			doc = db.parse(is);
			doc.getDocumentElement().normalize();
		} catch (MalformedURLException e) { 
			asist.Error.InRssLoad = "FAULTYURL";
			doc = null;					
		}catch (IOException e) {
			asist.Error.InRssLoad = "NONET";
			doc = null;					            
			
		}catch(Exception e){     				
			asist.Error.InRssLoad = e.toString();
			doc = null;				
	
		}
		return doc;
	}

	/**
	 * Reads the URL line by line and joins the lines with no separator, so line breaks are lost.
	 * Before parsing, every "&amp;" and then every remaining "&" becomes "%26", e.g. "a&amp;b" and
	 * "a&b" both become "a%26b", so no entity reference reaches the parser. Any exception gives
	 * null silently, and the status field is not touched.
	 */
	public static Document Parsers(String PATH){
		Document d=null;
		try {
			String line="";
			String xmlRecords="";
			URL url = new URL(PATH);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			while ((line = in.readLine()) != null) {
				xmlRecords=xmlRecords+line;
			}			
			in.close();

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			InputSource inStream = new InputSource(); 
			String rmAmp = xmlRecords;
			rmAmp = rmAmp.replaceAll("&amp;", "%26");
			rmAmp = rmAmp.replaceAll("&", "%26");  	
			inStream.setCharacterStream(new StringReader(rmAmp));
			d=db.parse(inStream);
			
		}
		catch (Exception e) {
		}	
		return d;
	}
	

	/**
	 * Returns the text of the first element named Node under the counter-th entry, as a String
	 * typed Object. The entry must contain such an element; otherwise item(0) is null and
	 * getCharacterDataFromElement throws NullPointerException.
	 */
	public static Object nodeValue(NodeList nodes ,String Node , int counter){
		Element entry = (Element) nodes.item(counter);	
		Element name = (Element)entry.getElementsByTagName(Node).item(0);		
		Object value =XML.getCharacterDataFromElement(name).toString();		
		return value;
	}

	/**
	 * Builds one map per RSSNode.Option element under the counter-th entry, keyed by RSSNode.Link
	 * and RSSNode.Title with the text nodeValue reads from that option. The list keeps document
	 * order and is empty when there are no options.
	 */
	public static ArrayList<HashMap<Object , Object>> 	options(NodeList nodes ,String Node , int counter){
		Element opts = (Element) nodes.item(counter);
		NodeList listOfOption = opts.getElementsByTagName(RSSNode.Option);
		ArrayList<HashMap<Object,Object>> OptionsList = new ArrayList<HashMap <Object,Object>>();	
		for(int i =0; i!=listOfOption.getLength(); i++){
		HashMap<Object,Object> op = new HashMap<Object, Object>();
		op.put(RSSNode.Link , nodeValue(listOfOption, RSSNode.Link, i).toString());
		op.put(RSSNode.Title , nodeValue(listOfOption, RSSNode.Title, i).toString());
		OptionsList.add(op);
		}
		return OptionsList;
	}

	/**
	 * Returns the data of the element's first child when that child is text or CDATA. An empty
	 * element, or one whose first child is another element, gives "?".
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "?";
	}
}
