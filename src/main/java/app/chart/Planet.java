/*
 * Holds one body's chart state: the true position arg used by aspect checks and a separate display
 * position that layout may shift. It also keeps sign, degree, minute, house, layer (1 by default),
 * speed, ring level and a Weight. The fluent methods id, house, degree and reverse set a field and
 * return this for chaining.
 */
package app.chart;

public class Planet {
	private String id;
	private String name;
	private double arg;
	private double argForDisplay;
	private ZodiacSign sign;
	private int degree;
	private int minute;
	private House house;
	private boolean reverse;
	private int layer=1;
	private boolean noaspect=true;
	public  Weight weight=new Weight();
	public int virtualLevel;
	public double speed;
	/**
	 * Needs sign and house set, since it calls a method on each.
	 */
	public String toString(){
		return name+"("+layer+") "+degree+" "+sign.getName()+" "+minute+" "+house.getId()+"\n";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getLayer() {
		return layer;
	}
	public void setLayer(int layer) {
		this.layer = layer;
	}
	public int getDegree() {
		return degree;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public boolean isNoaspect() {
		return noaspect;
	}
	public void setNoaspect(boolean noaspect) {
		this.noaspect = noaspect;
	}
	/**
	 * Sets the name, not the id.
	 */
	public Planet id(String id){
		this.name=id; 
		return this;
	}
	public Planet house(House h){this.house=h; return this;};
	/**
	 * Sets the true position arg, not the integer degree field.
	 */
	public Planet degree(double d){this.arg=d;
		return this;
	}
	/**
	 * A null Boolean throws NullPointerException on unboxing.
	 */
	public Planet reverse(Boolean b){
		this.reverse=b;
		return this;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public House getHouse() {
		return house;
	}
	public void setHouse(House house) {
		this.house = house;
	}
	/**
	 * Character code of the id's first character, e.g. "p3" gives 112, or 0 for a null id.
	 */
	public int getOrder() {
		return id!=null?((int)id.charAt(0)):0;
	}
	public double getArg() {
		return arg;
	}
	public void setArg(double a) {
		this.arg = a;
	}
	public boolean isReverse() {
		return reverse;
	}
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
	public ZodiacSign getSign() {
		return this.sign;
	}

	public void setSign(ZodiacSign sign) {
		this.sign=sign;
	}

	public Weight getWeight() {
		return weight;
	}
	public void setArgForDisplay(double argForDisplay) {
		this.argForDisplay = argForDisplay;
	}
	public double getArgForDisplay() {
		return argForDisplay;
	}
}
