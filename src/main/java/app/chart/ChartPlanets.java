/*
 * Keeps the chart's bodies in two id-keyed maps, one per layer, and spreads their label positions.
 * registerPlanet seeds each body's display position from its true position and files it by layer
 * through update. calArgForDisplay then pushes display positions apart within each layer so that
 * neighbours keep a minimum gap. keySet, size, proceed, the one-argument get and getByName read
 * layer 1 only. near and setVirtualLevel give a body the lowest ring level free of close layer-1
 * bodies.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChartPlanets {
	/**
	 * A second put with the same id replaces the first body.
	 */
	Map<String,Planet>layer1Planets=new HashMap<String,Planet>();
	Map<String,Planet>layer2Planets=new HashMap<String,Planet>();
	/**
	 * Caps the passes in calArgForDisplay and also sets ring spacing in near.
	 */
	private double stepLength=20;
	/**
	 * A slot stays null when that body is absent from the layer.
	 */
	public Planet[]getAllPlanets(int layer){
		return this.getPlanets(new String[]{
			"Sun","Moon","Merc","Venu","Mars","Jupi","Satu",
			"Uran","Nept","Plut",
			"Chir","Cere","Pall","Juno","Vest","Node","Lili","Fort","Vert","East",
			"Asc","Bot","Top","Dec"
		},layer);
	}
	public void proceed(PlanetProcessor pp,ChartView chart1,ChartView chart2){
		for(String planetId:this.layer1Planets.keySet()){
			pp.proceed(layer1Planets.get(planetId),chart1,chart2);
		}
	}
	/**
	 * Runs at most stepLength (20) passes over layer 1 with a minimum gap of π/30, then over layer
	 * 2 with π/20. Each stops early after a pass in which nothing moved.
	 */
	public void calArgForDisplay(){
		double margin=ChartUtil.piOver30;
		Set<String>keys=layer1Planets.keySet();
		boolean notyet=true;
		int count=0;
		while(notyet&&count<this.stepLength){
			notyet=false;
			for(String key:keys){
				double max=1000;
				double min=-1000;
				// max ends as the nearest gap ahead and min as the nearest gap behind, with
				// differences wrapped to about ±π. A body at the same spot counts as behind. A
				// lone body keeps ±1000 and never moves.
				for(String key2:keys){
					if(!key.equals(key2)){
						double dif=layer1Planets.get(key2).getArgForDisplay()-layer1Planets.get(key).getArgForDisplay();
						if(Math.abs(dif)>Math.PI){
							dif=dif-ChartUtil.twoPi*ChartUtil.sgn(dif);
						}
						if(dif<max&&dif>0){
							max=dif;
						}else if(dif>min&&dif<=0){
							min=dif;
						}
					}
				}
				// Crowded only from behind: move forward, e.g. margin π/30 ≈ 0.105 and min −0.02
				// give a shift of about 0.0436; crowded only ahead is the mirror case. Crowded on
				// both sides: move to the midpoint of the two neighbours. This always counts as a
				// move, so such a layout runs all 20 passes. Moves apply at once, so later bodies
				// in the same pass, visited in hash-map order, already see them.
				if(min>-margin&&max>margin){
					layer1Planets.get(key).setArgForDisplay(ChartUtil.standard(layer1Planets.get(key).getArgForDisplay()+0.51*margin+min*0.49));
					notyet=true;
				}else if(max<margin&&min<-margin){
					layer1Planets.get(key).setArgForDisplay(ChartUtil.standard(layer1Planets.get(key).getArgForDisplay()-0.51*margin+max*0.49));
					notyet=true;
				}else if(min>-margin&&max<margin){
					notyet=true;
					layer1Planets.get(key).setArgForDisplay(ChartUtil.standard(layer1Planets.get(key).getArgForDisplay()+(min+max)*0.5));
				}
			}
			count+=1;
		}
		// Layer 2 gets the same treatment with the wider gap.
		double margin2=ChartUtil.piOver20;
		Set<String>keys2=layer2Planets.keySet();
		if(keys2.size()>=1){
			notyet=true;
			count=0;
			while(notyet&&count<this.stepLength){
				notyet=false;
				for(String key:keys2){
					double max=1000;
					double min=-1000;
					for(String key2:keys2){
						if(!key.equals(key2)){
							double dif=layer2Planets.get(key2).getArgForDisplay()-layer2Planets.get(key).getArgForDisplay();
							if(Math.abs(dif)>Math.PI){
								dif=dif-ChartUtil.twoPi*ChartUtil.sgn(dif);
							}
							if(dif<max&&dif>0){
								max=dif;
							}else if(dif>min&&dif<=0){
								min=dif;
							}
						}
					}
					if(min>-margin2&&max>margin2){
						layer2Planets.get(key).setArgForDisplay(ChartUtil.standard(layer2Planets.get(key).getArgForDisplay()+0.51*margin2+min*0.49));
						notyet=true;
					}else if(max<margin2&&min<-margin2){
						layer2Planets.get(key).setArgForDisplay(ChartUtil.standard(layer2Planets.get(key).getArgForDisplay()-0.51*margin2+max*0.49));
						notyet=true;
					}else if(min>-margin2&&max<margin2){
						notyet=true;
						layer2Planets.get(key).setArgForDisplay(ChartUtil.standard(layer2Planets.get(key).getArgForDisplay()+(min+max)*0.5));
					}
				}
				count+=1;
			}
		}
	}
	public Planet[] getBasicPlanets(int layer){
		return this.getPlanets(new String[]{"Sun","Moon","Merc","Venu","Mars","Jupi","Satu",
				"Uran","Nept","Plut"},layer);
	}
	public Planet[]getVirtualPlanets(int layer){
		return this.getPlanets(new String[]{"Asc","Dec","Top","Bot"},layer);
	}
	public Planet[]getMicroPlanets(int layer){
		return this.getPlanets(new String[]{
				"Chir","Cere","Pall","Juno","Vest","Node","Lili","Fort","Vert","East"
		},layer);
	}
	/**
	 * An AstrologException leaves this slot null and moves on to the next id.
	 */
	public Planet[] getPlanets(String[]ids,int layer){
		Planet[]planets=new Planet[ids.length];
		for(int i=0;i<ids.length;i++){
			try {
				planets[i]=this.getByName(ids[i],layer);
			} catch (AstrologException e) {
				continue;
			}
		}
		return planets;
	}
	/**
	 * Maps the name to an order index and then to an id through AstroTables.
	 */
	public Planet getByName(String name){
		return this.layer1Planets.get(AstroTables.PLANET_IDS[AstroTables.PLANET_ORDER_MAP.get(name)]);
	}
	public Planet getByName(String name,int layerNum) throws AstrologException{
		if(layerNum==1){
			return this.layer1Planets.get(AstroTables.PLANET_IDS[AstroTables.PLANET_ORDER_MAP.get(name)]);
		}else if(layerNum==2){
			return this.layer2Planets.get(AstroTables.PLANET_IDS[AstroTables.PLANET_ORDER_MAP.get(name)]);
		}else{
			throw new AstrologException("WrongLayer","wrong layer for %s.",name);
		}
	}
	/**
	 * The display position starts equal to the true position. A layer other than 1 or 2 makes
	 * update throw; the exception is swallowed, so the body is not stored.
	 */
	void registerPlanet(Planet planet){
		try{
			planet.setArgForDisplay(planet.getArg());
			update(planet);
		}catch (AstrologException e){
			
		}
	}
	/**
	 * True when ChartUtil.getMargin of the two positions is below 20/(94 + stepLength × level), so
	 * outer levels allow bodies closer together: about 0.213 at level 0 and 20/114 ≈ 0.175 at
	 * level 1. A negative level throws.
	 */
	public boolean near(double degree1,double degree2,int layer,int level) throws AstrologException{
		if(level<0)throw new AstrologException("WrongVirtualLevel","virtual level is wrong.");
		double margin=ChartUtil.getMargin(degree1, degree2);
		double n=94;
		if(n<=0)throw new AstrologException("WrongInnerRadius","inner radius is wrong.");
		double font_angle_size=20;
		if(font_angle_size<=0)throw new AstrologException("WrongFontSize","font size is wrong.");
		if(this.stepLength<=0||this.stepLength<font_angle_size)
			throw new AstrologException("WrongStepLength","step length is wrong.");
		return margin<font_angle_size/(n+this.stepLength*level);
	}
	/**
	 * Tries levels upward, from 0 for layer 1 and from 2 for layer 2, and keeps the first level
	 * where no layer-1 body on that level is near. If no level up to 99 is free, the body is left
	 * on level 99.
	 */
	public Planet setVirtualLevel(Planet planet) throws AstrologException{
		int i=0;
		if(planet.getLayer()==2){
			i=2;
		}		
		for(;i<100;i++){
			planet.virtualLevel=i;
			boolean notyet=false;
			for(Planet planet2:layer1Planets.values()){
				if(planet2.virtualLevel==planet.virtualLevel){
					if(near(planet2.getArg(),planet.getArg(),planet.getLayer(),i)){
						notyet=true;
						break;
					}
				}
			}
			if(!notyet){
				break;
			}
		}
		return planet;
	}
	/**
	 * Replaces any body with the same id in that layer; any other layer throws.
	 */
	public void update(Planet planet) throws AstrologException{
		if(planet.getLayer()==1){
			this.layer1Planets.put(planet.getId(),planet);
		}else if(planet.getLayer()==2){
			this.layer2Planets.put(planet.getId(),planet);
		}else{
			throw new AstrologException("WrongLayer","wrong layer for %s.",planet);
		}
	}
	public Planet get(String id){
		return this.layer1Planets.get(id);
	}
	/**
	 * Any layer other than 1 reads layer 2.
	 */
	public Planet get(String id,int layer){
		return layer==1?this.layer1Planets.get(id):this.layer2Planets.get(id);
	}
	public void clear(){
		layer1Planets.clear();
		layer2Planets.clear();
	}
	public Set<String>keySet(){
		return this.layer1Planets.keySet();
	}
	/**
	 * Returns layer 1's live view when layer 2 is empty, otherwise a new list holding both layers.
	 */
	public Collection<Planet> values(){
		if(this.layer2Planets.size()>0){
			Collection<Planet>planets=new ArrayList<Planet>();
			planets.addAll(this.layer1Planets.values());
			planets.addAll(this.layer2Planets.values());
			return planets;
		}else{
			return this.layer1Planets.values();
		}
	}
	/**
	 * Registers ten layer-1 bodies, p0 to p9 at positions 0 to 9, and does nothing further.
	 */
	public static void main(String[]args){
		ChartPlanets cps=new ChartPlanets();
		ZodiacSign sign=new ZodiacSign();
		for(int i=0;i<10;i++){
			Planet planet=new Planet();
			planet.setId("p"+i);
			planet.setSign(sign);
			planet.setLayer(1);
			planet.setArg(i);
			cps.registerPlanet(planet);
		}
		
		
	}
	public int size() {
		return layer1Planets.size();
	}
	/**
	 * Counts non-empty layers, so the result is 0, 1 or 2.
	 */
	public int getLayerCount() {
		int count=0;
		if(this.layer1Planets.size()>0){
			count+=1;
		}
		if(this.layer2Planets.size()>0){
			count+=1;
		}
		return count;
	}
	/**
	 * Callback that proceed runs for each layer-1 body, passing both chart views through.
	 */
	public interface PlanetProcessor{
		public void proceed(Planet p,ChartView chart1,ChartView chart2);
	}
}
