/*
 * Holds the measurements of one drawing and reads and writes them as an XML file. load parses a
 * file into a new list, building each arrow, angle or text object on the activity's drawing area
 * view. It returns whatever it read before a caught parse or I/O error. save writes data and
 * objects elements, with each measurement serializing itself, followed by an empty properties
 * block.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The elements are Measurement objects; load skips an object of an unrecognised type.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MeasureObjectList extends ArrayList<Measurement> {
	
	public static final String NAMESPACE_URI = "http://schemas.dormetro.si/mymeasures/data";

	private static final long serialVersionUID = 1L;

	private static final String TAG_DATA = "data";
	private static final String TAG_OBJECTS = "objects";
	private static final String TAG_PROPERTIES = "properties";
	private static final String TAG_NOTES = "notes";
	private static final String TAG_GEO = "geo";
	private static final String TAG_LATITUDE = "latitude";
	private static final String TAG_LONGITUDE = "longitude";

	// Returns the value of the node's first child, or "" when the node or that child is missing,
	// so an absent or empty prefix, text or suffix adds nothing to the label.
	private static String textOf(Node node) {
		return (node == null || node.getFirstChild() == null ? "" : node.getFirstChild().getNodeValue());
	}

	public static MeasureObjectList load(File file, Context context) {
		MeasureObjectList list = new MeasureObjectList();
		
    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	// refuse DOCTYPE declarations so external entities are never resolved
    	try {
    		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    	} catch (ParserConfigurationException e) {
    		// Runs only when the parser does not recognise the DOCTYPE feature; entity references
    		// are then left unexpanded instead.
    		dbf.setExpandEntityReferences(false);
    	}
		// The cast requires the context to be an AbstractMyMeasuresActivity; every point and
		// measurement is created against this drawing area view.
		DrawableAreaViewGroup view = ((AbstractMyMeasuresActivity) context).layouts.drawEditor.getDrawableArea();
		
		Measurement measurement = null; 
		try {
			Document doc = dbf.newDocumentBuilder().parse(file);
			
	    	Element documentElement = doc.getDocumentElement();
	    	
	    	// Only the first objects element is read; the properties block that save writes is not
	    	// parsed.
	    	Element objectsElement = (Element) documentElement.getElementsByTagName(TAG_OBJECTS).item(0);
	        NodeList items = objectsElement.getChildNodes();

	        NodeList points;
	        Element point1;
	        Element point2;
	        float x;
	        float y;
	        PositionPoint startPoint;
	        PositionPoint endPoint;
	        PositionPoint vertex;
	        Element item;
	        String type;
	        Element displayText;
	        String prefix;
	        String text;
	        String suffix;
	        Element unitElement;
	        String unitKey;
	        String unitType;
	        String unitUnits;
	        float unitValue;
	        UnitValue unit;
	        int color;
	        int arrowType;
	        
	    	// Each child node of objects is cast to Element and read as one measurement.
	    	for (int i=0; i < items.getLength(); i++) {
	    		item = (Element) items.item(i);
	    		// getElementsByTagName searches all descendants, so this takes the first type
	    		// element in document order; the arrow's unit type is read separately, from inside
	    		// the unit element.
	    		type = item.getElementsByTagName("type").item(0).getFirstChild().getNodeValue();
	    		points = item.getElementsByTagName("point");
	    		
	    		// The first two point elements give the start and end points, each built from its
	    		// x and y text parsed as float; angles also read a third point as the vertex.
	    		point1 = (Element) points.item(0);
	    		x = Float.valueOf(point1.getElementsByTagName("x").item(0).getFirstChild().getNodeValue());
	    		y = Float.valueOf(point1.getElementsByTagName("y").item(0).getFirstChild().getNodeValue());
	    		startPoint = new PositionPoint(view, x, y);
	    		
	    		point2 = (Element) points.item(1);
	    		x = Float.valueOf(point2.getElementsByTagName("x").item(0).getFirstChild().getNodeValue());
	    		y = Float.valueOf(point2.getElementsByTagName("y").item(0).getFirstChild().getNodeValue());
	    		endPoint = new PositionPoint(view, x, y);
	    		
	    		displayText = (Element) item.getElementsByTagName("displayText").item(0);
	    		prefix = textOf(displayText.getElementsByTagName("prefix").item(0));
	    		text = textOf(displayText.getElementsByTagName("text").item(0));
	    		suffix = textOf(displayText.getElementsByTagName("suffix").item(0));
	    		
	    		// Type names match case-insensitively, so "Arrow" and "ARROW" both build an arrow.
	    		if ("arrow".equalsIgnoreCase(type)) {
	    			unitElement = (Element) item.getElementsByTagName("unit").item(0);
	    			
	    			unitKey   = unitElement.getElementsByTagName("key")  .item(0).getFirstChild().getNodeValue();
	    			unitType  = unitElement.getElementsByTagName("type") .item(0).getFirstChild().getNodeValue();
	    			unitUnits = unitElement.getElementsByTagName("units").item(0).getFirstChild().getNodeValue();
	    			unitValue = Float.valueOf(unitElement.getElementsByTagName("value").item(0).getFirstChild().getNodeValue());	    			
	    			unit = new UnitValue(unitKey, unitType, unitUnits, unitValue);
	    			
	    			// color and arrowType are parsed as signed decimal ints.
	    			color = Integer.valueOf(item.getElementsByTagName("color").item(0).getFirstChild().getNodeValue());
	    			arrowType = Integer.valueOf(item.getElementsByTagName("arrowType").item(0).getFirstChild().getNodeValue());
	    			// Arrow and angle labels join prefix, text and suffix, e.g. prefix "L=", text
	    			// "2.5" and suffix " m" give "L=2.5 m"; a text item uses the text part alone.
	    			measurement = new ArrowView(view, startPoint, endPoint, prefix+text+suffix, color, arrowType, unit);

	    		} else if ("angle".equalsIgnoreCase(type)) {
	    			point1 = (Element) points.item(2);
		    		x = Float.valueOf(point1.getElementsByTagName("x").item(0).getFirstChild().getNodeValue());
		    		y = Float.valueOf(point1.getElementsByTagName("y").item(0).getFirstChild().getNodeValue());
		    		vertex = new PositionPoint(view, x, y);
		    		
		    		color = Integer.valueOf(item.getElementsByTagName("color").item(0).getFirstChild().getNodeValue());
		    		// Boolean.valueOf gives true only for "true" in any letter case; any other
		    		// text gives false.
		    		boolean isStartOfAngleFirstPoint = Boolean.valueOf(item.getElementsByTagName("isStartOfAngleFirstPoint").item(0).getFirstChild().getNodeValue());
	    			measurement = new AngleView(view, startPoint, endPoint, vertex, prefix+text+suffix, color, isStartOfAngleFirstPoint);

	    		} else if ("text".equalsIgnoreCase(type)) {
	    			float size = Float.valueOf(item.getElementsByTagName("size").item(0).getFirstChild().getNodeValue());
	    			measurement = new TextItem(view, startPoint, endPoint, text, size);

	    		} else
	    			measurement = null;
	    		
	    		// An object of an unknown type is skipped, so every element can be drawn and saved.
	    		if (measurement != null)
	    			list.add(measurement);
	    	}
	    	
        	return list;
        	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

    	// Reached after a caught parse or I/O error: the stack trace is printed and the objects
    	// read so far are returned, which may be an empty list.
    	return list;
	}

	// Serializes the whole document into a StringWriter, then writes the resulting string to the
	// file through the writer and flushes it.
	public void save(File file) {

		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputWriter = null;
    	
		try {
			fileOutputStream = new FileOutputStream(file);    
			outputWriter = new OutputStreamWriter(fileOutputStream);
			
	        XmlSerializer xmlMarker = Xml.newSerializer();
	        StringWriter   stringWriter = new StringWriter();
	        xmlMarker.setOutput(stringWriter);

	        // Writes an XML declaration naming UTF-8 with standalone set to yes.
	        xmlMarker.startDocument("UTF-8", true);            
	        xmlMarker.startTag("", TAG_DATA);
	        xmlMarker.startTag("", TAG_OBJECTS);
	        
	        // Each measurement appends its own element inside objects, in list order, and load
	        // reads them back in that order.
	        for (Measurement m : (Iterable<Measurement>) this)
	        	m.writeXml(xmlMarker);
	        
	        xmlMarker.endTag("", TAG_OBJECTS); 
	        
	        // The notes element and the latitude and longitude elements under geo are always
	        // written empty.
	        xmlMarker.startTag("", TAG_PROPERTIES);
	        xmlMarker.startTag("", TAG_NOTES); 
	        xmlMarker.endTag("", TAG_NOTES);
	        
	        xmlMarker.startTag("", TAG_GEO); 
	        xmlMarker.startTag("", TAG_LATITUDE); 
	        xmlMarker.endTag("", TAG_LATITUDE);
	        
	        xmlMarker.startTag("", TAG_LONGITUDE); 
	        xmlMarker.endTag("", TAG_LONGITUDE);  
	        xmlMarker.endTag("", TAG_GEO); 
	        
	        xmlMarker.endTag("", TAG_PROPERTIES); 
	        
	        xmlMarker.endTag("", TAG_DATA);
	        xmlMarker.endDocument();

	        outputWriter.write(stringWriter.toString());
	        outputWriter.flush();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close is attempted separately, and a failure to close is ignored so it does not
			// replace the earlier outcome.
			try {
				if (outputWriter != null)
					outputWriter.close();
			} catch (IOException e) { }
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (IOException e) { }
		}
	}
}
