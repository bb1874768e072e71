package si.dormetro.mymeasures;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * A {@link UnitValue} has a key value and a value.
 * 
 */
public class UnitValue {
	/**
	 * These element names define the XML written by writeXml(). Anything reading that XML back
	 * must use the same names.
	 */
	static final String UNIT_TAG = "unit";
	static final String KEY_TAG = "key";
	static final String TYPE_TAG = "type";
	static final String UNITS_TAG = "units";
	static final String VALUE_TAG = "value";
	
	/** Something that describes the kind of units. */
	private String type;
	/** The key, such as "<strong>width</strong>". */
	private String name;
	/** The units for display to the user. */
	private String units;
	/** The value */
	private float value;

	/**
	 * Construct a new unit-value object
	 * @param iName the key of the value
	 * @param iType of units such as "symbol"
	 * @param iUnits such as m<sup>2</sup>
	 * @param iValue the value as a float
	 */
	public UnitValue(String iName, String iType, String iUnits, float iValue) {
		name = iName;
		type = iType;
		units = iUnits;
		value = iValue;
	}
	
	public String getName() {
		return name;
	}

	public void setValue(float iValue) {
		value = iValue;
	}
	
	/**
	 * Change the key.
	 * @param iString the new key
	 */
	public void setName(String iString) {
		name = iString;
	}
	
	/**
	 * Write out the units-value to the serializer.
	 * 
	 * <unit>
	 * 	<key>Height</key><type>distance</type><units>15m 4"</units>
	 *  <value>3.3453</value>
	 *  </unit>
	 *    
	 * @param serializer XML serializer
	 * @throws IOException
	 */
	public void writeXml(XmlSerializer serializer) throws IOException {
		// Child elements are written in the order key, type, units, value. The value goes through
		// String.valueOf, so 3.3453f becomes "3.3453".
		serializer.startTag("", UNIT_TAG);
		
		serializer.startTag("", KEY_TAG);
		serializer.text(name);
		serializer.endTag("", KEY_TAG);

		serializer.startTag("", TYPE_TAG);
		serializer.text(type);
		serializer.endTag("", TYPE_TAG);
		
		serializer.startTag("", UNITS_TAG);
		serializer.text(units);
		serializer.endTag("", UNITS_TAG);
		
		serializer.startTag("", VALUE_TAG);
		serializer.text(String.valueOf(value));
		serializer.endTag("", VALUE_TAG);
		
		serializer.endTag("", UNIT_TAG);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public float getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Each label follows the previous value with no separator. For example, the output reads
		// "key: widthtype: distance units: m value: 2.0" without spaces before "type:", "units:"
		// and "value:".
		StringBuffer msg = new StringBuffer();
		msg.append("key: ").append(name);
		msg.append("type: ").append(type);
		msg.append("units: ").append(units);
		msg.append("value: ").append(value);
		return msg.toString();
	}
	
}
