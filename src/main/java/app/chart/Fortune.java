/*
 * Turns a "year-month-day" birth date string into digit-based chart data, plus a fixed table of
 * texts. getDate parses the string, getBn keeps the non-zero digits exactly as written, and getLn
 * sums and reduces the date's digits; the last element of that list is a single digit that getCn,
 * getCc and getBq all build on. getCn gives each digit a weight by where it came from, getQn lists
 * the digits 1 to 9 that got no weight, and getls drops every grid line that uses one of those
 * digits. getXz, getSln and getSp are standalone lookups. The only shared state is TEXTS, which is
 * filled once when the class loads; every other method recomputes its result from its arguments on
 * each call.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class directly and never build an instance.
 */
public class Fortune {

    /**
     * Filled by the static blocks below, which run in order when the class is first used. Every
     * key is distinct, so no put overwrites an earlier one. Lookups go by exact key; the HashMap
     * gives no iteration order.
     */
    public static Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        // Keys here are "C103-SNUM-", then a three-letter prefix, then a digit from 1 to 9. Twelve
        // prefixes with nine entries each make 108 entries.
        TEXTS.put("C103-SNUM-Ari-1", "你是个主观很强的人，只想着自己想做的事。");
        TEXTS.put("C103-SNUM-Ari-2", "你会在意别人看你的眼光，个性比较害羞一点。");
        TEXTS.put("C103-SNUM-Ari-3", "你喜欢表达自己的想法，但也要多听听别人的意见哦！");
        TEXTS.put("C103-SNUM-Ari-4", "你对未来很关心，很少胡思乱想，会脚踏实地的努力。");
        TEXTS.put("C103-SNUM-Ari-5", "最爱玩的Aries牧羊非你莫属，尤其喜欢到处去凑热闹。");
        TEXTS.put("C103-SNUM-Ari-6", "你很固执哦！尤其是感情层面，而且非常的主观。");
        TEXTS.put("C103-SNUM-Ari-7", "对于自己觉得有理的地方非常的坚持，不听别人的意见。");
        TEXTS.put("C103-SNUM-Ari-8", "很重视实际层面的成就，会很努力在学习和工作上。");
        TEXTS.put("C103-SNUM-Ari-9", "你是较不切实际的人，不过你的热情可将不可能变可能。");
    }

    static {
        TEXTS.put("C103-SNUM-Tau-1", "你的行动力很强，对事自有一套，做法也不喜欢受干涉。");
        TEXTS.put("C103-SNUM-Tau-2", "你会重视人际关系，在与别人相处时也比较容易受影响。");
        TEXTS.put("C103-SNUM-Tau-3", "你是牛座中比较灵活的，喜欢发表自己所研究出来的事物。");
        TEXTS.put("C103-SNUM-Tau-4", "你是牛座中最固执的哦！你的想法常常和别人不太一样。");
        TEXTS.put("C103-SNUM-Tau-5", "你是一只多才多艺的牛，如果能够定下来会更有成就。");
        TEXTS.put("C103-SNUM-Tau-6", "你是最念旧的牛座，对于自己重视的东西会非常呵护。");
        TEXTS.put("C103-SNUM-Tau-7", "你是有叛逆性格的牛牛，不易被别人说服，自有一套想法。");
        TEXTS.put("C103-SNUM-Tau-8", "你很重视实际层面的成就，会努力让自己更加的优秀或成功。");
        TEXTS.put("C103-SNUM-Tau-9", "你是牛座中最有梦想的，但是要多学习如何落实在现实中。");
    }

    static {
        TEXTS.put("C103-SNUM-Gem-1", "喜欢自由自在的你，对于自己有兴趣的事情都会去钻研哦！");
        TEXTS.put("C103-SNUM-Gem-2", "你是最喜欢与别人沟通的Gemini双子座，不过很容易受外来的影响。");
        TEXTS.put("C103-SNUM-Gem-3", "你真的是Gemini双子座中最为多才多艺的，什么东西都是一学就会。");
        TEXTS.put("C103-SNUM-Gem-4", "你是比较重视生活规律的人，看来随和但自有一套规则。");
        TEXTS.put("C103-SNUM-Gem-5", "喜欢到处乱跑的你真是交友满天下，心性上也比较不稳定。");
        TEXTS.put("C103-SNUM-Gem-6", "你是Gemini双子中最重视人情味的，尤其重视老朋友之间的感情。");
        TEXTS.put("C103-SNUM-Gem-7", "你是Gemini双子中最刁钻古怪的，常想些别人都不会想到的问题。");
        TEXTS.put("C103-SNUM-Gem-8", "你喜欢享受生活，会特别的注重自己的生活品质。");
        TEXTS.put("C103-SNUM-Gem-9", "你是Gemini双子中最会胡思乱想的，同时也是比较热情的。");
    }

    static {
        TEXTS.put("C103-SNUM-Can-1", "你个性上有点自闭哦！不容易真正和别人有好的交流。");
        TEXTS.put("C103-SNUM-Can-2", "会很看重别人的意见，要小心因此丧失自己的意见。");
        TEXTS.put("C103-SNUM-Can-3", "喜欢感情上的表达与沟通，在艺术上会有不错的天份哩！");
        TEXTS.put("C103-SNUM-Can-4", "你是蟹子中比较龟毛的，尤其重视自己生活上的规律。");
        TEXTS.put("C103-SNUM-Can-5", "你不一定喜欢乱跑，但不能受到太多拘束，想自由自在。");
        TEXTS.put("C103-SNUM-Can-6", "你是蟹座中最重感情的，尤其在感情世界里很要求完美。");
        TEXTS.put("C103-SNUM-Can-7", "你是蟹子中想得最多的，表现出来的模样也颇为固执己见。");
        TEXTS.put("C103-SNUM-Can-8", "你很重视现实上的成就与稳定，会努力让自己的生活更好。");
        TEXTS.put("C103-SNUM-Can-9", "你是蟹子中相当热情的，但刚到新的环境会比较害羞。");
    }

    static {
        TEXTS.put("C103-SNUM-Leo-1", "你是Leo狮子座中最为自我的，但可能因此造成人际问题。");
        TEXTS.put("C103-SNUM-Leo-2", "别人的肯定对你来说非常重要，可能因此而失去自我。");
        TEXTS.put("C103-SNUM-Leo-3", "你是Leo狮子座中最爱表现自己的，通常是人际关系中的佼佼者。");
        TEXTS.put("C103-SNUM-Leo-4", "你是只固执的Leo狮子，而且在行动上比较缺乏冒险犯难的精神。");
        TEXTS.put("C103-SNUM-Leo-5", "Leo狮子中最热爱自由的就是你啦！一般来说你们是相当大方的。");
        TEXTS.put("C103-SNUM-Leo-6", "你是Leo狮子座中比较龟毛的，尤其是感情的表达上会显得害羞。");
        TEXTS.put("C103-SNUM-Leo-7", "你是很会想的Leo狮子座哦！虽然比较主观，但还可以沟通。");
        TEXTS.put("C103-SNUM-Leo-8", "你是一个讲究生活品味的人哦！喜欢从容优渥的过日子。");
        TEXTS.put("C103-SNUM-Leo-9", "你的热情很容易感动别人，在人群中常是人气很旺的明星哩！");
    }

    static {
        TEXTS.put("C103-SNUM-Vir-1", "你有点孤僻，常常觉得别人不了解你，要多与别人互动才好。");
        TEXTS.put("C103-SNUM-Vir-2", "你会很注重每个人的意见，与别人来往时也是非常诚恳的。");
        TEXTS.put("C103-SNUM-Vir-3", "能力颇佳的你，适合担任发言或主持的任务，会胜任愉快哦！");
        TEXTS.put("C103-SNUM-Vir-4", "你容易划地自限，要特别注意。");
        TEXTS.put("C103-SNUM-Vir-5", "你是属于比较外向的，容易交到许多朋友，但知心的并不多。");
        TEXTS.put("C103-SNUM-Vir-6", "你是非常非常念旧的人哦！尤其是感情上，常常很难割舍。");
        TEXTS.put("C103-SNUM-Vir-7", "你的个性比较刚直，不过在与人交往上还是要多体谅别人哦！");
        TEXTS.put("C103-SNUM-Vir-8", "你是比较圆滑的人，很了解人际上的交流要如何互动。");
        TEXTS.put("C103-SNUM-Vir-9", "对你投入的事情非常的狂热，有时甚至因此而废寝忘食。");
    }

    static {
        TEXTS.put("C103-SNUM-Lib-1", "你是秤子中比较独立的，在决定事情时也比较不会犹豫不决。");
        TEXTS.put("C103-SNUM-Lib-2", "在秤子中你是最需要别人陪伴的，如果没有伴会感到不安。");
        TEXTS.put("C103-SNUM-Lib-3", "你是秤子中最有才华的，在各项艺术领域都有不错的天份。");
        TEXTS.put("C103-SNUM-Lib-4", "你是秤子中最为重视实际层面的，也是比较有责任感的哦！");
        TEXTS.put("C103-SNUM-Lib-5", "你是一只喜爱交游的Libra天秤，对感到好玩的事情都不会放过。");
        TEXTS.put("C103-SNUM-Lib-6", "感情的顺利与否对你来说非常重要哦！要小心的经营才好。");
        TEXTS.put("C103-SNUM-Lib-7", "你是秤子中最喜欢思考的，对许多事都会找出合理的方法。");
        TEXTS.put("C103-SNUM-Lib-8", "很重视生活的感觉，不能忍受太差的生活环境，有雅癖倾向。");
        TEXTS.put("C103-SNUM-Lib-9", "你许多想法都有些不切实际，而且热情常常无法持久哦！");
    }

    static {
        TEXTS.put("C103-SNUM-Sco-1", "你很重视自己的目标，不太理睬身边其他人在做些什么。");
        TEXTS.put("C103-SNUM-Sco-2", "你很在乎两人关系上的忠诚，会全心全意的对待另一半。");
        TEXTS.put("C103-SNUM-Sco-3", "对于沟通与人际关系是你的专长，总能够得到大家帮助。");
        TEXTS.put("C103-SNUM-Sco-4", "你是非常非常固执的，一旦你决定的事就难以改变。");
        TEXTS.put("C103-SNUM-Sco-5", "你是蝎子中最开朗的，也是最容易与大家打成一片的。");
        TEXTS.put("C103-SNUM-Sco-6", "你是个完美主义者，尤其是非常重视感情方面的经营。");
        TEXTS.put("C103-SNUM-Sco-7", "你想的很多，常想到一些别人找不到的问题，非常聪明。");
        TEXTS.put("C103-SNUM-Sco-8", "你很重视自己的地社会地位，认为应该得到的就会去争取。");
        TEXTS.put("C103-SNUM-Sco-9", "对于你喜欢或相信的事是非常狂热的，但表面上看不出来。");
    }

    static {
        TEXTS.put("C103-SNUM-Sag-1", "你常常我行我素，一有目标就会很快去执行，行动力很强。");
        TEXTS.put("C103-SNUM-Sag-2", "喜欢与别人沟通相处的你，在人际上会得到大家的帮忙。");
        TEXTS.put("C103-SNUM-Sag-3", "你是相当有才华的人哦！很能够表现自己在艺术上的才华。");
        TEXTS.put("C103-SNUM-Sag-4", "你是Sagittarius射手座中最重视生活规律的，而且也很有自己的想法。");
        TEXTS.put("C103-SNUM-Sag-5", "哇！你真是超爱乱跑，一直待在同一个地方会让你很难过。");
        TEXTS.put("C103-SNUM-Sag-6", "你是很重视亲情的人哦！在人际交流上也是很有一套的。");
        TEXTS.put("C103-SNUM-Sag-7", "你真是想得太多，又有点固执的人，怀疑的心态很强哦！");
        TEXTS.put("C103-SNUM-Sag-8", "你很重视自己的成就和外在的表现，喜欢富裕的生活环境。");
        TEXTS.put("C103-SNUM-Sag-9", "你是很有理想的人，也是举办活动的高手，受到大家欢迎！");
    }

    static {
        TEXTS.put("C103-SNUM-Cap-1", "你的自尊心很强哦！会默默的努力让自己有所成就。");
        TEXTS.put("C103-SNUM-Cap-2", "你觉得与人交游是件重要的事，另外感情也是生活重心。");
        TEXTS.put("C103-SNUM-Cap-3", "只要你多加努力就能展现出自己的才华，会很有成就哦！");
        TEXTS.put("C103-SNUM-Cap-4", "你很重视脚踏实地的生活，会努力让自己生活稳定下来。");
        TEXTS.put("C103-SNUM-Cap-5", "你是Capricorn摩羯座中比较开朗的，对一些事比较不会那么忧虑。");
        TEXTS.put("C103-SNUM-Cap-6", "感情是你生活平稳的重点，希望经营有未来的感情生活。");
        TEXTS.put("C103-SNUM-Cap-7", "你是一个非常聪明的人，但有时会因情绪化而下错判断。");
        TEXTS.put("C103-SNUM-Cap-8", "对你来说功成名就吸引力大，会努力成为重要的人物。");
        TEXTS.put("C103-SNUM-Cap-9", "你对自己想做的事非常投入，不过有时会忘了实际状况。");
    }

    static {
        TEXTS.put("C103-SNUM-Aqu-1", "你是瓶子座中最自闭的，有时候会显得太过我行我素了些。");
        TEXTS.put("C103-SNUM-Aqu-2", "你会比较受到别人的影响，但还不会失去自己原本的主张。");
        TEXTS.put("C103-SNUM-Aqu-3", "你是一只多才多艺的瓶子哩！尤其擅长于表达与沟通哦！");
        TEXTS.put("C103-SNUM-Aqu-4", "你是瓶子中比较稳定的，会习惯维持某一种生活的方式。");
        TEXTS.put("C103-SNUM-Aqu-5", "常常让人找不到的就是你这种瓶子啦！朋友也是多不胜数。");
        TEXTS.put("C103-SNUM-Aqu-6", "你是比较重感情的瓶子，也比较桃花，感情问题会比较多。");
        TEXTS.put("C103-SNUM-Aqu-7", "你是瓶子中最为理性的，太过聪明的话有时候会不近人情。");
        TEXTS.put("C103-SNUM-Aqu-8", "你是瓶子中比较重视物质的，会去追求自己所想要的生活。");
        TEXTS.put("C103-SNUM-Aqu-9", "你的理想非常高远，如果持续努力，成功的机会是很大的。");
    }

    static {
        TEXTS.put("C103-SNUM-Pis-1", "你容易沉溺在自己的世界的，忘掉了身边还有别人存在。");
        TEXTS.put("C103-SNUM-Pis-2", "你很容易受到别人的引导，而忘记了自己原本的方向哦！");
        TEXTS.put("C103-SNUM-Pis-3", "你是天生的艺术家，不过还是要稍为注意一下现实环境。");
        TEXTS.put("C103-SNUM-Pis-4", "你是追求稳定生活的鱼座，不喜欢太过混乱的生活。");
        TEXTS.put("C103-SNUM-Pis-5", "你比较没有目标，几乎什么事都会去做做看，但都维持不久。");
        TEXTS.put("C103-SNUM-Pis-6", "感情是你最烦恼的事，常常因此而受到打击或挫折。");
        TEXTS.put("C103-SNUM-Pis-7", "你想得很多，但是一旦遇到自己的事情就会比较主观。");
        TEXTS.put("C103-SNUM-Pis-8", "你是喜欢享受的鱼座，对于生活上的小事都非常的注意。");
        TEXTS.put("C103-SNUM-Pis-9", "你对于某些事都抱着很大的热诚，过度的话会显得特别偏执。");

    }

    static {
        // Keys here are "C103-NUM-" plus a single digit from 1 to 9, with no prefix, so they
        // cannot clash with the SNUM keys.
        TEXTS.put("C103-NUM-1", "天生的领导者，具有极强的影响力，但要学会合作。");
        TEXTS.put("C103-NUM-2", "喜欢与别人合作，善于分析思考，具有双重性格。");
        TEXTS.put("C103-NUM-3", "喜欢创意，沟通能力强，有上进心，比较多愁善感。");
        TEXTS.put("C103-NUM-4", "秩序感强，关注家庭，组织能力强，不易接受改变。");
        TEXTS.put("C103-NUM-5", "追求自由，喜欢旅行，行动力强，要学会承诺。");
        TEXTS.put("C103-NUM-6", "乐于助人，有时对别人好过自己，但要学会拒绝。");
        TEXTS.put("C103-NUM-7", "完美主义者，追求真理，好奇心强，容易不信任他人。");
        TEXTS.put("C103-NUM-8", "天生的生意人，生意头脑发达，善于开发潜在能力。");
        TEXTS.put("C103-NUM-9", "善良，拥有天使般的品格，热心公益，有时挺有野心。");
    }

    /**
     * Expects exactly "y-m-d" with integer parts, e.g. "1990-07-15" gives {1990, 7, 15}. A part
     * that is not a number throws NumberFormatException, and a string with fewer than three parts
     * throws ArrayIndexOutOfBoundsException. Leading zeros are accepted and dropped.
     */
    public static int [] getDate(String d) {
        int[] rst = {Integer.parseInt(d.split("-")[0]), Integer.parseInt(d.split("-")[1]), Integer.parseInt(d.split("-")[2])};
        return  rst;
    }

    /**
     * Collects the date's digits in the order written, duplicates included, with zeros left out.
     * For "1990-07-15" the joined text is "19900715", which gives [1, 9, 9, 7, 1, 5].
     */
    public static List<Integer> getBn(String d) {
        List<Integer> Bn = new ArrayList<Integer>();
        // Works on the raw text parts rather than on getDate's ints. A padded "07" therefore still
        // shows its 0 here, but the mask below removes it anyway.
        String s1 = d.split("-")[0];
        String s2 = d.split("-")[1];
        String s3 = d.split("-")[2];

        // Join the date parts into one string

        String s = s1 + s2 + s3;

        char[] chars = s.replace('0', 'r').toCharArray();
        // A masking so that 0's are not counted in later operations
        for (char c: chars) {
            if (c != 'r') {
                // Any non-digit character left in the parts, such as a space, makes parseInt
                // throw.
                Bn.add(Integer.parseInt(String.valueOf(c)));
            }
        }

        return Bn;
    }

    /**
     * Reduces the digit sum of the date and records the steps. The non-zero digits of each
     * intermediate sum are added, and the final reduced value always comes last. For 1990, 7, 15
     * the text is "1990715", the sum is 32, the digits 3 and 2 are added, 3 + 2 = 5 is added, and
     * the result is [3, 2, 5]. The list always holds at least two elements, which getCn and getCc
     * rely on when they read the last one and loop over the rest.
     */
    public static List<Integer> getLn(int y, int m, int d) {
        List<Integer> Ln = new ArrayList<>();
        int sum = 0;

        // add each int of the date to a string to get a stencil
        String s = "" + y + m + d;

        // The ints are joined without padding, so month 7 adds only "7"; a padding zero would add
        // nothing to the sum anyway.
        for (char c: s.toCharArray()) {
            sum += Integer.parseInt(String.valueOf(c));
            // get the sum of each int in the stencil
        }

        int s2;

        if (sum > 9) {
            // if the sum is higher than 9 then a second sum is needed to be calculated based on the digits of the result
            s2 = 0;
            s = "" + sum;

            for (char c: s.toCharArray()) {
                s2 += Integer.parseInt(String.valueOf(c));
                // A zero digit in the sum is not recorded, so a sum of 20 gives just [2, 2]: the
                // digit 2, then the reduced value 2.
                if (c != '0') {
                    Ln.add(Integer.valueOf(String.valueOf(c)));
                }
            }

            // Example of a second reduction: a sum of 29 records 2 and 9, then s2 = 11 records 1
            // and 1, and s3 = 2 is added last, giving [2, 9, 1, 1, 2].
            if (s2 > 9) {
                // if the s2 is still higher than 9 then a third sum is needed to be calculated based on the digits of s2
                int s3 = 0;
                s = "" + s2;

                for (char c: s.toCharArray()) {
                    s3 += Integer.parseInt(String.valueOf(c));
                    if (c != '0') {
                        Ln.add(Integer.valueOf(String.valueOf(c)));
                    }
                }
                Ln.add(s3);
            }
            else {
                Ln.add(s2);
            }
        } else {
            // With no reduction needed, the sum is added twice so the list still has the reduced
            // value last and one earlier element. For 2000, 1, 1 the sum is 4, giving [4, 4].
            Ln.add(sum);
            Ln.add(sum);
        }

        return Ln;
    }

    /**
     * Adds the tens digit to the units digit, at most twice. For any value from 0 to 99 this ends
     * in a single digit: 29 becomes 11, then 2; 15 becomes 6. Values of 9 or less are returned
     * unchanged.
     */
    public static int getDn(int d) {
        if (d > 9) {
            d = (d / 10) + (d % 10);
            if (d > 9) {
                d = (d / 10) + (d % 10);
            }
        }

        return d;
    }

    /**
     * Gives each digit a weight. The reduced value from getLn gets 3, each earlier getLn element
     * adds 2, each birth digit from getBn adds 1, and the reduced day from getDn adds 1. For
     * "1990-07-15" the result before sorting is 5:4, 3:2, 2:2, 1:2, 9:2, 7:1, 6:1.
     */
    public static List<Map.Entry<Integer,Integer>> getCn(String d){
        Map<Integer, Integer> Cn = new LinkedHashMap<>();
        int y = getDate(d)[0];
        int m = getDate(d)[1];
        int dd = getDate(d)[2];
        List<Integer> Ln = getLn(y, m, dd);
        // This is the last element of getLn's list, which is always its fully reduced value.
        int Actual_Max = Ln.get(Ln.size()-1);

        Cn.put(Actual_Max, 3);

        // The bound stops before the last element, because that element already received its 3
        // above. If an earlier element equals it, as in [4, 4], that digit ends at 3 + 2 = 5.
        for (int i = 0; i < Ln.size() -1; i++) {
            if (Cn.get(Ln.get(i)) != null) {
                int num = Cn.get(Ln.get(i)) + 2;
                Cn.put(Ln.get(i), num);
            } else { Cn.put(Ln.get(i), 2); }
        }

        for (int i: getBn(d)) {
            if (Cn.get(i) != null) {
                int num = Cn.get(i) + 1;
                Cn.put(i, num);
            } else { Cn.put(i, 1); }
        }

        // Uses only the day part, reduced with getDn, so day 15 adds 1 to digit 6.
        int i = getDn(getDate(d)[2]);
        if (Cn.get(i) != null) {
            int num = Cn.get(i) + 1;
            Cn.put(i, num);
        } else { Cn.put(i, 1); }

        List<Map.Entry<Integer,Integer>> rst = new ArrayList<>(Cn.entrySet());

        // Collections.sort is stable, so entries that the comparator ranks equal keep the
        // LinkedHashMap insertion order built above.
        Collections.sort(rst, new DescendingValueComparator());

        return rst;
    }

    /**
     * Lists the digits 1 to 9 that got no weight from getCn, in ascending order. For "1990-07-15"
     * the keys are 5, 3, 2, 1, 9, 7 and 6, which leaves [4, 8].
     */
    public static List<Integer> getQn(String d){
        List<Integer> QN = new ArrayList<>();

        for (int i = 1; i < 10; i++) {
            QN.add(i);
        }

        List<Map.Entry<Integer, Integer>> i = getCn(d);

        for (Map.Entry<Integer, Integer> ii: i) {
            // getKey returns an Integer object, so this calls List.remove(Object) and removes by
            // value. An int argument would remove by index instead. Removing a key that is not in
            // the list, such as 0, changes nothing.
            QN.remove(ii.getKey());
        }

        return QN;
    }

    /**
     * The twelve strings are the rows, columns and both diagonals of a 3x3 grid numbered 1 to 9
     * row by row, plus the four pairs 2-4, 2-6, 4-8 and 6-8. The method returns the ones in which
     * every digit has weight, in the order listed.
     */
    public static List<String> getls(String d){
        List<String> ls = new ArrayList<>();
        ls.add("1-2-3");
        ls.add("4-5-6");
        ls.add("7-8-9");
        ls.add("2-6");
        ls.add("2-4");
        ls.add("6-8");
        ls.add("4-8");
        ls.add("1-5-9");
        ls.add("3-5-7");
        ls.add("3-6-9");
        ls.add("1-4-7");
        ls.add("2-5-8");

        List<Integer> Qn = getQn(d);
        // Each block below removes exactly the lines that contain its digit. Removing a string
        // that an earlier block already took out is a no-op, so overlapping blocks are harmless.
        // With Qn = [4, 8] the result is 1-2-3, 2-6, 1-5-9, 3-5-7, 3-6-9.
        if (Qn.contains(1)) {
            ls.remove("1-2-3");
            ls.remove("1-5-9");
            ls.remove("1-4-7");
        }
        if (Qn.contains(2)) {
            ls.remove("1-2-3");
            ls.remove("2-6");
            ls.remove("2-4");
            ls.remove("2-5-8");
        }
        if (Qn.contains(3)) {
            ls.remove("1-2-3");
            ls.remove("3-5-7");
            ls.remove("3-6-9");
        }
        if (Qn.contains(4)) {
            ls.remove("4-5-6");
            ls.remove("2-4");
            ls.remove("4-8");
            ls.remove("1-4-7");
        }
        if (Qn.contains(5)) {
            ls.remove("4-5-6");
            ls.remove("1-5-9");
            ls.remove("3-5-7");
            ls.remove("2-5-8");
        }
        if (Qn.contains(6)) {
            ls.remove("4-5-6");
            ls.remove("2-6");
            ls.remove("6-8");
            ls.remove("3-6-9");
        }
        if (Qn.contains(7)) {
            ls.remove("7-8-9");
            ls.remove("3-5-7");
            ls.remove("1-4-7");
        }
        if (Qn.contains(8)) {
            ls.remove("7-8-9");
            ls.remove("6-8");
            ls.remove("4-8");
            ls.remove("2-5-8");
        }
        if (Qn.contains(9)) {
            ls.remove("7-8-9");
            ls.remove("1-5-9");
            ls.remove("3-6-9");
        }

        return ls;
    }


    /**
     * Mirrors getCn, but lists one color string per unit of weight instead of counting. The
     * reduced value gets three "CB4FFF", earlier getLn elements two "67B5FF" each, the reduced day
     * one "6CFF99", and each birth digit one "FF616D". Each list's length therefore equals that
     * digit's weight in getCn. The map is not sorted.
     */
    public static Map<Integer, List<String>> getCc(String d){
        Map<Integer, List<String>> Cc = new LinkedHashMap<>();
        int y = getDate(d)[0];
        int m = getDate(d)[1];
        int dd = getDate(d)[2];
        List<Integer> Ln = getLn(y, m, dd);
        int Actual_Max = Ln.get(Ln.size()-1);

        List<String> first = new ArrayList<>();
        first.add("CB4FFF");
        first.add("CB4FFF");
        first.add("CB4FFF");
        Cc.put(Actual_Max, first);

        for (int i = 0; i < Ln.size() -1; i++) {
            if (Cc.get(Ln.get(i)) != null) {
                // The list stored in the map is extended in place, so no put is needed for an
                // existing key.
                Cc.get(Ln.get(i)).add("67B5FF");
                Cc.get(Ln.get(i)).add("67B5FF");
            } else {
                List<String> n = new ArrayList<>();
                n.add("67B5FF");
                n.add("67B5FF");
                Cc.put(Ln.get(i), n);
            }
        }

        // Unlike getCn, the day is added before the birth digits. For "1990-07-15" the key order
        // is therefore 5, 3, 2, 6, 1, 9, 7, while getCn inserts 6 last.
        int i = getDn(getDate(d)[2]);
        if (Cc.get(i) != null) {
            Cc.get(i).add("6CFF99");
        } else {
            List<String> n = new ArrayList<>();
            n.add("6CFF99");
            Cc.put(i, n);
        }

        for (int ii: getBn(d)) {
            if (Cc.get(ii) != null) {
                Cc.get(ii).add("FF616D");
            } else {
                List<String> n = new ArrayList<>();
                n.add("FF616D");
                Cc.put(ii, n);
            }
        }



        return Cc;
    }

    /**
     * Picks a title by the reduced value from getLn.
     */
    public static String getBq(int y, int m, int d) {
        String Bq;
        List<Integer> Ln = getLn(y, m, d);
        int Actual_Max = Ln.get(Ln.size()-1);

        switch (Actual_Max) {
            case 1:
                Bq = "最佳开创者";
                break;
            case 2:
                Bq = "最佳外交官";
                break;
            case 3:
                Bq = "最佳演说家";
                break;
            case 4:
                Bq = "最佳分析者";
                break;
            case 5:
                Bq = "最佳探险家";
                break;
            case 6:
                Bq = "最佳裁判";
                break;
            case 7:
                Bq = "最佳学者";
                break;
            case 8:
                Bq = "最佳慈善家";
                break;
            case 9:
                Bq = "最佳领导人";
                break;
            // A reduced value outside 1 to 9, such as 0 for an all-zero date, gives null, so
            // callers must handle that.
            default:
                Bq = null;
        }

        return Bq;
    }

    public static String getXz(int month, int day) {
        String input = null;

        // Each cut-off day is inclusive: July 22 stays in the first branch and July 23 moves to
        // the second. The day is not checked against the month's length, so February 30 takes the
        // second branch. A month outside 1 to 12 matches no case and returns null.
        switch(month) {
            case 1:
                // January
                if (day <= 19) {
                    input = "摩羯座";
                }
                else {
                    input = "水瓶座";
                }
                break;
            case 2:
                // February

                if (day <= 18) {
                    input = "水瓶座";
                }
                else {
                    input = "双鱼座";
                }
                break;
            case 3:
                // March

                if (day <= 20) {
                    input = "双鱼座";
                }
                else {
                    input = "白羊座";
                }
                break;
            case 4:
                // April

                if (day <= 19) {
                    input = "白羊座";
                }
                else {
                    input = "金牛座";
                }
                break;
            case 5:
                // May

                if (day <= 20) {
                    input = "金牛座";
                }
                else {
                    input = "双子座";
                }
                break;
            case 6:
                // June

                if (day <= 21) {
                    input = "双子座";
                }
                else {
                    input = "巨蟹座";
                }
                break;
            case 7:
                // July

                if (day <= 22) {
                    input = "巨蟹座";
                }
                else {
                    input = "狮子座";
                }
                break;
            case 8:
                // August

                if (day <= 22) {
                    input = "狮子座";
                }
                else {
                    input = "处女座";
                }
                break;
            case 9:
                // September

                if (day <= 22) {
                    input = "处女座";
                }
                else {
                    input = "天秤座";
                }
                break;
            case 10:
                // October

                if (day <= 23) {
                    input = "天秤座";
                }
                else {
                    input = "天蝎座";
                }
                break;
            case 11:
                // November

                if (day <= 22) {
                    input = "天蝎座";
                }
                else {
                    input = "射手座";
                }
                break;
            case 12:
                // December

                if (day <= 21) {
                    input = "射手座";
                }
                else {
                    input = "摩羯座";
                }
                break;
        }

        return input;
    }

    /**
     * Builds a new list on each call: the digit followed by each of 1 to 9, as strings, so 3 gives
     * "31" through "39".
     */
    public static List<String> getSln(int ln) {
        List<String> Sln;
        switch (ln) {
            case 1:
                Sln = new ArrayList<>();
                Sln.add("11");
                Sln.add("12");
                Sln.add("13");
                Sln.add("14");
                Sln.add("15");
                Sln.add("16");
                Sln.add("17");
                Sln.add("18");
                Sln.add("19");
                break;
            case 2:
                Sln = new ArrayList<>();
                Sln.add("21");
                Sln.add("22");
                Sln.add("23");
                Sln.add("24");
                Sln.add("25");
                Sln.add("26");
                Sln.add("27");
                Sln.add("28");
                Sln.add("29");
                break;
            case 3:
                Sln = new ArrayList<>();
                Sln.add("31");
                Sln.add("32");
                Sln.add("33");
                Sln.add("34");
                Sln.add("35");
                Sln.add("36");
                Sln.add("37");
                Sln.add("38");
                Sln.add("39");
                break;
            case 4:
                Sln = new ArrayList<>();
                Sln.add("41");
                Sln.add("42");
                Sln.add("43");
                Sln.add("44");
                Sln.add("45");
                Sln.add("46");
                Sln.add("47");
                Sln.add("48");
                Sln.add("49");
                break;
            case 5:
                Sln = new ArrayList<>();
                Sln.add("51");
                Sln.add("52");
                Sln.add("53");
                Sln.add("54");
                Sln.add("55");
                Sln.add("56");
                Sln.add("57");
                Sln.add("58");
                Sln.add("59");
                break;
            case 6:
                Sln = new ArrayList<>();
                Sln.add("61");
                Sln.add("62");
                Sln.add("63");
                Sln.add("64");
                Sln.add("65");
                Sln.add("66");
                Sln.add("67");
                Sln.add("68");
                Sln.add("69");
                break;
            case 7:
                Sln = new ArrayList<>();
                Sln.add("71");
                Sln.add("72");
                Sln.add("73");
                Sln.add("74");
                Sln.add("75");
                Sln.add("76");
                Sln.add("77");
                Sln.add("78");
                Sln.add("79");
                break;
            case 8:
                Sln = new ArrayList<>();
                Sln.add("81");
                Sln.add("82");
                Sln.add("83");
                Sln.add("84");
                Sln.add("85");
                Sln.add("86");
                Sln.add("87");
                Sln.add("88");
                Sln.add("89");
                break;
            case 9:
                Sln = new ArrayList<>();
                Sln.add("91");
                Sln.add("92");
                Sln.add("93");
                Sln.add("94");
                Sln.add("95");
                Sln.add("96");
                Sln.add("97");
                Sln.add("98");
                Sln.add("99");
                break;
            // Any argument outside 1 to 9 gives null rather than an empty list.
            default:
                Sln = null;
        }

        return Sln;
    }

    /**
     * Fixed value lookup for a zero-based index from 0 to 8. Indexes 2 and 4 share the value 75.
     */
    public static int getSp(int index) {

        int Sp;

        switch (index) {
            case 0:
                Sp = 85;
                break;
            case 1:
                Sp = 80;
                break;
            case 2:
                Sp = 75;
                break;
            case 3:
                Sp = 50;
                break;
            case 4:
                Sp = 75;
                break;
            case 5:
                Sp = 45;
                break;
            case 6:
                Sp = 95;
                break;
            case 7:
                Sp = 60;
                break;
            case 8:
                Sp = 55;
                break;
            // Any index outside 0 to 8 gives -1.
            default:
                Sp = -1;
        }

        return Sp;
    }
}
