/*
 * Holds one chart configuration: a house-system index, a planet list, which aspects are enabled,
 * per-planet double values and per-aspect integer settings. getJson turns every field except id
 * and authorId into a JSON string under a fixed name. getConfitList builds the rows for the
 * configuration list, in order: one house row, one row per planet, an all-planets row, one row per
 * enabled aspect in ascending degree order, and an all-aspects row. getLists returns null.
 */
package com.valrato.cc.chart.modle;

import app.chart.TagGenerator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 星盘配置相关信息
 */
public class AstroConfig {
    /**
     * houseCusp indexes this table, so valid values are 0 to 14; for example houseCusp 2 gives
     * "Equal". Any other value makes getConfitList throw ArrayIndexOutOfBoundsException.
     */
    public static final String[] HOUSE_CUSP = new String[]{"Placidus", "Koch",
        "Equal", "Campanus", "Meridian", "Regiomontanus", "Porphyry", "Morinus",
        "Topocentric", "Alcabitius", "Equal (MC)", "Neo-Porphyry", "Whole",
        "Vedic", "None"};

    public String id;
    public int houseCusp;
    public int chartType;
    /**
     * Space-separated keys that getConfitList splits and looks up in TagGenerator.SYMBOL_TEXT; it
     * must not be null when getConfitList runs.
     */
    public String planets;
    /**
     * The aspect flags are strings, and getConfitList compares them with equals("true"), so only
     * that exact lowercase text enables an aspect. A null flag makes getConfitList throw
     * NullPointerException.
     */
    public String a0Enable;
    public String a30Enable;
    public String a45Enable;
    public String a60Enable;
    public String a72Enable;
    public String a90Enable;
    public String a120Enable;
    public String a135Enable;
    public String a144Enable;
    public String a150Enable;
    public String a180Enable;
    public String authorId;

    /**
     * These have no initialiser, so they are 0.0 until set.
     */
    public double sunAdd;
    public double moonAdd;
    public double mercAdd;
    public double venuAdd;
    public double marsAdd;
    public double jupiAdd;
    public double satuAdd;
    /**
     * Integer defaults that getJson writes as numbers unless they are overwritten first.
     */
    public int cont = 6;
    public int sext = 3;
    public int trit = 5;
    public int oppt = 5;
    public int squt = 5;
    public int a30t = 3;
    public int a45t = 3;
    public int a72t = 2;
    public int a135t = 3;
    public int a144t = 2;
    public int a150t = 3;

    /**
     * Written under the key "name" in every getJson result.
     */
    private final String name = "我的配置";

    /**
     * @return JSONObject string
     */
    public String getJson() {
        JSONObject object = new JSONObject();
        // Any exception here is swallowed, and the keys put so far are still returned. With
        // org.json, putting a null string removes the key, so a null planets or flag value leaves
        // that key out of the JSON.
        try {
            object.put("name", name);
            object.put("planets", planets);
            object.put("chartType", chartType);
            object.put("houseCusp", houseCusp);

            object.put("a0Enable", a0Enable);
            object.put("a30Enable", a30Enable);
            object.put("a45Enable", a45Enable);
            object.put("a60Enable", a60Enable);
            object.put("a72Enable", a72Enable);
            object.put("a90Enable", a90Enable);
            object.put("a120Enable", a120Enable);
            object.put("a135Enable", a135Enable);
            object.put("a144Enable", a144Enable);
            object.put("a150Enable", a150Enable);
            object.put("a180Enable", a180Enable);

            object.put("sunAdd", sunAdd);
            object.put("moonAdd", moonAdd);
            object.put("mercAdd", mercAdd);
            object.put("venuAdd", venuAdd);
            object.put("marsAdd", marsAdd);
            object.put("jupiAdd", jupiAdd);
            object.put("satuAdd", satuAdd);
            object.put("cont", cont);
            object.put("sext", sext);
            object.put("trit", trit);
            object.put("oppt", oppt);
            object.put("squt", squt);
            object.put("a30t", a30t);
            object.put("a45t", a45t);
            object.put("a72t", a72t);
            object.put("a135t", a135t);
            object.put("a144t", a144t);
            object.put("a150t", a150t);

            object.put("chartType", chartType);
        } catch (Exception e) {

        }
        return object.toString();
    }

    public List<AstroConfDetail> getLists() {
        // Callers get null, not an empty list.
        return null;

    }

    /**
     * 返回更新配置的列表
     */
    public List<AstroConfDetail> getConfitList() {
        // Worked example: planets "a b c" with only a0Enable and a90Enable set to "true" gives 8
        // rows. These are the house row, 3 planet rows, "全部星体", the 0 degree row, the 90 degree
        // row and "全部相位".
        List<AstroConfDetail> confDetails = new ArrayList<AstroConfDetail>();

        AstroConfDetail confDetail = new AstroConfDetail();
        // The house row is the only one here that fills the detail, with the house-system name;
        // both its title and its text are "宫位".
        confDetail.setAstroDetail(HOUSE_CUSP[houseCusp]);
        confDetail.setAstroContext("宫位");
        confDetail.setTitle(false);
        confDetail.setAstroTitle("宫位");
        confDetails.add(confDetail);

        // split(" ") gives one row per token, and doubled spaces or a leading space produce empty
        // tokens that also become rows.
        String[] planetsList = planets.split(" ");
        for (int i = 0; i < planetsList.length; i++) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroContext(TagGenerator.SYMBOL_TEXT.get(planetsList[i]));
            // Only the first planet row is flagged as a title, which marks where the planet
            // section starts.
            if (i == 0) {
                confDetail.setAstroTitle("星体");
                confDetail.setTitle(true);
            } else {
                confDetail.setAstroTitle("星体");
                confDetail.setTitle(false);
            }
            confDetails.add(confDetail);
        }
        confDetail = new AstroConfDetail();
        confDetail.setAstroTitle("全部星体");
        confDetail.setAstroContext("全部星体");
        confDetail.setTitle(false);
        confDetails.add(confDetail);


        // Aspect rows follow a fixed order (0, 30, 45, 60, 72, 90, 120, 135, 144, 150, 180). Only
        // the 0 degree row is flagged as a title, so when a0Enable is not "true" no aspect row
        // carries the flag.
        if (a0Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("0度相位");
            confDetail.setTitle(true);
            confDetails.add(confDetail);
        }
        if (a30Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("30度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a45Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroContext("45度相位");
            confDetail.setAstroTitle("相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a60Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("60度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a72Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("72度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a90Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("90度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a120Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("120度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a135Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("135度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a144Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("144度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a150Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroTitle("相位");
            confDetail.setAstroContext("150度相位");
            confDetail.setTitle(false);
            confDetails.add(confDetail);
        }
        if (a180Enable.equals("true")) {
            confDetail = new AstroConfDetail();
            confDetail.setAstroContext("180度相位");
            confDetail.setTitle(false);
            confDetail.setAstroTitle("相位");
            confDetails.add(confDetail);
        }

        // The closing row is added even when no aspect is enabled.
        confDetail = new AstroConfDetail();
        confDetail.setAstroTitle("全部相位");
        confDetail.setAstroContext("全部相位");
        confDetail.setTitle(false);
        confDetails.add(confDetail);

        return confDetails;
    }

    @Override
    public String toString() {
        // id, authorId and name are left out of this text.
        return "AstroConfig [houseCusp=" + houseCusp + ", chartType=" + chartType
            + ", planets=" + planets + ", a0Enable=" + a0Enable + ", a30Enable="
            + a30Enable + ", a45Enable=" + a45Enable + ", a60Enable=" + a60Enable
            + ", a72Enable=" + a72Enable + ", a90Enable=" + a90Enable
            + ", a120Enable=" + a120Enable + ", a135Enable=" + a135Enable
            + ", a144Enable=" + a144Enable + ", a150Enable=" + a150Enable
            + ", a180Enable=" + a180Enable + ", sunAdd=" + sunAdd + ", moonAdd="
            + moonAdd + ", mercAdd=" + mercAdd + ", venuAdd=" + venuAdd
            + ", marsAdd=" + marsAdd + ", jupiAdd=" + jupiAdd + ", satuAdd="
            + satuAdd + ", cont=" + cont + ", sext=" + sext + ", trit=" + trit
            + ", oppt=" + oppt + ", squt=" + squt + ", a30t=" + a30t + ", a45t="
            + a45t + ", a72t=" + a72t + ", a135t=" + a135t + ", a144t=" + a144t
            + ", a150t=" + a150t + "]";
    }
}
