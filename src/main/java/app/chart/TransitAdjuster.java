/*
 * Re-expresses a transit planet in base's frame, subtracting transit's shift and adding base's,
 * then sets its house among base's houses.
 */
package app.chart;

final class TransitAdjuster implements ChartPlanets.PlanetProcessor {

	@Override
	public void proceed(Planet p, ChartView base, ChartView transit) {
		p.setArg(p.getArg() - transit.getShift() + base.getShift());
		p.setArgForDisplay(p.getArgForDisplay() - transit.getShift() + base.getShift());
		int index = base.calculateHouse(p, base.getHouses());
		p.setHouse(base.getHouses().get(index));
	}
	
	
}
