/*
 * Four public string fields and no methods; each stays null until assigned.
 */
package com.valrato.cc.model;

public class AlbdModel {

    public String name;
    public String d;
    public String s;
    public String m;
}
