/*
 * Holds one zodiac sign's id, name, order and start degree, with setters and chaining builder
 * methods. A static list built once from AstroTables.SIGN_NAMES gives each sign its position in
 * that list as its order and an id from AstroTables.signId. The start degree is not set there, so
 * it stays 0.
 */
package app.chart;

import java.util.ArrayList;
import java.util.List;

public class ZodiacSign {
    private String signId;
    private String name;
    private int order;
    private double startDegree;
    
    private static List<ZodiacSign> signs = new ArrayList<ZodiacSign>();
    
    static {
        int i=0;
        for (String sign : AstroTables.SIGN_NAMES) {
            ZodiacSign s = new ZodiacSign();
            s.setName(sign);
            s.setId(AstroTables.signId(sign));
            s.setOrder(i++);
            signs.add(s);
        }
    }
    
    public String getId() {
        return signId;
    }

    public void setId(String id) {
        this.signId = id;
    }

    /**
     * The index must fall within the list built at class load, or List.get throws
     * IndexOutOfBoundsException.
     */
    public static ZodiacSign getSign(int index) {
        return signs.get(index);
    }
    
    /**
     * Builder-style setters return this so that calls chain, as in new
     * ZodiacSign().id(x).order(2).
     */
    public ZodiacSign id(String id) {
        this.signId = id;
        return this;        
    }
    
    public ZodiacSign order(int order) {
        this.order = order;
        return this;
    }
    
    public ZodiacSign startDegree(double degree) {
        this.startDegree = degree;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public double getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(double startDegree) {
        this.startDegree = startDegree;
    }

    public ZodiacSign name(String name) {
        this.name = name;
        return this;
    }
    
    @Override
    public String toString() {
        return this.name;
    }
}
