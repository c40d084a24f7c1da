/*
 * Mutable holder for one house of a chart: its id, head sign, start and end degree, lord planet,
 * and integer degree and minute. ChartExporter reads the start and end degrees for the house
 * width, and the head sign, degree and minute for the house list. toString joins id, head, degrees
 * and lord with slashes.
 */
package app.chart;

public class House {
    private int id;
    private ZodiacSign head;
    private double startDegree;
    private double endDegree;
    private Planet lord;
    /**
     * The integer degree and minute are exported as-is under "d" and "m".
     */
    private int degree;
    private int minute;

    public Planet getLord() {
        return lord;
    }

    public void setLord(Planet lord) {
        this.lord = lord;
    }

    public double getEndDegree() {
        return endDegree;
    }

    public void setEndDegree(double endDegree) {
        this.endDegree = endDegree;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(double startDegree) {
        this.startDegree = startDegree;
    } 

    public ZodiacSign getHead() {
        return head;
    }

    public void setHead(ZodiacSign head) {
        this.head = head;
    } 

    @Override
    public String toString() {
        return id + "/" + head + "/" + startDegree + "/" + endDegree + "/"
                + lord;
    }
}
