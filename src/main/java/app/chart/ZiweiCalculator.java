/*
 * Builds a Zi Wei style chart: `calc` turns the numeric inputs into a `ChartData` whose twelve
 * palaces (indexes 0 to 11) get stems, palace names, ten-year age ranges and a long series of
 * stars. Nearly every position comes from a lookup in `ZiweiTables` or from small modular
 * arithmetic, and `k12` folds the results back into 0 to 11. `starIndexMap` is shared state inside
 * one call. Later steps read positions that earlier steps stored there (左辅, 右弼, 文昌, 文曲, 禄存 and the
 * four-transformation stars), so the placement order must be kept.
 */
package app.chart;

import java.util.HashMap;
import java.util.Map;

public class ZiweiCalculator {

	/**
	 * Maps each of the fourteen Chinese star names to a lowercase pinyin spelling without tone
	 * marks; it is public, static and mutable, and `calc` does not read it.
	 */
	public static Map<String, String> starPinyin = new HashMap<>();
	static {
		starPinyin.put("太阴", "taiyin");
		starPinyin.put("紫微", "ziwei");
		starPinyin.put("天府", "tianfu");
		starPinyin.put("天机", "tianji");
		starPinyin.put("破军", "pojun");
		starPinyin.put("太阳", "taiyang");
		starPinyin.put("武曲", "wuqu");
		starPinyin.put("天同", "tiantong");
		starPinyin.put("七杀", "qisha");
		starPinyin.put("天梁", "tianliang");
		starPinyin.put("廉贞", "lianzhen");
		starPinyin.put("天相", "tianxiang");
		starPinyin.put("巨门", "jumen");
		starPinyin.put("贪狼", "tanlang");
	}

	/**
	 * Wraps by at most one turn, so only inputs from -12 to 23 come back in 0 to 11: k12(-3) gives
	 * 9 and k12(14) gives 2, but k12(25) gives 13. Callers must keep their sums within that
	 * window.
	 */
	public static int k12(int i) {
		if (i < 0) {
			i += 12;
		}
		if (i >= 12) {
			i -= 12;
		}
		return i;
	}

	
	/**
	 * Reads `dlrs[0..3]`, `srdq[0..2]`, `ldrs[0]` and `lrzs[0]`. `srdq[1]-1` serves as the
	 * zero-based month offset `mdm`, `srdq[2]` is the day count, and `dlrs[3]` gives the hour
	 * branch `z`. It assumes `ChartData` already holds twelve palaces with their `branch` set.
	 */
	public static ChartData calc(int[] dlrs, int[] srdq, int[] ldrs, int[] lrzs, String sex) {
		
		ChartData cd = new ChartData();
		
		Logger.info("year: %s", srdq[0]);
		// Picks the year's stem-branch from the sixty-entry cycle. Adding 60 keeps the sum
		// positive for any `srdq[0]` of at least -115, for example `srdq[0]`=1 gives (0+117)%60 =
		// 57.
		cd.yearGanZhi = ZiweiTables.sixtyJiazi[((srdq[0] - 1 + 60 + 57) % 60)];
		cd.yearIndex = dlrs[0];
		cd.monthIndex = dlrs[1];
		cd.dayIndex = dlrs[2];
		cd.hourIndex = dlrs[3];
		cd.sizeIndex = srdq[0];
		cd.startAge = srdq[1];
		cd.endAge = srdq[2];
		cd.dayCount = srdq[2];

		int x = ZiweiTables.yinyang(cd.yearGanZhi);
		String g1 = ZiweiTables.fiveTiger(cd.yearGanZhi);
		Logger.info("g1: %s", g1);
		int g2 = 0;

		// A null `sex` and any value other than "m" both take the female branches below.
		if (sex == null)
			sex = "f";

		// g2 为大限排布方向：阳男阴女顺行，阴男阳女逆行
		if (x > 0) {
			if (sex.equals("m")) {
				cd.sex = "阳男";
				g2 = 1;
			} else {
				cd.sex = "阳女";
				g2 = -1;
			}
		} else {
			if (sex.equals("m")) {
				cd.sex = "阴男";
				g2 = -1;
			} else {
				cd.sex = "阴女";
				g2 = 1;
			}
		}
		// 十二宫天干
		int ttg = ZiweiTables.tgIndex(g1);
		// Starts at the stem index of `g1` and wraps after ten, so a start of 8 gives palaces 0 to
		// 11 the stems 8,9,0,1,…,9.
		for (int g = 0; g < 12; g++) {
			if (ttg > 0) {
				ttg = ttg % 10;
			}
			cd.palaces.get(g).stem = ZiweiTables.heavenlyStems[ttg];
			ttg++;
		}
		
		// `z` is the hour branch index; most of the hour-based placements below add or subtract
		// it.
		int z = ZiweiTables.time2z(dlrs[3]);
		cd.zodiac = ZiweiTables.time2zs(dlrs[3]);

		int mdm = srdq[1] - 1;
		// Palace index of the life palace. For mdm=0 and z=2, (0+11+11)%12 = 10; for z=0 it is
		// (0+11+1)%12 = 0.
		int mingGong = (mdm + 12 - 1 + ((14 - (z + 1)) % 12)) % 12;
		// Same sum as `mingGong` but not reduced. Because mdm ≥ 0 it stays ≥ 11, so `(z2+nz)` in
		// the backward decade loop never drops below 0 even with nz = -11.
		int z2 = mdm + 12 - 1 + ((14 - (z + 1)) % 12);

		String[] palaceNames = ZiweiTables.twelveVirtues;

		// 从命宫起逆排十二宫名
		int lz0 = mingGong;
		for (String lr : palaceNames) {
			// Walks down from the life palace; `+12` keeps indexes valid while `lz0` falls as far
			// as -11, which holds as long as there are at most twelve names.
			cd.palaces.get((lz0 + 12) % 12).category = lr;
			lz0--;
		}

		// These branch labels come from `srdq[1]∓z` and are computed separately from the
		// `mingGong` index used for palace names and stems.
		int lmgg = srdq[1] - z;

		int smgg = srdq[1] + z;
		Logger.info("mdm: %d", lmgg);
		// Java's `%` keeps the sign, so a negative `lmgg` such as -3 gives -3 and needs the +12 to
		// become 9.
		int mingg = lmgg % 12;
		if (mingg < 0) {
			mingg += 12;
		}
		int shengg = smgg % 12;
		if (shengg < 0) {
			shengg += 12;
		}

		// 命宫的位置
		cd.mingGong = ZiweiTables.earthlyBranches[mingg % 12];
		// 身宫
		cd.shenGong = ZiweiTables.earthlyBranches[shengg % 12];

		// The element is looked up from the stem and branch of the life palace, so the stem loop
		// above must run first.
		String LQ = cd.palaces.get(mingGong).stem + cd.palaces.get(mingGong).branch;

		cd.wuXing = ZiweiTables.stemBranchElements.get(LQ);
		int m = ZiweiTables.x5(cd.wuXing);

		// A birth span above 60 uses a second cycle: `dy` is first wrapped into 0..59, then raised
		// by 60. For example `lrzs[0]`=5 and `srdq[0]`=50 give -45+60 = 15.
		int sixtyjx = ldrs[0] - dlrs[0];
		int cldy = lrzs[0];
		Logger.info("cldy: %d", cldy);
		int offset = srdq[0];
		Logger.info("ldy: %d", offset);
		int ldy = offset;

		int dy = cldy - ldy;
		if (dy < 0) {
			dy += 60;
		}
		if (sixtyjx > 60 && dy < 60)
			dy += 60;

		// 大限：每宫十年，标出当前所在的大限
		if (g2 > 0) {
			// Forward direction: palace `(z2+nz)%12` covers ages m+10·nz to m+19·… that is m+10·nz
			// through m+10·nz+9. With m=3 this gives 3–12, 13–22 and so on. The ranges do not
			// overlap, so at most one palace gets `forward` set.
			for (int nz = 0; nz < 12; nz++) {
				int jx = m + nz * 10;

				cd.palaces.get((z2 + nz) % 12).startAge = jx;
				cd.palaces.get((z2 + nz) % 12).endAge = jx + 9;
				if (dy >= jx && dy <= jx + 9) {
					cd.palaces.get((z2 + nz) % 12).forward = true;
				}
			}
		} else {
			// Backward direction: `nz` runs 0 to -11, so `jx` still grows by ten per step while
			// the palace index steps down; the `a<0` guard only covers the modulo sign.
			for (int nz = 0; nz > -12; nz--) {
				int jx = m - nz * 10;
				int a = (z2 + nz) % 12;

				if (a < 0) {
					a += 12;
				}
				cd.palaces.get(a).startAge = jx;
				cd.palaces.get(a).endAge = jx + 9;
				if (dy >= jx && dy <= jx + 9) {
					cd.palaces.get(a).forward = true;
				}
			}
		}

		// 紫微星系列
		int ziweixt = ZiweiTables.x5(cd.wuXing);
		// Recomputes the same value as `m`; together with `srdq[2]` it fixes the palace of the
		// first star series.
		int ziweiIndex = ZiweiTables.ziweiIndex(ziweixt, srdq[2]);

		// Each star lands at its offset from `ziweiIndex`, and its position goes into
		// `starIndexMap`. The four transformations near the end read it back from there. A star
		// missing from the map would make `get` return null and fail on unboxing.
		for (int d = 0; d < ZiweiTables.sixGoodStars.length; d++) {
			int xt = k12(ZiweiTables.elementOffsets[d] + ziweiIndex);
			cd.palaces.get(xt).mainStar = ZiweiTables.sixGoodStars[d];
			cd.starIndexMap.put(ZiweiTables.sixGoodStars[d], xt);
			cd.palaces.get(xt)
					.minorStars.add(ZiweiTables.miaowang(ZiweiTables.mwzw(d).get(xt)));
		}

		// 天府系列的主星，起始天府星
		int tianfuxt = ZiweiTables.tf(ziweiIndex);

		// Second series, placed at offsets from the `tf` start palace, with entries stored in
		// `starIndexMap` in the same way.
		for (int d = 0; d < ZiweiTables.eightBadStars.length; d++) {
			int ke = k12(ZiweiTables.stepIndices[d] + tianfuxt);
			cd.palaces.get(ke).auxStar = ZiweiTables.eightBadStars[d];
			cd.starIndexMap.put(ZiweiTables.eightBadStars[d], ke);
			cd.palaces.get(ke).minorStars.add(ZiweiTables.miaowang(ZiweiTables.mwtf(d).get(ke)));
		}

		Logger.info("shengshi: %d", z);
		String wxju = ZiweiTables.wuxingju(m);
		cd.wuXingJu = wxju;

		// Both move with the hour in opposite directions; z=10 gives k12(-2) = 10 and k12(12) = 0.
		int ce = k12(8 - z);
		int cf = k12(2 + z);

		cd.palaces.get(ce).directions.add("文昌-cz");
		cd.starIndexMap.put("文昌", ce);
		cd.palaces.get(ce).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapE.get(ce)));
		cd.palaces.get(cf).directions.add("文曲-cz");
		cd.starIndexMap.put("文曲", cf);
		cd.palaces.get(cf).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapF.get(cf)));

		// Month-based pair. mdm=5 gives `cg` = 7 and `ch` = 15%12 = 3; mdm=2 gives `ch` = 6.
		int cg = (mdm < 10) ? mdm + 2 : mdm + 2 - 12;
		cg = k12(cg);
		int ch = (mdm < 4) ? (8 - mdm) % 12 : (20 - mdm) % 12;
		ch = k12(ch);

		cd.palaces.get(cg).directions.add("左辅-cz");
		cd.starIndexMap.put("左辅", cg);
		cd.palaces.get(cg).minorStars.add("\u3000");
		cd.palaces.get(ch).directions.add("右弼-cz");
		cd.starIndexMap.put("右弼", ch);
		cd.palaces.get(ch).minorStars.add("\u3000");

		// `gg` is the index of the year's first character, its stem, and drives every stem-keyed
		// lookup that follows.
		int gg = ZiweiTables.tgIndex(cd.yearGanZhi.substring(0, 1));
		// 天魁、天钺
		int[] acdf = ZiweiTables.tkty(gg);
		cd.palaces.get(acdf[0]).directions.add("天魁-cz");
		cd.starIndexMap.put("天魁", acdf[0]);
		cd.palaces.get(acdf[0]).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapL.get(acdf[0])));

		cd.palaces.get(acdf[1]).directions.add("天钺-cz");
		cd.starIndexMap.put("天钺", acdf[1]);
		cd.palaces.get(acdf[1]).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapM.get(acdf[1])));

		int chch = k12(ZiweiTables.xieshen(mdm));
		cd.palaces.get(chch).directions.add("解神-ch");
		cd.starIndexMap.put("解神", chch);
		cd.palaces.get(chch).minorStars.add("\u3000");

		int cehe = ZiweiTables.lucun(gg);
		cehe = k12(cehe);
		// 擎羊在禄存前一宫，陀罗在禄存后一宫

		cd.palaces.get(cehe).directions.add("禄存-cz");
		cd.starIndexMap.put("禄存", cehe);
		cd.palaces.get(cehe).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapD.get(cehe)));

		// `cehe` is already in 0..11, so `ce1-2` lies in -1..10 and the result sits one palace
		// before 禄存.
		int ce1 = k12(cehe + 1);
		cd.palaces.get(ce1).directions.add("擎羊-cl");
		cd.starIndexMap.put("擎羊", ce1);
		cd.palaces.get(ce1).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapI.get(ce1)));

		int tl = k12(ce1 - 2);
		cd.palaces.get(tl).directions.add("陀罗-cl");
		cd.starIndexMap.put("陀罗", tl);
		cd.palaces.get(tl).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapJ.get(tl)));

		int sgz = ZiweiTables.gdzIndex(cd.yearGanZhi.substring(1, 2));
		// 火星、铃星的起始宫位
		int[] fsls = ZiweiTables.huoling(sgz);

		// The start palace from `huoling` is shifted by the hour branch, with `z` in 0..11 keeping
		// the sum within `k12`'s window.
		int ccj = k12(fsls[1] + z);
		cd.palaces.get(ccj).directions.add("铃星-cl");
		cd.starIndexMap.put("铃星", ccj);
		cd.palaces.get(ccj).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapH.get(ccj)));

		int ccg = k12(fsls[0] + z);
		cd.palaces.get(ccg).directions.add("火星-cl");
		cd.starIndexMap.put("火星", ccg);
		cd.palaces.get(ccg).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapG.get(ccg)));

		// 地空 and 地劫 mirror each other around the hour: z=4 gives 5 and k12(13) = 1.
		int ck = k12(9 - z);
		cd.palaces.get(ck).directions.add("地空-cl");
		cd.starIndexMap.put("地空", ck);
		cd.palaces.get(ck).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapN.get(ck)));

		int tmd = k12(ZiweiTables.tianma(mdm));
		cd.palaces.get(tmd).directions.add("天马-ch");
		cd.starIndexMap.put("天马", tmd);
		cd.palaces.get(tmd).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapK.get(tmd)));

		int cj = k12(z + 9);
		cd.palaces.get(cj).directions.add("地劫-cl");
		cd.starIndexMap.put("地劫", cj);
		cd.palaces.get(cj).minorStars.add(ZiweiTables.miaowang(ZiweiTables.palaceMapCapO.get(cj)));

		// 三台：从左辅所在宫起，按生日数
		int ea = (srdq[2] % 12 == 0) ? 12 : srdq[2] % 12;

		// Relies on 左辅 having been stored above; the same holds for 右弼, 文昌 and 文曲 in the next
		// three placements.
		int cz1 = k12((cd.starIndexMap.get("左辅") + ea - 1 + 12) % 12);
		cd.palaces.get(cz1).directions.add("三台-ch");
		cd.starIndexMap.put("三台", cz1);
		cd.palaces.get(cz1).minorStars.add("\u3000");
		// 八座：从右弼所在宫起，按生日数
		int ae = ((14 - srdq[2] % 12) % 12 == 0) ? 12 : (14 - srdq[2] % 12) % 12;

		int cw = k12((cd.starIndexMap.get("右弼") + ae - 1 + 12) % 12);
		cd.palaces.get(cw).directions.add("八座-ch");
		cd.starIndexMap.put("八座", cw);
		cd.palaces.get(cw).minorStars.add("\u3000");

		// 恩光：从文昌所在宫起，按生日数
		int af = ((srdq[2] - 1) % 12 == 0) ? 12 : (srdq[2] - 1) % 12;

		int cc = k12((cd.starIndexMap.get("文昌") + af - 1 + 12) % 12);
		cd.palaces.get(cc).directions.add("恩光-ch");
		cd.starIndexMap.put("恩光", cc);
		cd.palaces.get(cc).minorStars.add("\u3000");
		// 天贵：从文曲所在宫起，按生日数
		int ag = ((srdq[2] - 1) % 12 == 0) ? 12 : (srdq[2] - 1) % 12;

		int cca = k12((cd.starIndexMap.get("文曲") + ag - 1 + 12) % 12);
		cd.palaces.get(cca).directions.add("天贵-ch");
		cd.starIndexMap.put("天贵", cca);
		cd.palaces.get(cca).minorStars.add("\u3000");

		// z=0 gives (1+3)%12 = 4.
		int bde = ((z + 1) % 12 + 3) % 12;
		bde = k12(bde);
		cd.palaces.get(bde).directions.add("台辅-ch");
		cd.starIndexMap.put("台辅", bde);
		cd.palaces.get(bde).minorStars.add("\u3000");

		// For z from 0 to 10 this yields `z` itself; for z=11, (12)%12 = 0 becomes 12 and then 11,
		// so the result always equals `z`.
		int bdd = (z + 1) % 12 == 0 ? 12 : (z + 1) % 12;
		bdd = bdd - 1;
		bdd = k12(bdd % 12);
		cd.palaces.get(bdd).directions.add("封诰-ch");
		cd.starIndexMap.put("封诰", bdd);
		cd.palaces.get(bdd).minorStars.add("\u3000");

		int td = k12(ZiweiTables.tianguan(gg));
		cd.palaces.get(td).directions.add("天官-ch");
		cd.starIndexMap.put("天官", td);
		cd.palaces.get(td).minorStars.add("\u3000");

		int tx = k12(ZiweiTables.tianfu(gg));
		cd.palaces.get(tx).directions.add("天福-ch");
		cd.starIndexMap.put("天福", tx);
		cd.palaces.get(tx).minorStars.add("\u3000");

		// Written as an explicit wrap instead of `k12`: mdm=3 gives 10 and mdm=6 gives 1. The 天姚
		// formula below works the same way, so mdm=3 gives 2 there.
		int ci = mdm < 5 ? mdm + 7 : mdm + 7 - 12;
		ci = k12(ci);
		cd.palaces.get(ci).directions.add("天刑-ch");
		cd.starIndexMap.put("天刑", ci);
		cd.palaces.get(ci).minorStars.add("\u3000");

		ci = mdm < 1 ? mdm + 11 : mdm + 11 - 12;
		ci = k12(ci);
		cd.palaces.get(ci).directions.add("天姚-ch");
		cd.starIndexMap.put("天姚", ci);
		cd.palaces.get(ci).minorStars.add("\u3000");

		int ct = k12(ZiweiTables.tianwu(mdm));
		cd.palaces.get(ct).directions.add("天巫-ch");
		cd.starIndexMap.put("天巫", ct);
		cd.palaces.get(ct).minorStars.add("\u3000");

		int cy = k12(ZiweiTables.tianyue(mdm));
		cd.palaces.get(cy).directions.add("天月-ch");
		cd.starIndexMap.put("天月", cy);
		cd.palaces.get(cy).minorStars.add("\u3000");

		int cs = k12(ZiweiTables.yinsha(mdm));
		cd.palaces.get(cs).directions.add("阴煞-ch");
		cd.starIndexMap.put("阴煞", cs);
		cd.palaces.get(cs).minorStars.add("\u3000");

		// 以下按生年地支安星
		int nz = ZiweiTables.getnz(cd.yearGanZhi.substring(1));

		// With `nz`=0, both 天哭 ((25%12)+3 = 4) and 天虚 (1+3 = 4) land in palace 4.
		int tky = k12(((14 - (nz + 1) + 12) % 12 + 3) % 12);
		cd.palaces.get(tky).directions.add("天哭-ch");
		cd.starIndexMap.put("天哭", tky);
		cd.palaces.get(tky).minorStars.add("\u3000");

		int tv = k12(((nz + 1) % 12 + 3) % 12);
		cd.palaces.get(tv).directions.add("天虚-ch");
		cd.starIndexMap.put("天虚", tv);
		cd.palaces.get(tv).minorStars.add("\u3000");

		// Simplifies to nz+2 mod 12, so `nz`=0 gives 2; 凤阁 for the same nz gives 1+7 = 8.
		int cnz = k12(((nz + 1) % 12 + 12 + 1) % 12);
		cd.palaces.get(cnz).directions.add("龙池-ch");
		cd.starIndexMap.put("龙池", cnz);
		cd.palaces.get(cnz).minorStars.add("\u3000");

		int gr = k12(((14 - (nz + 1) + 12) % 12 + 7) % 12);
		cd.palaces.get(gr).directions.add("凤阁-ch");
		cd.starIndexMap.put("凤阁", gr);
		cd.palaces.get(gr).minorStars.add("\u3000");

		// 红鸾的对宫为天喜
		int hls = k12((14 - (nz + 1) + 12) % 12 % 12);
		cd.palaces.get(hls).directions.add("红鸾-ch");
		cd.starIndexMap.put("红鸾", hls);
		cd.palaces.get(hls).minorStars.add("\u3000");

		cd.palaces.get((hls + 6) % 12).directions.add("天喜-ch");
		cd.starIndexMap.put("天喜", (hls + 6) % 12);
		cd.palaces.get((hls + 6) % 12).minorStars.add("\u3000");

		// 定孤辰、寡宿
		int[] gs = ZiweiTables.gc_gs(nz);
		int gss = gs[0];
		cd.palaces.get(gss).directions.add("孤辰-ch");
		cd.starIndexMap.put("孤辰", gss);
		cd.palaces.get(gss).minorStars.add("\u3000");

		int gss2 = gs[1];
		cd.palaces.get(gss2).directions.add("寡宿-ch");
		cd.starIndexMap.put("寡宿", gss2);
		cd.palaces.get(gss2).minorStars.add("\u3000");
		int k6 = k12(ZiweiTables.feilian(nz));
		cd.palaces.get(k6).directions.add("蜚廉-ch");
		cd.starIndexMap.put("蜚廉", k6);
		cd.palaces.get(k6).minorStars.add("\u3000");
		int k7 = k12(ZiweiTables.posui(nz));
		cd.palaces.get(k7).directions.add("破碎-ch");
		cd.starIndexMap.put("破碎", k7);
		cd.palaces.get(k7).minorStars.add("\u3000");
		// 天才、天寿：以命宫为起点
		for (int i = 0; i < 12; i++) {
			// The match is on the exact string with a full-width space, as held in
			// `twelveVirtues`. If no palace matches, 天才 and 天寿 are not placed and `shenGongIndex`
			// is not assigned here. For example nz=2 and i=5 put 天才 at 7, and with z=3
			// `shenGongIndex` is 11, putting 天寿 at 13%12 = 1.
			if (cd.palaces.get(i).category.equals("命　宫")) {
				int dk = k12(((nz + 1) % 12 + i - 1 + 12) % 12);
				cd.palaces.get(dk).directions.add("天才-ch");
				cd.starIndexMap.put("天才", dk);
				cd.palaces.get(dk).minorStars.add("\u3000");

				cd.shenGongIndex = ((z * 2 + 1) % 12 + i - 1 + 12) % 12;
				int dkn = (cd.shenGongIndex + ((nz + 1) % 12) - 1 + 12) % 12;
				cd.palaces.get(dkn).directions.add("天寿-ch");
				cd.starIndexMap.put("天寿", dkn);
				cd.palaces.get(dkn).minorStars.add("\u3000");

				break;
			}
		}

		int km = k12(ZiweiTables.jiekong(gg));
		cd.palaces.get(km).directions.add("截空-ch");
		cd.starIndexMap.put("截空", km);
		cd.palaces.get(km).minorStars.add("\u3000");

		// 天伤在交友宫，天使在疾厄宫
		for (int i = 0; i < 12; i++) {
			// No break, so every palace carrying either name is marked; `starIndexMap` keeps the
			// last match.
			if (cd.palaces.get(i).category.equals("交　友")) {
				cd.palaces.get(i).directions.add("天伤-ch");
				cd.starIndexMap.put("天伤", i);
				cd.palaces.get(i).minorStars.add("\u3000");
			}
			if (cd.palaces.get(i).category.equals("疾　厄")) {
				cd.palaces.get(i).directions.add("天使-ch");
				cd.starIndexMap.put("天使", i);
				cd.palaces.get(i).minorStars.add("\u3000");

			}
		}
		// Takes the branch index of the year again; 天空 sits in the next palace.
		int gfz = ZiweiTables.gdzIndex(cd.yearGanZhi.substring(1));
		int tk = k12((gfz + 1) % 12);
		cd.palaces.get(tk).directions.add("天空-ch");
		cd.starIndexMap.put("天空", tk);
		cd.palaces.get(tk).minorStars.add("\u3000");
		int kc = k12(ZiweiTables.tianchu(gg));
		cd.palaces.get(kc).directions.add("天厨-ch");
		cd.starIndexMap.put("天厨", kc);
		cd.palaces.get(kc).minorStars.add("\u3000");

		// 旬空：按生年在六十甲子中所处的旬，落在两个相邻宫位
		int mxng = srdq[0] % 60;
		// Bands of ten years choose a fixed pair: 0–9 gives 8 and 9, 10–19 gives 6 and 7, and up
		// to 50–59, which gives 10 and 11. A negative `srdq[0]` matches no band and places
		// nothing. 旬空 is not recorded in `starIndexMap`.
		if (mxng > 49) {
			cd.palaces.get(10).directions.add("旬空-ch");
			cd.palaces.get(10).minorStars.add("\u3000");
			cd.palaces.get(11).directions.add("旬空-ch");
			cd.palaces.get(11).minorStars.add("\u3000");

		} else if (mxng > 39) {
			cd.palaces.get(0).directions.add("旬空-ch");
			cd.palaces.get(0).minorStars.add("\u3000");
			cd.palaces.get(1).directions.add("旬空-ch");
			cd.palaces.get(1).minorStars.add("\u3000");

		} else if (mxng > 29) {
			cd.palaces.get(2).directions.add("旬空-ch");
			cd.palaces.get(2).minorStars.add("\u3000");
			cd.palaces.get(3).directions.add("旬空-ch");
			cd.palaces.get(3).minorStars.add("\u3000");
		} else if (mxng > 19) {
			cd.palaces.get(4).directions.add("旬空-ch");
			cd.palaces.get(4).minorStars.add("\u3000");
			cd.palaces.get(5).directions.add("旬空-ch");
			cd.palaces.get(5).minorStars.add("\u3000");
		} else if (mxng > 9) {
			cd.palaces.get(6).directions.add("旬空-ch");
			cd.palaces.get(6).minorStars.add("\u3000");

			cd.palaces.get(7).directions.add("旬空-ch");
			cd.palaces.get(7).minorStars.add("\u3000");
		} else if (mxng > -1) {
			cd.palaces.get(8).directions.add("旬空-ch");
			cd.palaces.get(8).minorStars.add("\u3000");
			cd.palaces.get(9).directions.add("旬空-ch");
			cd.palaces.get(9).minorStars.add("\u3000");
		}

		String[] cfours = ZiweiTables.lqkj(gg);
		cd.siHua = cfours;
		Logger.info("lqkg: %s", StringUtil.join(cfours));

		// 四化：禄、权、科、忌
		cd.palaces.get(cd.starIndexMap.get(cfours[0])).starStrengths.put(cfours[0], "禄");
		cd.palaces.get(cd.starIndexMap.get(cfours[1])).starStrengths.put(cfours[1], "权");
		cd.palaces.get(cd.starIndexMap.get(cfours[2])).starStrengths.put(cfours[2], "科");
		cd.palaces.get(cd.starIndexMap.get(cfours[3])).starStrengths.put(cfours[3], "忌");

		// 十二长生
		String[] cse = { "长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养" };

		// 按五行局定长生起点，阳男阴女顺排，其余逆排
		switch (m) {

		// Each case fixes a start palace (2→6, 3→9, 4→3, 5→6, 6→0). Only 阳男 and 阴女 count upward
		// with `%12`. Every other sex string counts downward with `(x+12)%12`, which stays valid
		// down to start-11.
		case 2:
			if (!cd.sex.equals("阴女") && !cd.sex.equals("阳男")) {
				int fa = 6;
				for (String name : cse) {
					cd.palaces.get((fa + 12) % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, (fa + 12) % 12);
					fa--;
				}
			} else {
				int fb = 6;
				for (String name : cse) {
					cd.palaces.get(fb % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, fb % 12);
					fb++;
				}
			}
			break;
		case 3:
			if (!cd.sex.equals("阴女") && !cd.sex.equals("阳男")) {
				int z0 = 9;
				for (String name : cse) {
					cd.palaces.get((z0 + 12) % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, (z0 + 12) % 12);
					z0--;
				}
			} else {
				int z1 = 9;
				for (String name : cse) {
					cd.palaces.get(z1 % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, z1 % 12);
					z1++;
				}
			}
			break;
		case 4:
			if (!cd.sex.equals("阴女") && !cd.sex.equals("阳男")) {
				int z4 = 3;
				for (String name : cse) {
					cd.palaces.get((z4 + 12) % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, (z4 + 12) % 12);
					z4--;
				}
			} else {
				int z3 = 3;
				for (String name : cse) {
					cd.palaces.get(z3 % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, z3 % 12);
					z3++;
				}
			}
			break;
		case 5:
			if (!cd.sex.equals("阴女") && !cd.sex.equals("阳男")) {
				int a = 6;
				for (String name : cse) {
					cd.palaces.get((a + 12) % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, (a + 12) % 12);
					a--;
				}
			} else {
				int b = 6;
				for (String name : cse) {
					cd.palaces.get(b % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, b % 12);
					b++;
				}
			}
			break;
		case 6:
			if (!cd.sex.equals("阴女") && !cd.sex.equals("阳男")) {
				int e = 0;
				for (String name : cse) {
					cd.palaces.get((e + 12) % 12).bodyStars.add(name);
					cd.starIndexMap.put(name, (e + 12) % 12);
					e--;
				}
			} else {
				int e = 0;
				for (String name : cse) {
					cd.palaces.get(e).bodyStars.add(name);
					cd.starIndexMap.put(name, e % 12);
					e++;
				}
			}
			break;
		// Any other `m` only prints a message, and the twelve stages are then missing from the
		// chart and from `starIndexMap`.
		default:
			System.out.println("no such startYear");
		}

		// 博士十二神，从禄存起
		String[] cds = { "博士", "力士", "青龙", "小耗", "将军", "奏书", "飞廉", "喜神", "病符", "大耗", "伏兵", "官府" };
		// Starts from the 禄存 position stored earlier, which `k12` already put in 0..11.
		int boshiIndex = cd.starIndexMap.get("禄存");
		// Uses the same direction rule as the twelve stages: upward only for 阳男 and 阴女.
		if (!cd.sex.equals("阴女") && !cd.sex.equals("阳男")) {
			for (String name : cds) {
				cd.palaces.get((boshiIndex + 12) % 12).bodyStars.add(name);
				cd.starIndexMap.put(name, (boshiIndex + 12) % 12);
				boshiIndex--;
			}
		} else {
			for (String name : cds) {
				cd.palaces.get(boshiIndex % 12).bodyStars.add(name);
				cd.starIndexMap.put(name, boshiIndex % 12);
				boshiIndex++;
			}
		}
		// 岁建十二神，从生年地支起顺排
		String[] ds = { "岁建", "晦气", "丧门", "贯索", "官符", "小耗", "大耗", "龙德", "白虎", "天德", "吊客", "病符" };
		// Always runs upward from the year branch; these names are not stored in `starIndexMap`,
		// so they do not overwrite the like-named entries from the previous sequence.
		int yzi = sgz;
		for (String name : ds) {
			cd.palaces.get(yzi % 12).bodyStars.add(name);
			yzi++;
		}

		// 将前十二星
		int jx = ZiweiTables.jiangxing(nz);
		String[] con = { "将星", "攀鞍", "岁驿", "息神", "华盖", "劫煞", "灾煞", "天煞", "指背", "咸池", "月煞", "亡神" };
		// Steps upward from the `jiangxing` start, and `%12` wraps past 11.
		for (String name : con) {
			cd.palaces.get(jx % 12).bodyStars.add(name);
			jx++;
		}

		for (int i = 0; i < 12; i++) {
			if (cd.palaces.get(i).category.equals("命　宫")) {
				cd.mingZhu = ZiweiTables.mingzhu(i);
				break;
			}
		}
		cd.shenZhu = ZiweiTables.shenzhu(nz);
		return cd;
	}
}
