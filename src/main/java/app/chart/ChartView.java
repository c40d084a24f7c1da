/*
 * Holds one chart's planets, houses, signs and aspects, and derives relations among them. Planets
 * from another view can be merged in under layer 1 or 2, and optionally moved into this chart's
 * frame by the shift difference. generateAspect then pairs planets of two layers, asks
 * Aspect.judgeAspect for a match, adds positive or negative weight to both planets and stores each
 * aspect. calAspectWeight finally blends those weights into each aspect's combined weight. The
 * house helpers read the HouseMap and the planet list, and the sign setup spaces signs PI/6 apart
 * from a chosen start.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartView {
	public static final String firstCode = "ID:0000037";
	public static final String secondCode = "ID:0000036";
	public static final String thirdCode = "ID:0000034";
	public static final String fourthCode = "ID:0000035";
	public static final String fifthCode = "ID:0000046";
	public static final String sixthCode = "ID:0000044";
	public static final String seventhCode = "ID:0000045";
	public static final String eighthCode = "ID:0000130";
	public static final String ninthCode = "ID:0000149";
	public static final String tenthCode = "ID:0000148";
	/**
	 * Shared by all instances and filled once in the static block; it holds every name in
	 * planetNames plus "Asc".
	 */
	protected static Set<String> allPointNames = new HashSet<>();
	/**
	 * Only names in this set are grouped by calculateHouseStat, so points such as "Asc" stay out
	 * of the house groups.
	 */
	protected static Set<String> planetNames = new HashSet<>();
	protected String title;
	protected String chartName;
	protected String location;
	protected String city;
	protected String country;
	protected String dkey;
	/**
	 * Angular offset in radians: initSigns starts the first sign here, and merge2 moves merged
	 * planets by the difference between two views' shifts.
	 */
	protected double shift;
	public Date birthDate;

	public Counters counters = new Counters();
	/**
	 * Maps a house id to the planets in that house; only calculateHouseStat fills it.
	 */
	protected Map<Integer, List<Planet>> housePlanets = new HashMap<>();
	protected AspectRegistry aspects = new AspectRegistry();
	protected HouseMap houses = new HouseMap();
	protected ChartPlanets planets = new ChartPlanets();
	protected Map<String, ZodiacSign> signs = new HashMap<>();
	
	static {
		allPointNames.add("Sun");
		allPointNames.add("Moon");
		allPointNames.add("Mars");
		allPointNames.add("Venu");
		allPointNames.add("Jupi");
		allPointNames.add("Satu");
		allPointNames.add("Uran");
		allPointNames.add("Nept");
		allPointNames.add("Plut");
		allPointNames.add("Merc");
		allPointNames.add("Asc");
		planetNames.add("Sun");
		planetNames.add("Moon");
		planetNames.add("Mars");
		planetNames.add("Venu");
		planetNames.add("Jupi");
		planetNames.add("Satu");
		planetNames.add("Uran");
		planetNames.add("Nept");
		planetNames.add("Plut");
		planetNames.add("Merc");
	}

	/**
	 * Takes a sign name, turns it into a planet name through AstroTables.signToPlanet and looks
	 * that name up among this chart's planets; calculateHouseLord uses it to find each house's
	 * lord.
	 */
	public Planet getPlanet(String sign) {
		String planetName = AstroTables.signToPlanet(sign);
		return planets.getByName(planetName);
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDkey() {
		return dkey;
	}

	public void setDkey(String dkey) {
		this.dkey = dkey;
	}

	public HouseMap getHouses() {
		return houses;
	}

	public void setHouses(HouseMap houses) {
		this.houses = houses;
	}

	public ChartPlanets getPlanets() {
		return planets;
	}

	public void setPlanets(ChartPlanets planets) {
		this.planets = planets;
	}

	/**
	 * Walks the cusps of houses 2 to 12 in order, each passed through ChartUtil.standard after
	 * adding PI, as the planet's arg is. It returns the first i whose range, from the previous
	 * cusp (0 for house 1) up to house i+1's cusp, holds the planet. If the planet's value is
	 * below house 2's value it returns 1, and if no range matches the loop runs out and returns
	 * 12. It reads the houses argument, not this.houses.
	 */
	public int calculateHouse(Planet planet, HouseMap houses) {
		double leftCusp = 0;
		double rightCusp = 0;
		int i = 1;
		double planetDegree = ChartUtil.standard(planet.getArg() + Math.PI);
		for (; i < 12; i++) {
			if (i == 1) {
				leftCusp = rightCusp;
			} else {
				leftCusp = rightCusp;
			}
			rightCusp = ChartUtil.standard(houses.get(i + 1).getStartDegree() + Math.PI);
			// The lower bound is inclusive and the upper exclusive, so a planet exactly on a cusp
			// counts in the later house.
			if (planetDegree >= leftCusp && planetDegree < rightCusp) {
				break;
			}
		}
		return i;
	}

	public void merge(ChartView newView) {
	  merge(newView, true);
	}
	
	/**
	 * Sets the layer on the other view's own Planet objects before registering them here, so the
	 * source view sees the new layer too. Transits get layer 2 and others layer 1; generateAspect
	 * later selects planets by these numbers.
	 */
	public void merge(ChartView newView, boolean isTransit) {
		for (Planet planet : newView.planets.values()) {
		  if(isTransit)
			 planet.setLayer(2);
		  else
		    planet.setLayer(1);
			addPlanet(planet);
		}
	}

	public void merge2(ChartView newView) {
	  merge2(newView, true);
	}
	
	/**
	 * Works like merge, but first moves each planet's arg by this.shift minus newView.shift. With
	 * shifts 0.5 and 0.2, arg 1.0 becomes 1.3. The change is made on the source objects, so
	 * merging the same view twice moves them twice.
	 */
	public void merge2(ChartView newView, boolean isTransit) {
		for (Planet planet : newView.planets.values()) {
		  planet.setArg(planet.getArg()+this.shift-newView.shift);
		  
	      if(isTransit)
	         planet.setLayer(2);
	      else
	        planet.setLayer(1);
			addPlanet(planet);
		}
	}
	
	public void addPlanet(Planet planet) {
		planets.registerPlanet(planet);
	}

	public void addHouse(House house) {
		houses._add(house);
	}

	public void addAspect(Aspect aspect) {
		aspects.addAspect(aspect);
	}

	/**
	 * Rebuilds the aspect registry from scratch for every layer1/layer2 pair that passes the
	 * filters below. It ends by calling calAspectWeight, so the planet weights added here feed the
	 * combined aspect weights. Planet weights are only added to here, so repeated calls keep
	 * accumulating.
	 */
	public void generateAspect(int layer1, int layer2, ChartSettings settings) throws AstrologException {
		aspects.clear();

		for (Planet planet1 : planets.getAllPlanets(layer1)) {
			if (planet1 == null)
				continue;
			for (Planet planet2 : planets.getAllPlanets(layer2)) {
				if (planet2 == null) {
					continue;
				}
				
			    // A pair is skipped only when both points are among Asc, Top, Dec and Bot; one of
			    // them paired with a planet is kept.
			    if ((planet1.getName().equals("Asc")
	            || planet1.getName().equals("Top")
	            || planet1.getName().equals("Dec")
	            || planet1.getName().equals("Bot"))
	            && (planet2.getName().equals("Asc")
	                || planet2.getName().equals("Top")
	                || planet2.getName().equals("Dec")
	                || planet2.getName().equals("Bot")))
	          continue;
			    
				// Results of getAllPlanets are checked again against the requested layers, so a
				// planet on another layer never forms an aspect here.
				if (planet1.getLayer() != layer1 || planet2.getLayer() != layer2) {
					continue;
				}
				// Without bi-direction, only pairs whose planet1 id sorts before planet2's are
				// kept. Each unordered pair is therefore judged once, and a planet never pairs
				// with itself.
				if (!settings.isBiDirection() && (planet1.getId().compareTo(planet2.getId()) >= 0)) {
					continue;
				}

				if (planet1.getLayer() == planet2.getLayer()) {
				}

				if (!settings.isAvailableInAspect(planet1.getName()) || !settings.isAvailableInAspect(planet2.getName())) {
					continue;
				}

				if (!settings.isBiDirection() && planet1.getName().equals(planet2.getName())) {
					continue;
				}
				// A negative angle in the result means no aspect, which the next check relies on.
				AspectResult result = Aspect.judgeAspect(planet1, planet2, settings);

				if (result.angle > -1) {
					Aspect aspect = new Aspect(planet1, planet2, result.angle, result.orb, result.label);
					aspect.setFromLayer(planet1.getLayer());
					aspect.setToLayer(planet2.getLayer());
					aspect.setWeight(result.weight);
					planet1.setNoaspect(false);
					planet2.setNoaspect(false);

					// Angles 0, 60 and 120 add the aspect weight to both planets' positive weight;
					// every other matched angle adds it to their negative weight.
					if (result.angle == 0 || result.angle == 60 || result.angle == 120) {
						planet1.weight.addPositiveWeight(result.weight);
						planet2.weight.addPositiveWeight(result.weight);
					} else {
						planet1.weight.addNegativeWeight(result.weight);
						planet2.weight.addNegativeWeight(result.weight);
					}

					planets.update(planet1);
					planets.update(planet2);

					addAspect(aspect);
				}
			}
		}
		calAspectWeight();
	}

	/**
	 * Resolves each aspect's from and to ids to names through PLANET_ID_MAP and
	 * TRANSIT_ORDER_NAMES, then finds those planets on the aspect's own layers. It sets iWeight to
	 * 0.6 of the aspect weight plus 0.2 of each planet's weight. Example: an aspect weight of 5
	 * with planet weights 2 and 3 gives 3.0 + 0.4 + 0.6 = 4.0.
	 */
	public void calAspectWeight() throws AstrologException {
	  for(Aspect aspect : this.getAspects().values()){
	       String fromName = AstroTables.TRANSIT_ORDER_NAMES[AstroTables.PLANET_ID_MAP.get(aspect.getFrom()).intValue()];
	       String toName = AstroTables.TRANSIT_ORDER_NAMES[AstroTables.PLANET_ID_MAP.get(aspect.getTo()).intValue()];
	       Planet fromPlanet = this.getPlanets().getByName(fromName, aspect.getFromLayer());
	       Planet toPlanet = this.getPlanets().getByName(toName, aspect.getToLayer());
	       
	        double iWeight = 0.6 *  aspect.getWeight()
	                                  + fromPlanet.getWeight().getWeight() * 0.2
	                                  + toPlanet.getWeight().getWeight() * 0.2; 
	       aspect.setiWeight(iWeight);
	  }
	}
	public double getShift() {
		return shift;
	}

	public void setShift(double shift) {
		this.shift = shift;
	}

	/**
	 * Empties signs, houses, planets and aspects; housePlanets and counters keep their contents.
	 */
	public void reset() {
		signs.clear();
		houses.clear();
		planets.clear();
		aspects.clear();
	}

	public AspectRegistry getAspects() {
		return aspects;
	}

	public void setAspects(AspectRegistry aspects) {
		this.aspects = aspects;
	}

	public Map<String, ZodiacSign> getSigns() {
		return signs;
	}

	public void setSigns(Map<String, ZodiacSign> signs) {
		this.signs = signs;
	}

	/**
	 * Sign i, counted from 0, starts at shift + i*PI/6 radians, so signs sit 30 degrees apart with
	 * order numbers from 1. Entries are keyed by SIGN_IDS and replace earlier ones with the same
	 * id.
	 */
	public void initSigns() {
		for (int i = 0; i < AstroTables.SIGN_NAMES.length; i++) {
			signs.put(AstroTables.SIGN_IDS[i],
			    new ZodiacSign().id(AstroTables.SIGN_IDS[i]).name(AstroTables.SIGN_NAMES[i]).order(i + 1)
			        .startDegree(shift + (i * Math.PI / 6)));
		}
	}

	/**
	 * Uses the same layout as initSigns but starts at ascDegree, given in degrees and converted to
	 * radians. For example, ascDegree 90 starts the first sign at PI/2 and the second at PI/2 +
	 * PI/6; the shift field is not read.
	 */
	public void initSignsByDegree(double ascDegree) {
		for (int i = 0; i < AstroTables.SIGN_NAMES.length; i++) {
			signs.put(AstroTables.SIGN_IDS[i],
			    new ZodiacSign().id(AstroTables.SIGN_IDS[i]).name(AstroTables.SIGN_NAMES[i]).order(i + 1)
			        .startDegree((ascDegree / 180 * Math.PI) + (i * Math.PI / 6)));
		}
	}

	/**
	 * Each counted planet must already have a house. The lists are only appended to, so a second
	 * call lists each planet again.
	 */
	public void calculateHouseStat() {
		for (Planet p : planets.values()) {
			// skip other points except normal planets
			if (!planetNames.contains(p.getName())) {
				continue;
			}
			int houseId = p.getHouse().getId();
			if (!housePlanets.containsKey(houseId)) {
				housePlanets.put(houseId, new ArrayList<Planet>());
			}
			housePlanets.get(houseId).add(p);
		}
	}
	
	/**
	 * 计算每宫的宫主星
	 */
	public void calculateHouseLord(){
		// Reads houses 1 to 12 by id, so all twelve must be present, and gives each the planet
		// that getPlanet returns for the sign at the house's head.
		for(int i=1; i <=12;i++){
			String signName = houses.get(i).getHead().getName();
			houses.get(i).setLord(getPlanet(signName));
		}		
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		for (Planet p : planets.values()) {
			result.append(p.toString() + " ");
		}

		for (House house : houses.getHouses()) {
			result.append("H" + house.getId() + " " + house.getStartDegree() + "\n");
		}

		return result.toString();
	}
	
	/**
	 * Builds one tab-separated line: each planet's name, degree, sign and minute, then each
	 * house's start degree times 100 rounded, then each aspect as from name, degree and to name.
	 */
	public String toString2() {
		StringBuilder result = new StringBuilder();

		for (Planet p : planets.values()) {
			result.append(p.getName() + "-" + p.getDegree() + p.getSign().getName() + p.getMinute() + "\t");
		}

		for (House house : houses.getHouses()) {
			result.append("H" + house.getId() + " " + Math.round(house.getStartDegree() * 100) + "\t");
		}
		
		for(Aspect aspect: aspects.values()){
		   result.append(AstroTables.planetIdToName(aspect.getFrom()) + "->" + aspect.getDegree() + "->" + AstroTables.planetIdToName(aspect.getTo())+ "\t");    
		}		

		return result.toString();
	}

	/**
	 * Public int fields, one per point, kept separately for each ChartView instance.
	 */
	public class Counters {
		public int sun;
		public int moon;
		public int mars;
		public int venus;
		public int jupiter;
		public int saturn;
		public int uranus;
		public int neptune;
		public int pluto;
		public int mercury;
		public int ascendant;
		public int top;
		public int bottom;

		public void clear() {
			sun = 0;
			moon = 0;
			mars = 0;
			venus = 0;
			jupiter = 0;
			saturn = 0;
			uranus = 0;
			neptune = 0;
			pluto = 0;
			mercury = 0;
			ascendant = 0;
		}
	}

}
