/*
 * Five int fields, eleven String fields and three JsonArray fields from the project's own json
 * core package, all public, set directly, with no methods.
 */
package com.valrato.cc.model;

import com.valrato.cc.astro.util.json.core.JsonArray;

public class ClassicalModel {
    public int mm;
    public String s;
    public String n;
    public int d;
    public int h;
    public int r;
    public int score;
    public JsonArray sheng;
    public String jie;
    public String yao;
    public String zs;
    public String luo;
    public String dx;
    public String xian;
    public String shi;
    public String ds;
    public JsonArray san;
    public JsonArray zhu;
    public String ben;

}
