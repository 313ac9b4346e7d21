/*
 * Reads an XML notes file from a path into a HashMap of field names to strings, using an
 * XmlPullParser over the whole file read as a UTF-8 string. Two methods handle a Notes element
 * whose child element names become keys, and only one of them decodes the Text value through
 * CipherUtil. The third handles a plist-style dict, where each key element names the string or
 * date value that follows it. All three share the instance fields, so calls on one instance see
 * each other's map and flags, and a call that finds no container element returns whatever map an
 * earlier call left.
 */
package app.notes;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import streams.StreamUtils;
import app.restore.CipherUtil;

public class NotesParser {
	/**
	 * These final fields have constant initializers, which lets parsePlist use them as switch case
	 * labels.
	 */
	final String keyTag = "key";
	final String stringTag = "string";
	final String dateTag = "date";
	/**
	 * True only between the opening and closing container element, so text and tags outside it are
	 * ignored.
	 */
	Boolean inNotes = false;
	String currentTag = "";
	String currentKey = "";
	String currentValue = "";
	
	private String text;
	/**
	 * Replaced with a new map at each container start tag, so a second container in one file
	 * discards the entries gathered from the first.
	 */
	HashMap notes = null;

	// Reads a <Notes> XML file; the note text is stored decoded.
	public HashMap parseNotesDecoded(String filePath){
		try {
			int tag;
			String requestTag = "";
			File file = new File(filePath);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// The string is re-encoded with getBytes() and read back through InputStreamReader,
			// both using the platform default charset.
			String xmlString = StreamUtils.readToString(new FileInputStream(file),"UTF-8");
			InputStream stream = new ByteArrayInputStream(xmlString.getBytes());
			parser.setInput(new InputStreamReader(stream));
			for (tag = parser.getEventType(); tag != XmlPullParser.END_DOCUMENT; tag = parser.next()) {
				// Null for TEXT events, but it is only dereferenced in the tag cases, where the
				// parser supplies a name.
				requestTag = parser.getName();
				switch (tag) {
				case XmlPullParser.START_TAG:
					text = "";
					if (requestTag.equalsIgnoreCase("Notes")) {
						inNotes = true;
						notes = new HashMap();
					}
					break;
				case XmlPullParser.TEXT:
					// Holds the most recent text event, including whitespace between elements. Each
					// start tag clears it, so an empty element stores an empty string.
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					// inNotes is cleared before the check below, so the closing Notes tag itself
					// never reaches the field mapping. For example, with
					// <Notes><Title>A</Title></Notes>, only Title=A is stored.
					if (requestTag.equalsIgnoreCase("Notes")) {
						inNotes = false;
					}
					if ((notes != null) && (inNotes)) {
						if (requestTag.equalsIgnoreCase("Title")) {
							notes.put("Title", text);
						} else if (requestTag.equalsIgnoreCase("Text")) {
							// If decoding throws, the outer catch ends the whole parse and returns
							// the entries stored so far.
							notes.put("Text", CipherUtil.getdecodedstring(text));
						} else if (requestTag.equalsIgnoreCase("BgColor")) {
							notes.put("BgColor", text);
						} else if (requestTag.equalsIgnoreCase("IsLine")) {
							notes.put("IsLine", text);
						} else if(requestTag.equalsIgnoreCase("CreatedDate")) {
							notes.put("CreatedDate", text);
						} else if(requestTag.equalsIgnoreCase("ModifiedDate")) {
							notes.put("ModifiedDate", text);
						}else if(requestTag.equalsIgnoreCase("Audio")) {
							notes.put("Audio", text);
						}
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notes;
	}
	
	// Reads a <Notes> XML file; the note text is stored as found.
	public HashMap parseNotes(String filePath){
		try {
			int tag;
			String requestTag = "";
			File file = new File(filePath);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			String xmlString = StreamUtils.readToString(new FileInputStream(file),"UTF-8");
			InputStream stream = new ByteArrayInputStream(xmlString.getBytes());
			parser.setInput(new InputStreamReader(stream));
			for (tag = parser.getEventType(); tag != XmlPullParser.END_DOCUMENT; tag = parser.next()) {
				requestTag = parser.getName();
				switch (tag) {
				case XmlPullParser.START_TAG:
					text = "";
					if (requestTag.equalsIgnoreCase("Notes")) {
						inNotes = true;
						notes = new HashMap();
					}
					break;
				case XmlPullParser.TEXT:
					text = parser.getText();
					break;
				case XmlPullParser.END_TAG:
					if (requestTag.equalsIgnoreCase("Notes")) {
						inNotes = false;
					}
					if ((notes != null) && (inNotes)) {
						if (requestTag.equalsIgnoreCase("Title")) {
							notes.put("Title", text);
						} else if (requestTag.equalsIgnoreCase("Text")) {
							// Same flow as parseNotesDecoded, except that the Text value is stored
							// exactly as read.
							notes.put("Text", text);
						} else if (requestTag.equalsIgnoreCase("BgColor")) {
							notes.put("BgColor", text);
						} else if (requestTag.equalsIgnoreCase("IsLine")) {
							notes.put("IsLine", text);
						} else if(requestTag.equalsIgnoreCase("CreatedDate")) {
							notes.put("CreatedDate", text);
						} else if(requestTag.equalsIgnoreCase("ModifiedDate")) {
							notes.put("ModifiedDate", text);
						}else if(requestTag.equalsIgnoreCase("Audio")) {
							notes.put("Audio", text);
						}
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notes;
	}
		
	// Reads a plist <dict> of key/string/date entries; the "Text" value is decoded.
	public HashMap parsePlist(String filePath){
		try {
			int eventType;
			File file = new File(filePath);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			String xmlString = StreamUtils.readToString(new FileInputStream(file),"UTF-8");
			InputStream stream = new ByteArrayInputStream(xmlString.getBytes());
			parser.setInput(new InputStreamReader(stream));
			for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
                case XmlPullParser.START_TAG:
                	// Set on every start tag and cleared on every end tag, so whitespace between
                	// elements is not taken as a key or value.
                	currentTag = parser.getName();
                	if(currentTag.equals("dict")) {
	                	notes = new HashMap();
	                    inNotes = true;                		
                	}
                	break;
                case XmlPullParser.END_TAG:
                	// By operator precedence, a string end tag always stores an entry, even with
                	// an empty key, while a date needs both a key and a value. For example,
                	// <key>Title</key><string>A</string> sets currentKey to Title, then stores
                	// Title=A and resets both.
                	if(currentTag.equals(stringTag) || (currentTag.equals(dateTag) && !currentValue.equals("") && !currentKey.equals(""))) {
                		notes.put(currentKey, currentValue);
                		currentValue = currentKey = "";
                	}
                	if(parser.getName().equals("dict")){
	                    inNotes = false;
                	}
                    currentTag = "";
                	break;
                case XmlPullParser.TEXT:
                	if(inNotes && notes != null) {
                    	switch(currentTag){
                    	case keyTag:
                    		currentKey = parser.getText();
                        	break;
                    	case stringTag:
                    		if (currentKey.equals("Text")) {
                    			// On a decode failure currentValue keeps its previous contents,
                    			// normally empty after the last stored entry, so Text is stored as
                    			// an empty string.
                    			try {
                    				currentValue =CipherUtil.getdecodedstring(parser.getText());
                    			}catch(Exception e) {
                    				e.printStackTrace();
                    			}
                    		} else {
                    			currentValue = parser.getText();	
                    		}
                    		break;
                    	case dateTag:
                    		currentValue = parser.getText();
                    	}
                    }
                	break;
				}
			}
		}catch (XmlPullParserException | IOException e){
			e.printStackTrace();
		}
		return notes;
	}
	
}
