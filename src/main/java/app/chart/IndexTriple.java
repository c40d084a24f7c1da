/*
 * Groups three mutable int indexes that have no behaviour of their own.
 */
package app.chart;

/**
 * 三个整数索引值。
 * 
 * 
 */
class IndexTriple {
    public int first;
    public int second;
    public int third;
}
