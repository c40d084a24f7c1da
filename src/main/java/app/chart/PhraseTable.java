/*
 * Builds a fixed lookup table from text keys to short Chinese phrases and exposes it through one
 * static map. A static initializer fills the map once, when the class is first initialized, so
 * callers only read from `phrases` with a key they assemble themselves. Most keys join four
 * hyphen-separated parts: `Moon`, `H` with a number from 1 to 12, the letter `N` or `P`, and one
 * of ten codes. That gives 12 × 2 × 10 = 240 entries. One extra key, `Moon-E`, stands outside that
 * scheme, for 241 keys in all.
 */
package app.chart;

import java.util.HashMap;
import java.util.Map;

/**
 * The class declares no methods and no constructor, so everything it offers is the static map
 * below. Creating an instance through the default constructor adds no state of its own.
 */
public class PhraseTable {

    /**
     * Lookups must use the exact key text, and a key that was never put returns null from `get`.
     * Several different keys map to equal phrase strings, so a phrase cannot be turned back into a
     * unique key.
     */
    public static Map<String, String> phrases;

    static {
        // Keys compare by `String.equals`, so matching is case-sensitive and needs the exact
        // hyphens. Iteration over a `HashMap` follows neither insertion order nor key order. Code
        // that lists the table must sort the entries itself if order matters.
        phrases = new HashMap<String, String>();
        // Each run of ten lines shares one `H` number and one `N` or `P` letter. It covers the ten
        // codes `Jupi`, `Mars`, `Merc`, `Moon`, `Nept`, `Plut`, `Satu`, `Sun`, `Uran` and `Venu`
        // in that order. The runs follow text order, not numeric order, which is why `H10` to
        // `H12` come before `H1`.
        phrases.put("Moon-H10-N-Jupi", "盲目乐观");
        phrases.put("Moon-H10-N-Mars", "顺毛");
        phrases.put("Moon-H10-N-Merc", "未必如愿");
        phrases.put("Moon-H10-N-Moon", "需要休息");
        // This phrase is the same string as the one stored under `Moon-H11-N-Jupi`. The two keys
        // stay distinct entries that happen to share a value.
        phrases.put("Moon-H10-N-Nept", "面对现实");
        phrases.put("Moon-H10-N-Plut", "别任性");
        phrases.put("Moon-H10-N-Satu", "欲速不达");
        phrases.put("Moon-H10-N-Sun", "担忧事业");
        phrases.put("Moon-H10-N-Uran", "期待改变");
        phrases.put("Moon-H10-N-Venu", "怕麻烦");
        // The `P` run for `H10` follows its `N` run. Each `H` number therefore takes twenty
        // consecutive lines: ten `N` keys, then ten `P` keys.
        phrases.put("Moon-H10-P-Jupi", "易遇贵人");
        phrases.put("Moon-H10-P-Mars", "野心家");
        phrases.put("Moon-H10-P-Merc", "脑洞大开");
        phrases.put("Moon-H10-P-Moon", "渴望名声");
        phrases.put("Moon-H10-P-Nept", "渴望万人迷");
        phrases.put("Moon-H10-P-Plut", "孤注一掷");
        phrases.put("Moon-H10-P-Satu", "兢兢业业");
        phrases.put("Moon-H10-P-Sun", "工作狂模式");
        phrases.put("Moon-H10-P-Uran", "事业转机");
        phrases.put("Moon-H10-P-Venu", "工作乐趣");
        // If a later line put a key that already exists, `put` would silently replace the earlier
        // phrase. Every key in this initializer is unique, so none is overwritten and the count
        // stays at 241.
        phrases.put("Moon-H11-N-Jupi", "面对现实");
        phrases.put("Moon-H11-N-Mars", "易吵架");
        phrases.put("Moon-H11-N-Merc", "略伤感");
        phrases.put("Moon-H11-N-Moon", "需关怀");
        phrases.put("Moon-H11-N-Nept", "宜洁身自好");
        phrases.put("Moon-H11-N-Plut", "一触即怒");
        phrases.put("Moon-H11-N-Satu", "莫悲观");
        phrases.put("Moon-H11-N-Sun", "人际压力大");
        phrases.put("Moon-H11-N-Uran", "理解万岁");
        phrases.put("Moon-H11-N-Venu", "需小聚");
        phrases.put("Moon-H11-P-Jupi", "结交贵人");
        phrases.put("Moon-H11-P-Mars", "志同道合");
        phrases.put("Moon-H11-P-Merc", "渴望知己");
        phrases.put("Moon-H11-P-Moon", "朋友圈");
        phrases.put("Moon-H11-P-Nept", "寻安慰");
        phrases.put("Moon-H11-P-Plut", "找圈子");
        phrases.put("Moon-H11-P-Satu", "梦想到现实");
        phrases.put("Moon-H11-P-Sun", "有朋远方来");
        phrases.put("Moon-H11-P-Uran", "独特的梦想");
        phrases.put("Moon-H11-P-Venu", "宜聚餐");
        // `Moon-H12-N-Venu` here and `Moon-H8-P-Plut` further down hold the same phrase. A value
        // alone does not tell which of them was looked up.
        phrases.put("Moon-H12-N-Jupi", "只想现在");
        phrases.put("Moon-H12-N-Mars", "太敏感");
        phrases.put("Moon-H12-N-Merc", "宜闭关");
        phrases.put("Moon-H12-N-Moon", "需抚慰");
        phrases.put("Moon-H12-N-Nept", "易消沉");
        phrases.put("Moon-H12-N-Plut", "易纠结");
        phrases.put("Moon-H12-N-Satu", "在困惑");
        phrases.put("Moon-H12-N-Sun", "停不下来");
        phrases.put("Moon-H12-N-Uran", "怀疑自己");
        phrases.put("Moon-H12-N-Venu", "需独处");
        phrases.put("Moon-H12-P-Jupi", "愉悦");
        phrases.put("Moon-H12-P-Mars", "秘密行动");
        phrases.put("Moon-H12-P-Merc", "小神秘");
        phrases.put("Moon-H12-P-Moon", "需独居");
        phrases.put("Moon-H12-P-Nept", "福至心灵");
        phrases.put("Moon-H12-P-Plut", "超敏感");
        phrases.put("Moon-H12-P-Satu", "踏实");
        phrases.put("Moon-H12-P-Sun", "内心平静");
        phrases.put("Moon-H12-P-Uran", "直觉丰富");
        phrases.put("Moon-H12-P-Venu", "心情放松");
        // The `H` number has no zero padding. For example, a caller with number 1, letter `P` and
        // code `Sun` must build `Moon-H1-P-Sun` to find the entry. `Moon-H01-P-Sun` would find
        // nothing and return null.
        phrases.put("Moon-H1-N-Jupi", "易放纵");
        phrases.put("Moon-H1-N-Mars", "需要行动");
        phrases.put("Moon-H1-N-Merc", "可能话多");
        phrases.put("Moon-H1-N-Moon", "固执己见");
        phrases.put("Moon-H1-N-Nept", "别亏待自己");
        phrases.put("Moon-H1-N-Plut", "需三思而行");
        phrases.put("Moon-H1-N-Satu", "略保守");
        // This value matches the one under `Moon-H12-N-Uran`, which is another repeated phrase
        // across different `H` numbers.
        phrases.put("Moon-H1-N-Sun", "怀疑自己");
        phrases.put("Moon-H1-N-Uran", "不满自己");
        phrases.put("Moon-H1-N-Venu", "太自我");
        phrases.put("Moon-H1-P-Jupi", "热爱生活");
        phrases.put("Moon-H1-P-Mars", "自我中心");
        phrases.put("Moon-H1-P-Merc", "需要听众");
        phrases.put("Moon-H1-P-Moon", "坚持想法");
        phrases.put("Moon-H1-P-Nept", "期待梦想");
        phrases.put("Moon-H1-P-Plut", "不可琢磨");
        phrases.put("Moon-H1-P-Satu", "稳重");
        phrases.put("Moon-H1-P-Sun", "坚持自己");
        phrases.put("Moon-H1-P-Uran", "寻求突破");
        phrases.put("Moon-H1-P-Venu", "充满魅力");
        // Within this `H2` `N` run, `Moon-H2-N-Moon` and `Moon-H2-N-Satu` store equal strings.
        // `Moon-H2-N-Merc` also shares its phrase with `Moon-H6-N-Mars`.
        phrases.put("Moon-H2-N-Jupi", "花钱如流水");
        phrases.put("Moon-H2-N-Mars", "容易冲动消费");
        phrases.put("Moon-H2-N-Merc", "心乱如麻");
        phrases.put("Moon-H2-N-Moon", "有点不安");
        phrases.put("Moon-H2-N-Nept", "思想易脱线");
        phrases.put("Moon-H2-N-Plut", "为钱想不开");
        phrases.put("Moon-H2-N-Satu", "有点不安");
        phrases.put("Moon-H2-N-Sun", "怀疑人生");
        phrases.put("Moon-H2-N-Uran", "容易异想天开");
        phrases.put("Moon-H2-N-Venu", "想砍手戒淘宝");
        phrases.put("Moon-H2-P-Jupi", "不花钱不舒服");
        phrases.put("Moon-H2-P-Mars", "忙着挣加班费");
        phrases.put("Moon-H2-P-Merc", "四处找赚钱资讯");
        phrases.put("Moon-H2-P-Moon", "变得实用主义");
        phrases.put("Moon-H2-P-Nept", "做梦中彩票");
        phrases.put("Moon-H2-P-Plut", "决意买彩票");
        phrases.put("Moon-H2-P-Satu", "有点拮据");
        phrases.put("Moon-H2-P-Sun", "忙赚钱");
        phrases.put("Moon-H2-P-Uran", "琢磨赚钱捷径");
        phrases.put("Moon-H2-P-Venu", "想吃大餐");
        // The `H3` run keeps the same ten-code order as every other run. A missing or misspelled
        // code makes only that one lookup return null; it does not affect the rest of the table.
        phrases.put("Moon-H3-N-Jupi", "略散乱");
        phrases.put("Moon-H3-N-Mars", "挺憋屈");
        phrases.put("Moon-H3-N-Merc", "嘴不太听话");
        phrases.put("Moon-H3-N-Moon", "有点小纠结");
        phrases.put("Moon-H3-N-Nept", "难得糊涂");
        phrases.put("Moon-H3-N-Plut", "需要放松");
        phrases.put("Moon-H3-N-Satu", "正对抗挫折");
        phrases.put("Moon-H3-N-Sun", "容易虎头蛇尾");
        phrases.put("Moon-H3-N-Uran", "大脑易分裂");
        phrases.put("Moon-H3-N-Venu", "心理有点失衡");
        phrases.put("Moon-H3-P-Jupi", "好运挡不住");
        phrases.put("Moon-H3-P-Mars", "想充电了");
        phrases.put("Moon-H3-P-Merc", "头脑像海绵");
        phrases.put("Moon-H3-P-Moon", "有不少小想法");
        phrases.put("Moon-H3-P-Nept", "适合约会");
        phrases.put("Moon-H3-P-Plut", "需要阳光");
        phrases.put("Moon-H3-P-Satu", "梦想照进现实");
        phrases.put("Moon-H3-P-Sun", "想学新东西");
        phrases.put("Moon-H3-P-Uran", "创意来袭");
        phrases.put("Moon-H3-P-Venu", "想和朋友逛街");
        // `H4` entries start here. Like the others, the `H4` `N` and `P` runs sit next to each
        // other, `N` first.
        phrases.put("Moon-H4-N-Jupi", "跃跃欲试");
        phrases.put("Moon-H4-N-Mars", "打扰太多");
        phrases.put("Moon-H4-N-Merc", "焦虑不安");
        phrases.put("Moon-H4-N-Moon", "神经过敏");
        phrases.put("Moon-H4-N-Nept", "进入死宅状态");
        phrases.put("Moon-H4-N-Plut", "对家人生气");
        phrases.put("Moon-H4-N-Satu", "被现实打压");
        phrases.put("Moon-H4-N-Sun", "特别不想工作");
        phrases.put("Moon-H4-N-Uran", "孤立无缘");
        phrases.put("Moon-H4-N-Venu", "没法放心享受");
        phrases.put("Moon-H4-P-Jupi", "感受了家的温馨");
        phrases.put("Moon-H4-P-Mars", "为家庭奔忙");
        phrases.put("Moon-H4-P-Merc", "忙着琢磨家务");
        phrases.put("Moon-H4-P-Moon", "适宜发呆");
        phrases.put("Moon-H4-P-Nept", "在家放纵");
        phrases.put("Moon-H4-P-Plut", "在家里我行我素");
        phrases.put("Moon-H4-P-Satu", "有条不紊");
        phrases.put("Moon-H4-P-Sun", "想做家务了");
        phrases.put("Moon-H4-P-Uran", "渴求离家出走");
        phrases.put("Moon-H4-P-Venu", "适宜美妙约会");
        // `Moon-H5-N-Sun` in this run and `Moon-H8-N-Nept` hold the same phrase.
        phrases.put("Moon-H5-N-Jupi", "寻找释放");
        phrases.put("Moon-H5-N-Mars", "容易发飙");
        phrases.put("Moon-H5-N-Merc", "心思都在约会上");
        phrases.put("Moon-H5-N-Moon", "渴望约会");
        phrases.put("Moon-H5-N-Nept", "幻想太多");
        phrases.put("Moon-H5-N-Plut", "为了爱走火入魔");
        phrases.put("Moon-H5-N-Satu", "心情低落");
        phrases.put("Moon-H5-N-Sun", "意乱情迷");
        phrases.put("Moon-H5-N-Uran", "知音难觅");
        phrases.put("Moon-H5-N-Venu", "可能比较挑剔");
        phrases.put("Moon-H5-P-Jupi", "倍儿爽");
        phrases.put("Moon-H5-P-Mars", "主动出击");
        phrases.put("Moon-H5-P-Merc", "盘算约会");
        phrases.put("Moon-H5-P-Moon", "暗暗憧憬");
        phrases.put("Moon-H5-P-Nept", "想暧昧");
        phrases.put("Moon-H5-P-Plut", "只想二人世界");
        phrases.put("Moon-H5-P-Satu", "思考着面包和爱情");
        phrases.put("Moon-H5-P-Sun", "四处放电");
        phrases.put("Moon-H5-P-Uran", "寻找刺激");
        phrases.put("Moon-H5-P-Venu", "享受约会");
        // `H6` entries start here. Its `N` run holds the second copy of the phrase also found
        // under `Moon-H2-N-Merc`.
        phrases.put("Moon-H6-N-Jupi", "忙到吐血");
        phrases.put("Moon-H6-N-Mars", "心乱如麻");
        phrases.put("Moon-H6-N-Merc", "剪不断理还乱");
        phrases.put("Moon-H6-N-Moon", "心情乱了");
        phrases.put("Moon-H6-N-Nept", "要注意健康");
        phrases.put("Moon-H6-N-Plut", "竞争压力很大");
        phrases.put("Moon-H6-N-Satu", "休息第一");
        phrases.put("Moon-H6-N-Sun", "力不从心");
        phrases.put("Moon-H6-N-Uran", "不想单调");
        phrases.put("Moon-H6-N-Venu", "左右为难");
        phrases.put("Moon-H6-P-Jupi", "事业上有好运");
        phrases.put("Moon-H6-P-Mars", "全力忙工作");
        phrases.put("Moon-H6-P-Merc", "很关注健康");
        phrases.put("Moon-H6-P-Moon", "感到踏实安心");
        phrases.put("Moon-H6-P-Nept", "工作的很梦幻");
        phrases.put("Moon-H6-P-Plut", "唯我独尊");
        phrases.put("Moon-H6-P-Satu", "加班的节奏");
        phrases.put("Moon-H6-P-Sun", "工作状态不错");
        phrases.put("Moon-H6-P-Uran", "大展伸手");
        phrases.put("Moon-H6-P-Venu", "享受工作");
        // `H7` entries start here, keeping the `N`-then-`P` order.
        phrases.put("Moon-H7-N-Jupi", "容易忽略小伙伴");
        phrases.put("Moon-H7-N-Mars", "要预防家暴");
        phrases.put("Moon-H7-N-Merc", "想抱怨另一半");
        phrases.put("Moon-H7-N-Moon", "为爱心碎");
        phrases.put("Moon-H7-N-Nept", "有求必应");
        phrases.put("Moon-H7-N-Plut", "可能会情感地震");
        phrases.put("Moon-H7-N-Satu", "累感不爱");
        phrases.put("Moon-H7-N-Sun", "很操心");
        phrases.put("Moon-H7-N-Uran", "不作很难受");
        phrases.put("Moon-H7-N-Venu", "有点寂寞");
        phrases.put("Moon-H7-P-Jupi", "简直是雷锋");
        phrases.put("Moon-H7-P-Mars", "学会慢慢来");
        phrases.put("Moon-H7-P-Merc", "忙于处理人际关系");
        phrases.put("Moon-H7-P-Moon", "需要陪伴");
        phrases.put("Moon-H7-P-Nept", "来者不拒");
        phrases.put("Moon-H7-P-Plut", "占有欲飙升");
        phrases.put("Moon-H7-P-Satu", "和伴侣谈正事");
        phrases.put("Moon-H7-P-Sun", "如鱼得水");
        phrases.put("Moon-H7-P-Uran", "会考虑分手");
        phrases.put("Moon-H7-P-Venu", "完美二人世界");
        // `H8` entries start here. `Moon-H8-N-Nept` and `Moon-H8-P-Plut` each repeat a phrase used
        // under another key earlier in the table.
        phrases.put("Moon-H8-N-Jupi", "热闹中孤单");
        phrases.put("Moon-H8-N-Mars", "勿冲动");
        phrases.put("Moon-H8-N-Merc", "神叨叨");
        phrases.put("Moon-H8-N-Moon", "急需亲密感");
        phrases.put("Moon-H8-N-Nept", "意乱情迷");
        phrases.put("Moon-H8-N-Plut", "易走极端");
        phrases.put("Moon-H8-N-Satu", "易失落");
        phrases.put("Moon-H8-N-Sun", "烦肤浅互动");
        phrases.put("Moon-H8-N-Uran", "想静静");
        phrases.put("Moon-H8-N-Venu", "情伤易复发");
        phrases.put("Moon-H8-P-Jupi", "宜遇知已");
        phrases.put("Moon-H8-P-Mars", "激情马达");
        phrases.put("Moon-H8-P-Merc", "深沉思考");
        phrases.put("Moon-H8-P-Moon", "寻找归属");
        phrases.put("Moon-H8-P-Nept", "需分享深层感受");
        phrases.put("Moon-H8-P-Plut", "需独处");
        phrases.put("Moon-H8-P-Satu", "宜听大道理");
        phrases.put("Moon-H8-P-Sun", "渴求深沉");
        phrases.put("Moon-H8-P-Uran", "关系突破");
        phrases.put("Moon-H8-P-Venu", "渴望灵肉合一");
        // In the `H9` `P` run, `Moon-H9-P-Jupi` and `Moon-H9-P-Venu` map to equal strings. That is
        // the second pair of repeated values inside a single run.
        phrases.put("Moon-H9-N-Jupi", "过分乐观");
        phrases.put("Moon-H9-N-Mars", "需要方向感");
        phrases.put("Moon-H9-N-Merc", "需要信心");
        phrases.put("Moon-H9-N-Moon", "忧心未来");
        phrases.put("Moon-H9-N-Nept", "梦中人");
        phrases.put("Moon-H9-N-Plut", "太纠结");
        phrases.put("Moon-H9-N-Satu", "需精神鼓励");
        phrases.put("Moon-H9-N-Sun", "需要鼓励");
        phrases.put("Moon-H9-N-Uran", "特立独行");
        phrases.put("Moon-H9-N-Venu", "说说人生");
        phrases.put("Moon-H9-P-Jupi", "相信未来");
        phrases.put("Moon-H9-P-Mars", "拼搏中");
        phrases.put("Moon-H9-P-Merc", "有信念");
        phrases.put("Moon-H9-P-Moon", "想象未来");
        phrases.put("Moon-H9-P-Nept", "脑洞模式");
        phrases.put("Moon-H9-P-Plut", "走自己的路");
        phrases.put("Moon-H9-P-Satu", "有点认真");
        phrases.put("Moon-H9-P-Sun", "深谋远虑中");
        phrases.put("Moon-H9-P-Uran", "突发奇想");
        phrases.put("Moon-H9-P-Venu", "相信未来");

        // This key has no `H`, letter or code part, so no key built from the four-part scheme can
        // reach it. A caller must ask for the literal `Moon-E` text. Because this key is new, the
        // `put` adds a 241st entry instead of replacing one.
        phrases.put("Moon-E", "平淡是真");
    }

}
