/*
 * Keeps every aspect between planets and indexes each one three ways: a list in insertion order, a
 * map keyed by "planet+layer-planet+layer" in both directions, and a map from each planet name to
 * its aspects. addAspect fills all three together and clear empties all three, so the indexes stay
 * in step. Lookups rebuild the same key text, and getAspectStat walks the list to count the five
 * main aspect angles among a chosen set of planets.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AspectRegistry {
	private List<Aspect> aspects = new ArrayList<Aspect>();
	public Map<String, Aspect> aspectsByKey = new HashMap<String, Aspect>();
	public Map<String, List<Aspect>> aspectsByPlanet = new HashMap<String, List<Aspect>>();

	public Aspect _getAspect(String planet1, String planet2) {
		// No layer is added here, so the caller must pass names that already carry it, e.g. "Sun1"
		// and "Moon2".
		return aspectsByKey.get(planet1 + "-" + planet2);
	}

	// 第一层的aspect
	public Aspect getSiAspect(String planet1, String planet2) {
		return aspectsByKey.get(planet1 + "1-" + planet2 + "1");
	}

	// 按层次取aspect
	public Aspect getFullAspect(String planet1, int level1, String planet2, int level2) {
		return aspectsByKey.get(planet1 + level1 + "-" + planet2 + level2);
	}

	void addAspect(Aspect a) {
		aspects.add(a);
		// Storing both orders lets a lookup find the aspect whichever planet is named first; Sun
		// layer 1 to Moon layer 2 is stored as "Sun1-Moon2" and "Moon2-Sun1".
		aspectsByKey.put(a.getFrom() + a.getFromLayer() + "-" + a.getTo() + a.getToLayer(), a);
		aspectsByKey.put(a.getTo() + a.getToLayer() + "-" + a.getFrom() + a.getFromLayer(), a);

		if (!aspectsByPlanet.containsKey(a.getFrom())) {
			aspectsByPlanet.put(a.getFrom(), new ArrayList<Aspect>());
		}
		if (!aspectsByPlanet.containsKey(a.getTo())) {
			aspectsByPlanet.put(a.getTo(), new ArrayList<Aspect>());
		}

		aspectsByPlanet.get(a.getFrom()).add(a);
		aspectsByPlanet.get(a.getTo()).add(a);
	}

	public List<Aspect> getAspectList(String planet) {
		// Returns null for a planet that has no aspect yet, because lists are created only when an
		// aspect is added.
		return aspectsByPlanet.get(planet);
	}

	public boolean hasAspect(String fromPlanet, String toPlanet) {
		return aspectsByKey.containsKey(fromPlanet + "-" + toPlanet);
	}

	public void clear() {
		aspects.clear();
		aspectsByKey.clear();
		aspectsByPlanet.clear();
	}

	public Collection<Aspect> values() {
		// Returns the live internal list, so later addAspect or clear calls show through it.
		return aspects;
	}

	public AspectStat getAspectStat(Collection<String> planets) {
		AspectStat st = new AspectStat();
		for (Aspect aspect : aspects) {
			// Self-aspects are skipped, and both planets must be in the given collection.
			if (aspect.getFrom().equals(aspect.getTo())) {
				continue;
			}
			if (!planets.contains(aspect.getFrom()) || !planets.contains(aspect.getTo())) {
				continue;
			}

			// Only exact angles count; any other degree adds to no counter.
			if (aspect.getDegree() == 0) {
				st.conjunctions++;
			}
			if (aspect.getDegree() == 60) {
				st.sextiles++;
			}
			if (aspect.getDegree() == 90) {
				st.squares++;
			}
			if (aspect.getDegree() == 120) {
				st.trines++;
			}
			if (aspect.getDegree() == 180) {
				st.oppositions++;
			}
		}
		return st;
	}

	public class AspectStat {
		public int conjunctions, sextiles, squares, trines, oppositions;
	}
}
