/*
 * Moves a planet from its own chart's frame into compare's by swapping shifts, then assigns the
 * compare house it falls in.
 */
package app.chart;

final class CompareAdjuster implements ChartPlanets.PlanetProcessor {
	@Override
	public void proceed(Planet p, ChartView base, ChartView compare) {
		p.setArg(p.getArg() - base.getShift() + compare.getShift());
		p.setArgForDisplay(p.getArgForDisplay() - base.getShift() + compare.getShift());
		int index = compare.calculateHouse(p, compare.getHouses());
		p.setHouse(compare.getHouses().get(index));
	}
}
