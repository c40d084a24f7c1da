/*
 * Scales a base weight by the positive share, with 0.1 keeping the ratio defined; positive 0.9 and
 * negative 1.0 give half of hWeight.
 */
package app.chart;

public class Weight {
private double hWeight;
public double getWeight(){
	return hWeight*((this.positiveWeight+0.1)/(this.positiveWeight+this.negativeWeight+0.1));
}
public void setHWeight(double hWeight){
	this.hWeight=hWeight;
}
private double positiveWeight;
private double negativeWeight;
public void addPositiveWeight(double value){
	positiveWeight+=value;
}
public void addNegativeWeight(double value){
	negativeWeight+=value;
}
}
