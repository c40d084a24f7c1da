/*
 * Holds one aspect between two chart bodies, and its static judgeAspect decides which aspect two
 * planets form. judgeAspect folds their angular distance onto the shorter arc and tests the aspect
 * types in a fixed order. It returns the first type whose ChartSettings threshold contains that
 * distance. To label the aspect applying or separating, it repeats the test with both positions
 * nudged by getPolicy's tiny offsets, each in the sign of that body's speed, and compares the two
 * orbs. Instances carry ids, degree, margin and direction, plus layer numbers and weights filled
 * in by setters.
 */
package app.chart;

public class Aspect {
	/**
	 * Layer numbers of the two bodies, printed in brackets by toString.
	 */
	private int fromLayer;
	private int toLayer;
	private double weight;
	/**
	 * Exposed through getiWeight and setiWeight.
	 */
	private double innerWeight;
	private String from;
	private String to;
	private int degree;
	private double margin;
	private String direction;
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public double getiWeight() {
		return innerWeight;
	}
	public void setiWeight(double innerWeight) {
		this.innerWeight = innerWeight;
	}
	public int getFromLayer() {
		return fromLayer;
	}
	public void setFromLayer(int fromLayer) {
		this.fromLayer = fromLayer;
	}
	public int getToLayer() {
		return toLayer;
	}
	public void setToLayer(int toLayer) {
		this.toLayer = toLayer;
	}
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	/**
	 * Small position offsets derived from the signs and relative sizes of the two speeds,
	 * used to tell applying from separating aspects.
	 */
	public static double[] getPolicy (double speed1,double speed2){
		// Both moving forward: the faster body gets twice the nudge, e.g. speeds 1.0 and 0.5 give
		// {2e-7, 1e-7}. Equal speeds give no nudge, so judgeAspect then sees equal orbs and labels
		// the aspect exact.
		if(speed1>0&&speed2>0){
			double listen=1e-07;
			 if(speed1>speed2){
				 return new double[]{listen*2,listen};
			}else if(speed1<speed2){
				return new double[]{listen,listen*2};
			}else{
				return new double[]{0,0};
			}
		}else if(speed1>0&&speed2<0){
			return new double[]{1e-07,-1e-07};
		}else if(speed1>0&&speed2==0){
			return new double[]{1e-07,0};
		}else if(speed1<0&&speed2>0){
			return new double[]{-1e-07,1e-07};
		}else if(speed1<0&&speed2<0){
			// Both moving backward: the more negative speed gets the double nudge, e.g. -1.0 and
			// -0.5 give {-2e-7, -1e-7}.
			double listen=1e-07;
			 if(speed1<speed2){
				 return new double[]{-listen*2,-listen};
			}else if(speed1>speed2){
				return new double[]{-listen,-listen*2};
			}else{
				return new double[]{0,0};
			}
		}else if(speed1<0&&speed2==0){
			return new double[]{-1e-07,0};
		}else if(speed1==0&&speed2>0){
			return new double[]{0,1e-07};
		}else if(speed1==0&&speed2<0){
			return new double[]{0,-1e-07};
		}else if(speed1==0&&speed2==0){
			return new double[]{0,0};
		}
		// Reached only when a speed is NaN, since every sign combination of ordinary values
		// returns above.
		return new double[]{0,0};
		
	}
	
	/**
	 * Result angle stays -1 when no enabled type fits; otherwise angle is in degrees and orb is
	 * the distance from the exact angle in the units of arg (compared against Math.PI). Weight
	 * falls linearly from 1 at an exact aspect toward 0 at the threshold, e.g. threshold 0.1 and
	 * orb 0.025 give 0.75.
	 */
	public static AspectResult judgeAspect (Planet p1, Planet p2,ChartSettings s) {
		AspectResult aspectResult=new AspectResult();
		aspectResult.angle=-1;
		double a=ChartUtil.standard(Math.abs(p1.getArg()-p2.getArg()));
		// Distances past π plus the conjunction threshold become 2π minus the distance, so the
		// shorter arc is measured; e.g. 5.9 becomes about 0.383.
		if(a>Math.PI+s.getConTh(p1, p2)&&a<=ChartUtil.threeHalfPi+s.getSquTh(p1, p2)){
			a=ChartUtil.twoPi-a;
		}else if(a>ChartUtil.threeHalfPi+s.getSquTh(p1, p2)){
			a=ChartUtil.twoPi-a;
		}
		
		double a2=0d;
		boolean speedViewEnable=true;
		// If either body is a point per AstroTables.isPoint, the nudged pass is skipped and a2
		// stays 0. Then no comparison below assigns a label.
		if(AstroTables.isPoint(p1.getName())||AstroTables.isPoint(p2.getName())){
			speedViewEnable=false;
		}
		if(speedViewEnable){
			// a2 is the same folded distance after shifting each position by its getPolicy offset.
			double[]policy=getPolicy(p1.speed, p2.speed);
			a2=ChartUtil.standard(Math.abs(p1.getArg()+policy[0] - (p2.getArg()+policy[1])));
			if(a2>Math.PI+s.getConTh(p1, p2)&&a2<=ChartUtil.threeHalfPi+s.getSquTh(p1, p2)){
				a2=ChartUtil.twoPi-a2;
			}else if(a2>ChartUtil.threeHalfPi+s.getSquTh(p1, p2)){
				a2=ChartUtil.twoPi-a2;
			}
		}
		
		// Types are tried in this order and the first match wins, so when orbs overlap an earlier
		// type hides a later one. Conjunction and the 30, 72, 45, 135, 144 and 150 types need
		// their flag set to true. The 60, 90, 120 and 180 types also run when their flag is null.
		if(s.a0Enable!=null&&s.a0Enable&&Math.abs(a)<s.getConTh(p1, p2)){
			aspectResult.angle=0;
			aspectResult.orb=Math.abs(a);
			aspectResult.weight=1-aspectResult.orb/s.getConTh(p1, p2);
			// Applying when the nudge shrinks the orb, separating when it grows, and exact when it
			// is unchanged. Skipped when both speeds are zero.
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&s.a0Enable!=null&&s.a0Enable&&Math.abs(a2)<s.getConTh(p1, p2)){
				double orb2=Math.abs(a2);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				// Reached when the nudged distance falls outside this orb, when both speeds are
				// zero (a2 then equals a), or for a point. Any positive a2 is labelled separating.
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
			
		}else if((s.a60Enable==null||s.a60Enable)&&Math.abs(a-ChartUtil.piOver3)<s.getSexTh(p1, p2)){
			aspectResult.angle=60;
			aspectResult.orb=Math.abs(a-ChartUtil.piOver3);
			aspectResult.weight=1-aspectResult.orb/s.getSexTh(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a60Enable==null||s.a60Enable)&&Math.abs(a2-ChartUtil.piOver3)<s.getSexTh(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.piOver3);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a90Enable==null||s.a90Enable)&&Math.abs(a-ChartUtil.halfPi)<s.getSquTh(p1, p2)){
			aspectResult.angle=90;
			aspectResult.orb=Math.abs(a-ChartUtil.halfPi);
			aspectResult.weight=1-aspectResult.orb/s.getSquTh(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a90Enable==null||s.a90Enable)&&Math.abs(a2-ChartUtil.halfPi)<s.getSquTh(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.halfPi);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a120Enable==null||s.a120Enable)&&Math.abs(a-ChartUtil.twoPiOver3)<s.getTriTh(p1, p2)){
			aspectResult.angle=120;
			aspectResult.orb=Math.abs(a-ChartUtil.twoPiOver3);
			aspectResult.weight=1-aspectResult.orb/s.getTriTh(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a120Enable==null||s.a120Enable)&&Math.abs(a2-ChartUtil.twoPiOver3)<s.getTriTh(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.twoPiOver3);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a180Enable==null||s.a180Enable)&&Math.abs(a-Math.PI)<s.getOppTh(p1, p2)){
			aspectResult.angle=180;
			aspectResult.orb=Math.abs(a-Math.PI);
			aspectResult.weight=1-aspectResult.orb/s.getOppTh(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a180Enable==null||s.a180Enable)&&Math.abs(a2-Math.PI)<s.getOppTh(p1, p2)){
				double orb2=Math.abs(a2-Math.PI);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}
		else if((s.a30Enable!=null&&s.a30Enable)&&Math.abs(a-ChartUtil.thirtyDegrees)<s.getA30Th(p1, p2)){
			aspectResult.angle=30;
			aspectResult.orb=Math.abs(a-ChartUtil.thirtyDegrees);
			aspectResult.weight=1-aspectResult.orb/s.getA30Th(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a30Enable!=null&&s.a30Enable)&&Math.abs(a2-ChartUtil.thirtyDegrees)<s.getA30Th(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.thirtyDegrees);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a72Enable!=null&&s.a72Enable)&&Math.abs(a-ChartUtil.twoPiOver5)<s.getA72Th(p1, p2)){
			aspectResult.angle=72;
			aspectResult.orb=Math.abs(a-ChartUtil.twoPiOver5);
			aspectResult.weight=1-aspectResult.orb/s.getA72Th(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a72Enable!=null&&s.a72Enable)&&Math.abs(a2-ChartUtil.twoPiOver5)<s.getA72Th(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.twoPiOver5);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a45Enable!=null&&s.a45Enable)&&Math.abs(a-ChartUtil.quarterPi)<s.getA45Th(p1, p2)){
			aspectResult.angle=45;
			aspectResult.orb=Math.abs(a-ChartUtil.quarterPi);
			aspectResult.weight=1-aspectResult.orb/s.getA45Th(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a45Enable!=null&&s.a45Enable)&&Math.abs(a2-ChartUtil.quarterPi)<s.getA45Th(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.quarterPi);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a135Enable!=null&&s.a135Enable)&&Math.abs(a-ChartUtil.threeQuarterPi)<s.getA135Th(p1, p2)){
			aspectResult.angle=135;
			aspectResult.orb=Math.abs(a-ChartUtil.threeQuarterPi);
			aspectResult.weight=1-aspectResult.orb/s.getA135Th(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a135Enable!=null&&s.a135Enable)&&Math.abs(a2-ChartUtil.threeQuarterPi)<s.getA135Th(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.threeQuarterPi);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a144Enable!=null&&s.a144Enable)&&Math.abs(a-ChartUtil.fourPiOver5)<s.getA144Th(p1, p2)){
			aspectResult.angle=144;
			aspectResult.orb=Math.abs(a-ChartUtil.fourPiOver5);
			aspectResult.weight=1-aspectResult.orb/s.getA144Th(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a144Enable!=null&&s.a144Enable)&&Math.abs(a2-ChartUtil.fourPiOver5)<s.getA144Th(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.fourPiOver5);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}else if((s.a150Enable!=null&&s.a150Enable)&&Math.abs(a-ChartUtil.fiveSixthsPi)<s.getA150Th(p1, p2)){
			aspectResult.angle=150;
			aspectResult.orb=Math.abs(a-ChartUtil.fiveSixthsPi);
			aspectResult.weight=1-aspectResult.orb/s.getA150Th(p1, p2);
			if(speedViewEnable&&!(p1.speed==0&&p2.speed==0)&&(s.a150Enable!=null&&s.a150Enable)&&Math.abs(a2-ChartUtil.fiveSixthsPi)<s.getA150Th(p1, p2)){
				double orb2=Math.abs(a2-ChartUtil.fiveSixthsPi);
				if(aspectResult.orb>orb2){
					aspectResult.label="a";//applying
				}else if(aspectResult.orb<orb2){
					aspectResult.label="s";//separating
				}else{
					aspectResult.label="e";//exact
				}
			}else{
				if(a2>0){
					aspectResult.label="s";//separating
				}
			}
		}
		// Angle -1 here means nothing enabled was within orb. Orb, weight and label then stay as
		// AspectResult set them.
		return aspectResult;
	}
	
	/**
	 * from always receives p1's id and to receives p2's id, whatever getOrder returns. Degree,
	 * margin and direction are stored as given.
	 */
	public Aspect(Planet p1,Planet p2,int degree,double margin,String direction){
		if(p1.getOrder()<p2.getOrder()){
			this.from=p1.getId();
			this.to=p2.getId();
		}else{
			this.from=p1.getId();
			this.to=p2.getId();
		}
		this.degree=degree;
		this.margin=margin;
		this.direction=direction;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public int getDegree() {
		return degree;
	}
	public void setDegree(int angle) {
		this.degree = angle;
	}
	public double getMargin() {
		return margin;
	}
	public void setMargin(double orb) {
		this.margin = orb;
	}
	public void setTo(String to) {
		this.to = to;
	}
	/**
	 * Formats as name[layer]-degree-name[layer], turning ids into names through AstroTables. A
	 * layer reads 0 unless its setter was called.
	 */
	public String toString(){
		return AstroTables.planetIdToName(from)+"["+this.fromLayer+"]"+"-"+degree+"-"+AstroTables.planetIdToName(to)+"["+this.toLayer+"]";
	}
}
