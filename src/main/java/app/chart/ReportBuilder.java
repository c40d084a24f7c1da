/*
 * Assembles a JSON report from one person's birth date using Fortune calculations and text
 * lookups. Keys are short codes, and most array values copy a Fortune list element by element.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.util.List;
import java.util.Map;

public class ReportBuilder {
    public static JsonObject getResult(BirthData person) {
        // The date string has no zero padding, for example "1990-3-7", and this same string is
        // passed to every Fortune call that takes a date.
        String birthDate = person.year + "-" + person.month + "-" + person.day;
        JsonObject json = JsonFactory.createObject();
        JsonArray bd = JsonFactory.createArray();
        json.set("id", person.itemId);
        bd.push(person.year);
        bd.push(person.month);
        bd.push(person.day);
        json.set("bd", bd);
        List<Integer> lns = Fortune.getLn(person.year, person.month, person.day);
        // The final element of getLn's list is the single "ln" value. The list must not be empty.
        int ln = lns.get(lns.size() - 1);
        json.set("ln", ln);
        json.set("bq", Fortune.getBq(person.year, person.month, person.day));
        JsonArray xtns = JsonFactory.createArray();
        List<Integer> xtnList = Fortune.getBn(birthDate);
        for (int xtn : xtnList) {
            xtns.push(xtn);
        }
        json.set("xtn", xtns);
        JsonArray tfns = JsonFactory.createArray();
        List<Integer> lnList = Fortune.getLn(person.year, person.month, person.day);
        for (int lnItem : lnList) {
            tfns.push(lnItem);
        }
        // tfn holds the getLn list without its final element, which is already stored as "ln".
        tfns.remove(tfns.length() - 1);
        json.set("tfn", tfns);
        json.set("bdn", Fortune.getDn(person.day));
        JsonArray kqns = JsonFactory.createArray();
        List<Integer> kqnList = Fortune.getQn(birthDate);
        for (int kqn : kqnList) {
            kqns.push(kqn);
        }
        json.set("kqn", kqns);
        JsonArray qns = JsonFactory.createArray();
        List<Map.Entry<Integer, Integer>> qnList = Fortune.getCn(birthDate);
        // Each entry becomes a two-element array in the form [key, value].
        for (Map.Entry<Integer, Integer> qnItem : qnList) {
            JsonArray qn = JsonFactory.createArray();
            qn.push(qnItem.getKey());
            qn.push(qnItem.getValue());
            qns.push(qn);
        }
        json.set("qn", qns);
        JsonArray xns = JsonFactory.createArray();
        List<String> xnList = Fortune.getls(birthDate);
        for (String xn : xnList) {
            xns.push(xn);
        }
        json.set("xn", xns);
        // Text keys join fixed prefixes with the sun value and ln, for example
        // "C103-SNUM-<sun>-7".
        json.set("xzjd", Fortune.TEXTS.get("C103-SNUM-" + person.sun + "-" + ln));
        json.set("titw", Fortune.TEXTS.get("C103-NUM-" + ln));
        return json;
    }
}
