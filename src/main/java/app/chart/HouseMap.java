/*
 * Stores houses by id in a HashMap. _add and update both put by id, so a second house with the
 * same id replaces the first. getHouses returns a fixed 12-element array where index i-1 holds
 * house i, with null for any id not present.
 */
package app.chart;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class HouseMap {
    Map<Integer, House> houses = new HashMap<Integer, House>();

    public void _add(House house) {
        houses.put(house.getId(), house);
    }

    public House get(int id) {
        return houses.get(id);
    }

    public void update(House house) {
        houses.put(house.getId(), house);
    }

    public Collection<House> values() {
        return houses.values();
    }

    public void clear() {
        houses.clear();
    }

    public House[] getHouses() {
        House[] ret = new House[12];
        for (int i = 1; i <= 12; i++) {
            ret[i - 1] = this.get(i);
        }
        return ret;
    }

    @Override
    public String toString() {
        return houses.toString();
    }
}
