/*
 * Plain holder for a record's code, name, type, unit, note, value and multi-valued items; toString
 * writes most of them tab-separated.
 */
package app.chart;

public class TransitRecord {
	public String code;
	public String name;
	public String type;
	public String unit;
	public MultiMap<String> items = new MultiMap<String>();
	public String note;
	public String value;
	
	@Override
	public String toString(){
		return code+"\t"+name+"\t"+type+"\t"+value+"\t"+note+"\t"+items;
	}
}
