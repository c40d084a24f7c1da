/*
 * Pairs an integer index with a double weight and orders instances by index, then weight.
 */
package app.chart;

/**
 * Sortable object with index and weight properties Sorted by index then weight
 */
@SuppressWarnings("unchecked")
public class IndexedDouble implements Comparable {

    public int index;
    public double weight;

    public IndexedDouble(int index, double weight) {
        this.index = index;
        this.weight = weight;
    }

    public String toString() {
        return index + "/" + weight;
    }

    public boolean equals(Object o) {

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        IndexedDouble test = (IndexedDouble) o;

        // Equality looks at weight alone; index plays no part.
        return (weight == test.weight);
    }

    public int compareTo(Object o) {

        IndexedDouble _o = (IndexedDouble) o;
        // On equal indexes the weight difference is truncated to int: weights 2.7 and 1.2 give 1,
        // but 1.5 and 1.2 give 0.
        return (index > _o.index) ? 1
                : (index < _o.index) ? -1 : (int) (weight - _o.weight);

    }
}
