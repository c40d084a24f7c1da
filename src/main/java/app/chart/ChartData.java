/*
 * Holds one computed chart and turns it into the compact JsonObject a client reads. It keeps the
 * birth indices and ganzhi strings, the life and body palace facts, the four sihua stars and
 * twelve PalaceDetail entries. The constructor creates all twelve palaces up front, so callers
 * fill their fields by index rather than adding entries. toJSON walks that list once per concern:
 * stem, category, age range, stars and body stars. Each pass uses the same counter i to pair
 * palace i with output object gi, and at the end it attaches g0 to g11 and the sihua map under
 * fixed short keys.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartData {
	public int sizeIndex;
	public int startAge;
	public int endAge;
	public String yearGanZhi;
	public String zodiac;

	public String sex;
	public String mingZhu;//命主
	public String shenZhu;//身主
	public String mingGong;//命宫
	public String shenGong;//身宫
	public String wuXing;//五行
	public String wuXingJu;//五行局
	public int shenGongIndex;
	public int yearIndex;
	public int monthIndex;
	public int dayIndex;
	public int hourIndex;
	public String dayGanZhi;//日干支
	public String monthGanZhi;//月干支
	public String hourGanZhi;//时干支
	public int dayCount;

	public boolean isWzs;
	public boolean isTys;
	public boolean isXls;
	//是否双曲线
	public boolean isSq;


	/**
	 * toJSON reads entries 0 to 3 as 禄, 权, 科 and 忌, so the array must be set and hold at least
	 * four items before serializing.
	 */
	public String[] siHua;  // 【禄权科忌】
	public Map<String, Integer> starIndexMap = new HashMap<String, Integer>();

	/**
	 * Index 0 is 寅 and the order runs to 丑; toJSON labels gi by this fixed position, so the list
	 * must keep exactly twelve entries in this order.
	 */
	public List<PalaceDetail> palaces = new ArrayList<>(12);  // 寅 卯 辰 巳 午 未 申 酉 戌 亥 子 丑

	public ChartData() {
		for (int i = 0; i < 12; i++) {
			PalaceDetail palace = new PalaceDetail();
			palace.branch = ZiweiTables.earthlyBranches[i];
			palaces.add(palace);
		}
	}


	public JsonObject toJSON() {
		JsonObject result = JsonFactory.createObject();
		// Flags are written as the strings "true" and "false", not as JSON booleans.
		result.set("wzs",isWzs?"true":"false");
		result.set("tys",isTys?"true":"false");
		result.set("xls",isXls?"true":"false");
		result.set("sq",isSq?"true":"false");
		JsonArray gc=JsonFactory.createArray();
		JsonArray ld=JsonFactory.createArray();
		gc.push(yearIndex);
		gc.push(monthIndex);
		gc.push(dayIndex);
		gc.push(hourIndex);
		// Unlike the numeric gc array, ld holds only strings, so the two ages go through
		// String.valueOf.
		ld.push(yearGanZhi);
		ld.push(String.valueOf(startAge));
		ld.push(String.valueOf(endAge));
		ld.push(zodiac);
		result.set("gc",gc);
		result.set("ld",ld);
		JsonObject mingju=JsonFactory.createObject();
		mingju.set("wxj",wuXingJu);
		mingju.set("sex",sex);
		result.set("mingju",mingju);
		result.set("mz",mingZhu);
		result.set("sz",shenZhu);

		JsonObject g0=JsonFactory.createObject();
		JsonObject g1=JsonFactory.createObject();
		JsonObject g2=JsonFactory.createObject();
		JsonObject g3=JsonFactory.createObject();
		JsonObject g4=JsonFactory.createObject();
		JsonObject g5=JsonFactory.createObject();
		JsonObject g6=JsonFactory.createObject();
		JsonObject g7=JsonFactory.createObject();
		JsonObject g8=JsonFactory.createObject();
		JsonObject g9=JsonFactory.createObject();
		JsonObject g10=JsonFactory.createObject();
		JsonObject g11=JsonFactory.createObject();
		List<JsonObject> palaces=new ArrayList<>(12);
		palaces.add(g0);
		palaces.add(g1);
		palaces.add(g2);
		palaces.add(g3);
		palaces.add(g4);
		palaces.add(g5);
		palaces.add(g6);
		palaces.add(g7);
		palaces.add(g8);
		palaces.add(g9);
		palaces.add(g10);
		palaces.add(g11);
		// Branch labels come from fixed text by position, not from each palace's branch field.
		g0.set("z","寅");
		g1.set("z","卯");
		g2.set("z","辰");
		g3.set("z","巳");
		g4.set("z","午");
		g5.set("z","未");
		g6.set("z","申");
		g7.set("z","酉");
		g8.set("z","戌");
		g9.set("z","亥");
		g10.set("z","子");
		g11.set("z","丑");
		int i=0;
		for (JsonObject json:palaces){
			json.set("g",this.palaces.get(i).stem);
			i++;
		}
		i=0;
		for (JsonObject json:palaces){
			json.set("gm",this.palaces.get(i).category);
			i++;
		}
		i=0;
		for (JsonObject json:palaces){
			JsonArray dy=JsonFactory.createArray();
			dy.push(this.palaces.get(i).startAge);
			dy.push(this.palaces.get(i).endAge);
			json.set("dy",dy);
			i++;
		}
		i=0;
		// Stars go into tx as numbered pairs, txN for the name and txcN for the colour. The main
		// star comes first, then the auxiliary star, both coloured cr, then each direction entry
		// split on "-"; minor stars go to the mw array.
		for (JsonObject json:palaces){
			JsonObject tx=JsonFactory.createObject();
			Map<String, String> starStrengths = this.palaces.get(i).starStrengths;
			JsonArray mw=JsonFactory.createArray();
			if (starStrengths.isEmpty()){
				int index = 0;
				if(this.palaces.get(i).mainStar!=null){
					tx.set("tx"+index,this.palaces.get(i).mainStar);
					tx.set("txc"+index,"cr");
					index++;
				}
				if (this.palaces.get(i).auxStar!=null){
					tx.set("tx"+index,this.palaces.get(i).auxStar);
					tx.set("txc"+index,"cr");
					index++;
				}
				for (String a:this.palaces.get(i).directions){
					// An entry without "-" makes index [1] throw ArrayIndexOutOfBoundsException.
					tx.set("tx"+index,a.split("-")[0]);
					tx.set("txc"+index,a.split("-")[1]);
					index++;
				}
				for (String a:this.palaces.get(i).minorStars){
					mw.push(a);
				}
			}
			// Each listed star found in the strength map also gets lqkjN, posN and cN, where posN
			// is that star's tx slot. Example: main star A with 禄, no auxiliary star and direction
			// B-x with 忌 gives tx0=A and tx1=B, then lqkj0=禄 with pos0=0 and lqkj1=忌 with pos1=1.
			if (!starStrengths.isEmpty()){
				int index = 0;
				// index counts strength markers and txindex counts listed stars; they drift apart
				// as soon as one star has no strength entry.
				int txindex = 0;
				JsonObject lqkj=JsonFactory.createObject();
				if (this.palaces.get(i).mainStar!=null){
					if (starStrengths.containsKey(this.palaces.get(i).mainStar)) {
						lqkj.set("lqkj" + index, starStrengths.get(this.palaces.get(i).mainStar));
						lqkj.set("pos" + index, txindex);
						lqkj.set("c" + index, "cw");
						index++;
					}
					tx.set("tx"+txindex,this.palaces.get(i).mainStar);
					tx.set("txc"+txindex,"cr");
					txindex++;
				}
				if (this.palaces.get(i).auxStar!=null){
					if (starStrengths.containsKey(this.palaces.get(i).auxStar)) {
						lqkj.set("lqkj" + index, starStrengths.get(this.palaces.get(i).auxStar));
						lqkj.set("pos" + index, txindex);
						lqkj.set("c" + index, "cw");
						index++;
					}
					tx.set("tx"+txindex,this.palaces.get(i).auxStar);
					tx.set("txc"+txindex,"cr");
					txindex++;
				}
				for (String a:this.palaces.get(i).directions){
					if (starStrengths.containsKey(a.split("-")[0])) {
						lqkj.set("lqkj" + index, starStrengths.get(a.split("-")[0]));
						lqkj.set("pos" + index, txindex);
						lqkj.set("c" + index, "cw");
						index++;
					}
					tx.set("tx"+txindex,a.split("-")[0]);
					tx.set("txc"+txindex,a.split("-")[1]);
					txindex++;
				}
				for (String kj:this.palaces.get(i).minorStars){
					mw.push(kj);
				}
				//没有禄权科忌力量，永远不会有力量修饰符
				if (lqkj.size()>0) {
					JsonObject mx = JsonFactory.createObject();
					mx.set("lqkj",lqkj);
					json.set("mx",mx);
				}
			}
			// tx and mw are set on every palace even when empty, so both keys are always present.
			json.set("tx",tx);
			json.set("mw",mw);
			i++;
		}
		i=0;
		for (JsonObject json:palaces){
			JsonObject bx=JsonFactory.createObject();
			int index = 0;
			for (String a:this.palaces.get(i).bodyStars){
				//第一项用cg，其余用ch
				if (index==0){
					bx.set("bx"+index,a);
					bx.set("bxc"+index,"cg");
				}else {
					bx.set("bx"+index,a);
					bx.set("bxc"+index,"ch");
				}
				index++;
			}
			json.set("bx",bx);
			i++;
		}
		result.set("g0",g0);
		result.set("g1",g1);
		result.set("g2",g2);
		result.set("g3",g3);
		result.set("g4",g4);
		result.set("g5",g5);
		result.set("g6",g6);
		result.set("g7",g7);
		result.set("g8",g8);
		result.set("g9",g9);
		result.set("g10",g10);
		result.set("g11",g11);
		// sg is the numeric body palace index, written apart from the shenGong text.
		result.set("sg",shenGongIndex);
		JsonObject lqkjx=JsonFactory.createObject();
		lqkjx.set("禄",siHua[0]);
		lqkjx.set("权",siHua[1]);
		lqkjx.set("科",siHua[2]);
		lqkjx.set("忌",siHua[3]);
		result.set("lqkjx",lqkjx);
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("gz:" + yearGanZhi + "/" + monthGanZhi + "/" + hourGanZhi + "/" + dayGanZhi);
		sb.append("\n");

		sb.append("mg:" + mingGong);
		sb.append("\n");

		sb.append("sg:" + shenGong);
		sb.append("\n");

		sb.append("wx:" + wuXing);
		sb.append("\n");
		sb.append(sex);
		sb.append("\n");
		sb.append(yearGanZhi+"/"+monthGanZhi+"/"+dayGanZhi+"/"+hourGanZhi);
		sb.append("\n");

		// Relies on the twelve palaces made by the constructor; each line comes from
		// PalaceDetail.toString.
		for (int i = 0; i < 12; i++) {
			sb.append(palaces.get(i));
			sb.append("\n");
		}
		return sb.toString();
	}
}
