/*
 * Static lookup tables that take two chars from one fixed set of 27 and turn them into a relation
 * index from 0 to 26, and then into display data for that index. getgx and getgxindex read the
 * first char of each string, place me by getxnum and target by getRow, then add the two and wrap
 * the sum. getCol, getCode and getColDirection each describe the resulting index. The third string
 * from getCol repeats the content of one of the six relation constants, and getText2 turns that
 * content into text. getText1 builds field texts for one char from the getRow range it falls in,
 * and getx27 and getdxs read a separate table of twelve chars for each index from 1 to 30. No
 * method writes any field, so calls need no particular order.
 */
package app.chart;

public class RelationTexts {

    /**
     * Six relation names that key getRel, getLabel and getText2. getRel numbers them in a
     * different order from this declaration order: ANHUAI 0, RONGQIN 1, YETAI 2, WEICHENG 3,
     * YOUSHUAI 4, MINGZHIXING 5.
     */
    private static final String ANHUAI = "\u5b89\u574f\u5173\u7cfb";
    private static final String MINGZHIXING = "\u547d\u4e4b\u661f";
    private static final String YETAI = "\u4e1a\u80ce\u5173\u7cfb";
    private static final String RONGQIN = "\u8363\u4eb2\u5173\u7cfb";
    private static final String WEICHENG = "\u5371\u6210\u5173\u7cfb";
    private static final String YOUSHUAI = "\u53cb\u8870\u5173\u7cfb";

    /**
     * Numbers the same 27 chars as getRow, in another order, and returns -1 for any other char.
     * For each of the 27 chars c, getxnum(c) + getRow(c) is 13 or 40; for example, the char at
     * getxnum 0 has getRow 13, and the one at getxnum 26 has getRow 14. So getxnum(c) is (13 -
     * getRow(c)) mod 27, and getgxindex depends on exactly that.
     */
    public static int getxnum (char relation) {
        switch (relation) {
            case '\u594e' : return 0;
            case '\u58c1' : return 1;
            case '\u5ba4' : return 2;
            case '\u5371' : return 3;
            case '\u865a' : return 4;
            case '\u5973' : return 5;
            case '\u6597' : return 6;
            case '\u7b95' : return 7;
            case '\u5c3e' : return 8;
            case '\u5fc3' : return 9;
            case '\u623f' : return 10;
            case '\u6c10' : return 11;
            case '\u4ea2' : return 12;
            case '\u89d2' : return 13;
            case '\u8f78' : return 14;
            case '\u7ffc' : return 15;
            case '\u5f20' : return 16;
            case '\u661f' : return 17;
            case '\u67f3' : return 18;
            case '\u9b3c' : return 19;
            case '\u4e95' : return 20;
            case '\u53c2' : return 21;
            case '\u89dc' : return 22;
            case '\u6bd5' : return 23;
            case '\u6634' : return 24;
            case '\u80c4' : return 25;
            case '\u5a04' : return 26;
        }

        return -1;
    }

    /**
     * Reference order of the 27 chars, from 0 to 26, with -1 for any other char. getText1 splits
     * these rows into four ranges, and getgxindex adds this row for the target char.
     */
    public static int getRow(char relation) {
        switch (relation) {
            case '\u89d2' : return 0;
            case '\u4ea2' : return 1;
            case '\u6c10' : return 2;
            case '\u623f' : return 3;
            case '\u5fc3' : return 4;
            case '\u5c3e' : return 5;
            case '\u7b95' : return 6;
            case '\u6597' : return 7;
            case '\u5973' : return 8;
            case '\u865a' : return 9;
            case '\u5371' : return 10;
            case '\u5ba4' : return 11;
            case '\u58c1' : return 12;
            case '\u594e' : return 13;
            case '\u5a04' : return 14;
            case '\u80c4' : return 15;
            case '\u6634' : return 16;
            case '\u6bd5' : return 17;
            case '\u89dc' : return 18;
            case '\u53c2' : return 19;
            case '\u4e95' : return 20;
            case '\u9b3c' : return 21;
            case '\u67f3' : return 22;
            case '\u661f' : return 23;
            case '\u5f20' : return 24;
            case '\u7ffc' : return 25;
            case '\u8f78' : return 26;
        }

        return -1;
    }

    /**
     * Maps the six relation constants to 0 to 5 in the order listed; a string that is not one of
     * them gives -1.
     */
    public static int getRel(String relation) {
        if (relation == ANHUAI) return 0;
        if (relation == RONGQIN) return 1;
        if (relation == YETAI) return 2;
        if (relation == WEICHENG) return 3;
        if (relation == YOUSHUAI) return 4;
        if (relation == MINGZHIXING) return 5;

        return -1;
    }

    /**
     * Gives one label per relation constant, in the same order as getRel; a string that is not one
     * of the constants falls through to the last, default label.
     */
    public static String getLabel(String relation) {
        if (relation == ANHUAI) return "\u51a4\u5bb6\u805a\u4f1a";
        if (relation == RONGQIN) return "\u76f8\u7231\u76f8\u4eb2";
        if (relation == YETAI) return "\u4f60\u4e2d\u6709\u6211";
        if (relation == WEICHENG) return "\u76f8\u8f85\u76f8\u6210";
        if (relation == YOUSHUAI) return "\u82e5\u9690\u82e5\u79bb";
        if (relation == MINGZHIXING) return "\u540c\u547d\u76f8\u8fde";
        return "\u65e0\u8bdd\u53ef\u8bf4";
    }

    /**
     * Three strings for each relation index from 0 to 26, and null otherwise, including the -1
     * that getgxindex returns for an unknown char. The first and third entries of i match those of
     * 26 - i, while the middle entries differ. Indexes 4, 13 and 22 carry "0" as the first entry;
     * these are the same indexes whose getCode has no middle segment.
     */
    public static String[] getCol(int relIndex) {
        switch (relIndex) {
            case 0: return new String[]{"\u8fdc\u8ddd\u79bb", "\u5371\u5bb3\u661f", "\u5371\u6210\u5173\u7cfb"};
            case 1: return new String[]{"\u8fdc\u8ddd\u79bb", "\u5b89\u5c45\u661f", "\u5b89\u574f\u5173\u7cfb"};
            case 2: return new String[]{"\u8fdc\u8ddd\u79bb", "\u8870\u661f", "\u53cb\u8870\u5173\u7cfb"};
            case 3: return new String[]{"\u8fdc\u8ddd\u79bb", "\u8363\u661f", "\u8363\u4eb2\u5173\u7cfb"};
            case 4: return new String[]{"0", "\u4e1a\u661f", "\u4e1a\u80ce\u5173\u7cfb"};
            case 5: return new String[]{"\u4e2d\u8ddd\u79bb", "\u4eb2\u661f", "\u8363\u4eb2\u5173\u7cfb"};
            case 6: return new String[]{"\u4e2d\u8ddd\u79bb", "\u53cb\u661f", "\u53cb\u8870\u5173\u7cfb"};
            case 7: return new String[]{"\u4e2d\u8ddd\u79bb", "\u7834\u574f\u661f", "\u5b89\u574f\u5173\u7cfb"};
            case 8: return new String[]{"\u4e2d\u8ddd\u79bb", "\u6210\u5c31\u661f", "\u5371\u6210\u5173\u7cfb"};
            case 9: return new String[]{"\u8fd1\u8ddd\u79bb", "\u5371\u5bb3\u661f", "\u5371\u6210\u5173\u7cfb"};
            case 10:return new String[]{"\u8fd1\u8ddd\u79bb", "\u5b89\u5c45\u661f", "\u5b89\u574f\u5173\u7cfb"};
            case 11:return new String[]{"\u8fd1\u8ddd\u79bb", "\u8870\u661f", "\u53cb\u8870\u5173\u7cfb"};
            case 12:return new String[]{"\u8fd1\u8ddd\u79bb", "\u8363\u661f", "\u8363\u4eb2\u5173\u7cfb"};
            case 13:return new String[]{"0", "\u672c\u547d\u661f", "\u547d\u4e4b\u661f"};
            case 14:return new String[]{"\u8fd1\u8ddd\u79bb", "\u4eb2\u661f", "\u8363\u4eb2\u5173\u7cfb"};
            case 15:return new String[]{"\u8fd1\u8ddd\u79bb", "\u53cb\u661f", "\u53cb\u8870\u5173\u7cfb"};
            case 16:return new String[]{"\u8fd1\u8ddd\u79bb", "\u7834\u574f\u661f", "\u5b89\u574f\u5173\u7cfb"};
            case 17:return new String[]{"\u8fd1\u8ddd\u79bb", "\u6210\u5c31\u661f", "\u5371\u6210\u5173\u7cfb"};
            case 18:return new String[]{"\u4e2d\u8ddd\u79bb", "\u5371\u5bb3\u661f", "\u5371\u6210\u5173\u7cfb"};
            case 19:return new String[]{"\u4e2d\u8ddd\u79bb", "\u5b89\u5c45\u661f", "\u5b89\u574f\u5173\u7cfb"};
            case 20:return new String[]{"\u4e2d\u8ddd\u79bb", "\u8870\u661f", "\u53cb\u8870\u5173\u7cfb"};
            case 21:return new String[]{"\u4e2d\u8ddd\u79bb", "\u8363\u661f", "\u8363\u4eb2\u5173\u7cfb"};
            case 22:return new String[]{"0", "\u80ce\u661f", "\u4e1a\u80ce\u5173\u7cfb"};
            case 23:return new String[]{"\u8fdc\u8ddd\u79bb", "\u4eb2\u661f", "\u8363\u4eb2\u5173\u7cfb"};
            case 24:return new String[]{"\u8fdc\u8ddd\u79bb", "\u53cb\u661f", "\u53cb\u8870\u5173\u7cfb"};
            case 25:return new String[]{"\u8fdc\u8ddd\u79bb", "\u7834\u574f\u661f", "\u5b89\u574f\u5173\u7cfb"};
            case 26:return new String[]{"\u8fdc\u8ddd\u79bb", "\u6210\u5c31\u661f", "\u5371\u6210\u5173\u7cfb"};
        }

        return null;
    }

    /**
     * Returns 1 or -1 for indexes 0 to 26 and 0 for anything else. For every i other than 13, the
     * value at 26 - i is the negative of the value at i; for example, 2 gives -1 and 24 gives 1.
     * Index 13 is its own mirror and gives 1.
     */
    public static int getColDirection(int relIndex) {
        switch (relIndex) {
            case 0: return 1;
            case 1: return 1;
            case 2: return -1;
            case 3: return 1;
            case 4: return 1;
            case 5: return -1;
            case 6: return 1;
            case 7: return -1;
            case 8: return -1;
            case 9: return 1;
            case 10:return 1;
            case 11:return -1;
            case 12:return 1;
            case 13:return 1;
            case 14:return -1;
            case 15:return 1;
            case 16:return -1;
            case 17:return -1;
            case 18:return 1;
            case 19:return 1;
            case 20:return -1;
            case 21:return 1;
            case 22:return -1;
            case 23:return -1;
            case 24:return 1;
            case 25:return -1;
            case 26:return -1;
        }

        return 0;
    }

    // Column index wraps around the 27 columns
    public static int getgxindex(String me, String target) {
        // charAt(0) throws on an empty string, and a null argument throws as well, so callers must
        // pass strings that each hold at least one char. Only the first char of each string is
        // read.
        int xnum = getxnum(me.charAt(0));
        int row = getRow(target.charAt(0));
        if (xnum < 0 || row < 0) {
            return -1;
        }
        // Because getxnum(me) is (13 - getRow(me)) mod 27, the wrapped sum equals (13 +
        // getRow(target) - getRow(me)) mod 27. When me and target start with the same char, the
        // index is always 13, which getCol maps to MINGZHIXING's content. Swapping the two
        // arguments turns index i into 26 - i: the code and the relation stay the same, while the
        // direction flips.
        int indexPlus = xnum + row;
        // Both lookups return 0..26, so the sum is at most 52 and one subtraction of 27 always
        // lands it back in 0..26, e.g. 20 + 15 = 35 becomes 8. If either char is unknown, -1 is
        // returned, which reaches getCol and yields null.
        return (indexPlus >= 27 ? indexPlus - 27 : indexPlus);
    }

    /**
     * A convenience method that returns getCol of the getgxindex result, which gives null when
     * either char is unknown. Argument order matters, as swapping the arguments mirrors the index,
     * e.g. 5 becomes 21.
     */
    public static String[] getgx(String me, String target) {
        int index = getgxindex(me, target);
        return getCol(index);
    }

    /**
     * Code string for each relation index from 0 to 26, and null otherwise. getCode(i) equals
     * getCode(26 - i); for example, both 0 and 26 give the same code, and both 12 and 14 do too.
     * So the code does not depend on the order of the two chars passed to getgx.
     */
    public static String getCode(int relIndex) {
        switch (relIndex) {
            case 0: return "C101-YU-WC";
            case 1: return "C101-YU-AH";
            case 2: return "C101-YU-YS";
            case 3: return "C101-YU-RQ";
            case 4: return "C101-YT";
            case 5: return "C101-ZH-RQ";
            case 6: return "C101-ZH-YS";
            case 7: return "C101-ZH-AH";
            case 8: return "C101-ZH-WC";
            case 9: return "C101-JI-WC";
            case 10:return "C101-JI-AH";
            case 11:return "C101-JI-YS";
            case 12:return "C101-JI-RQ";
            case 13:return "C101-MZX";
            case 14:return "C101-JI-RQ";
            case 15:return "C101-JI-YS";
            case 16:return "C101-JI-AH";
            case 17:return "C101-JI-WC";
            case 18:return "C101-ZH-WC";
            case 19:return "C101-ZH-AH";
            case 20:return "C101-ZH-YS";
            case 21:return "C101-ZH-RQ";
            case 22:return "C101-YT";
            case 23:return "C101-YU-RQ";
            case 24:return "C101-YU-YS";
            case 25:return "C101-YU-AH";
            case 26:return "C101-YU-WC";
        }

        return null;
    }

    /**
     * position is 1-based, from 1 to 12, and relIndex runs from 1 to 30. A relIndex outside that
     * range makes getdxs return null and this line throw a NullPointerException, and a position
     * outside 1 to 12 throws an ArrayIndexOutOfBoundsException.
     */
    public static String getx27(int position, int relIndex) {
        return getdxs(relIndex)[position - 1];
    }

    /**
     * Each case holds twelve chars from the getRow set. The first char of case n sits at getRow
     * index (n + 10) mod 27: case 1 starts at row 11, case 17 at row 0, and case 27 at row 10. The
     * other eleven chars follow at row offsets 2, 4, 6, 8, 10, 13, 16, 18, 20, 23 and 25 from the
     * first, taken mod 27. Since the cycle is 27 long, cases 28 to 30 repeat cases 1 to 3, and any
     * other index gives null.
     */
    public static String[] getdxs(int relIndex) {
        switch (relIndex) {
            case 1: return new String[]{"\u5ba4", "\u594e", "\u80c4", "\u6bd5", "\u53c2", "\u9b3c", "\u5f20", "\u89d2", "\u6c10", "\u5fc3", "\u6597", "\u865a"};
            case 2: return new String[]{"\u58c1", "\u5a04", "\u6634", "\u89dc", "\u4e95", "\u67f3", "\u7ffc", "\u4ea2", "\u623f", "\u5c3e", "\u5973", "\u5371"};
            case 3: return new String[]{"\u594e", "\u80c4", "\u6bd5", "\u53c2", "\u9b3c", "\u661f", "\u8f78", "\u6c10", "\u5fc3", "\u7b95", "\u865a", "\u5ba4"};
            case 4: return new String[]{"\u5a04", "\u6634", "\u89dc", "\u4e95", "\u67f3", "\u5f20", "\u89d2", "\u623f", "\u5c3e", "\u6597", "\u5371", "\u58c1"};
            case 5: return new String[]{"\u80c4", "\u6bd5", "\u53c2", "\u9b3c", "\u661f", "\u7ffc", "\u4ea2", "\u5fc3", "\u7b95", "\u5973", "\u5ba4", "\u594e"};
            case 6: return new String[]{"\u6634", "\u89dc", "\u4e95", "\u67f3", "\u5f20", "\u8f78", "\u6c10", "\u5c3e", "\u6597", "\u865a", "\u58c1", "\u5a04"};
            case 7: return new String[]{"\u6bd5", "\u53c2", "\u9b3c", "\u661f", "\u7ffc", "\u89d2", "\u623f", "\u7b95", "\u5973", "\u5371", "\u594e", "\u80c4"};
            case 8: return new String[]{"\u89dc", "\u4e95", "\u67f3", "\u5f20", "\u8f78", "\u4ea2", "\u5fc3", "\u6597", "\u865a", "\u5ba4", "\u5a04", "\u6634"};
            case 9: return new String[]{"\u53c2", "\u9b3c", "\u661f", "\u7ffc", "\u89d2", "\u6c10", "\u5c3e", "\u5973", "\u5371", "\u58c1", "\u80c4", "\u6bd5"};
            case 10:return new String[]{"\u4e95", "\u67f3", "\u5f20", "\u8f78", "\u4ea2", "\u623f", "\u7b95", "\u865a", "\u5ba4", "\u594e", "\u6634", "\u89dc"};
            case 11:return new String[]{"\u9b3c", "\u661f", "\u7ffc", "\u89d2", "\u6c10", "\u5fc3", "\u6597", "\u5371", "\u58c1", "\u5a04", "\u6bd5", "\u53c2"};
            case 12:return new String[]{"\u67f3", "\u5f20", "\u8f78", "\u4ea2", "\u623f", "\u5c3e", "\u5973", "\u5ba4", "\u594e", "\u80c4", "\u89dc", "\u4e95"};
            case 13:return new String[]{"\u661f", "\u7ffc", "\u89d2", "\u6c10", "\u5fc3", "\u7b95", "\u865a", "\u58c1", "\u5a04", "\u6634", "\u53c2", "\u9b3c"};
            case 14:return new String[]{"\u5f20", "\u8f78", "\u4ea2", "\u623f", "\u5c3e", "\u6597", "\u5371", "\u594e", "\u80c4", "\u6bd5", "\u4e95", "\u67f3"};
            case 15:return new String[]{"\u7ffc", "\u89d2", "\u6c10", "\u5fc3", "\u7b95", "\u5973", "\u5ba4", "\u5a04", "\u6634", "\u89dc", "\u9b3c", "\u661f"};
            case 16:return new String[]{"\u8f78", "\u4ea2", "\u623f", "\u5c3e", "\u6597", "\u865a", "\u58c1", "\u80c4", "\u6bd5", "\u53c2", "\u67f3", "\u5f20"};
            case 17:return new String[]{"\u89d2", "\u6c10", "\u5fc3", "\u7b95", "\u5973", "\u5371", "\u594e", "\u6634", "\u89dc", "\u4e95", "\u661f", "\u7ffc"};
            case 18:return new String[]{"\u4ea2", "\u623f", "\u5c3e", "\u6597", "\u865a", "\u5ba4", "\u5a04", "\u6bd5", "\u53c2", "\u9b3c", "\u5f20", "\u8f78"};
            case 19:return new String[]{"\u6c10", "\u5fc3", "\u7b95", "\u5973", "\u5371", "\u58c1", "\u80c4", "\u89dc", "\u4e95", "\u67f3", "\u7ffc", "\u89d2"};
            case 20:return new String[]{"\u623f", "\u5c3e", "\u6597", "\u865a", "\u5ba4", "\u594e", "\u6634", "\u53c2", "\u9b3c", "\u661f", "\u8f78", "\u4ea2"};
            case 21:return new String[]{"\u5fc3", "\u7b95", "\u5973", "\u5371", "\u58c1", "\u5a04", "\u6bd5", "\u4e95", "\u67f3", "\u5f20", "\u89d2", "\u6c10"};
            case 22:return new String[]{"\u5c3e", "\u6597", "\u865a", "\u5ba4", "\u594e", "\u80c4", "\u89dc", "\u9b3c", "\u661f", "\u7ffc", "\u4ea2", "\u623f"};
            case 23:return new String[]{"\u7b95", "\u5973", "\u5371", "\u58c1", "\u5a04", "\u6634", "\u53c2", "\u67f3", "\u5f20", "\u8f78", "\u6c10", "\u5fc3"};
            case 24: return new String[]{"\u6597", "\u865a", "\u5ba4", "\u594e", "\u80c4", "\u6bd5", "\u4e95", "\u661f", "\u7ffc", "\u89d2", "\u623f", "\u5c3e"};
            case 25: return new String[]{"\u5973", "\u5371", "\u58c1", "\u5a04", "\u6634", "\u89dc", "\u9b3c", "\u5f20", "\u8f78", "\u4ea2", "\u5fc3", "\u7b95"};
            case 26: return new String[]{"\u865a", "\u5ba4", "\u594e", "\u80c4", "\u6bd5", "\u53c2", "\u67f3", "\u7ffc", "\u89d2", "\u6c10", "\u5c3e", "\u6597"};
            case 27: return new String[]{"\u5371", "\u58c1", "\u5a04", "\u6634", "\u89dc", "\u4e95", "\u661f", "\u8f78", "\u4ea2", "\u623f", "\u7b95", "\u5973"};
            case 28: return new String[]{"\u5ba4", "\u594e", "\u80c4", "\u6bd5", "\u53c2", "\u9b3c", "\u5f20", "\u89d2", "\u6c10", "\u5fc3", "\u6597", "\u865a"};
            case 29: return new String[]{"\u58c1", "\u5a04", "\u6634", "\u89dc", "\u4e95", "\u67f3", "\u7ffc", "\u4ea2", "\u623f", "\u5c3e", "\u5973", "\u5371"};
            case 30: return new String[]{"\u594e", "\u80c4", "\u6bd5", "\u53c2", "\u9b3c", "\u661f", "\u8f78", "\u6c10", "\u5fc3", "\u7b95", "\u865a", "\u5ba4"};
        }

        return null;
    }
    /**
     * Eight field titles. getText1 reads only entries 1 to 7 and places entry i + 1 right after
     * the text of field i.
     */
    private static final String[] TEXT1_TITLES = {"\u6982\u8981", "\u57fa\u672c", "\u4eba\u751f", "\u6027\u683c", "\u5de5\u4f5c", "\u8d22\u8fd0", "\u7231\u60c5", "\u5065\u5eb7"};

    /**
     * The four directions the mansions belong to, by getRow ranges: rows 0-6 east, 7-12 north,
     * 13-19 west, 20-26 south. Each holds the direction name and one line per text1 field.
     */
    private static final String[][] TEXT1_GROUPS = {
        {"\u4e1c\u65b9\u9752\u9f99", "\u5982\u6625\u6728\u751f\u53d1\uff0c\u5145\u6ee1\u671d\u6c14", "\u4e3a\u4eba\u70ed\u5fc3\uff0c\u5584\u4e8e\u5f00\u521b", "\u4eba\u751f\u5c11\u5e74\u594b\u8fdb\uff0c\u4e2d\u5e74\u6709\u6210", "\u6027\u683c\u76f4\u7387\u79ef\u6781\uff0c\u6709\u65f6\u6025\u8e81", "\u9002\u5408\u9700\u8981\u5f00\u62d3\u4e0e\u521b\u65b0\u7684\u5de5\u4f5c", "\u8d22\u8fd0\u968f\u52aa\u529b\u589e\u957f\uff0c\u5b9c\u7a33\u5065\u7406\u8d22", "\u611f\u60c5\u70ed\u70c8\u4e3b\u52a8\uff0c\u5b9c\u591a\u4e9b\u4f53\u8d34", "\u6ce8\u610f\u809d\u80c6\u4e0e\u7b4b\u9aa8\uff0c\u5b9c\u89c4\u5f8b\u4f5c\u606f"},
        {"\u5317\u65b9\u7384\u6b66", "\u5982\u51ac\u6c34\u6df1\u6c89\uff0c\u5185\u654b\u6709\u8c0b", "\u4e3a\u4eba\u6c89\u7a33\uff0c\u5584\u4e8e\u601d\u8003", "\u4eba\u751f\u5927\u5668\u665a\u6210\uff0c\u6e10\u5165\u4f73\u5883", "\u6027\u683c\u51b7\u9759\u5185\u655b\uff0c\u6709\u65f6\u591a\u7591", "\u9002\u5408\u9700\u8981\u8010\u5fc3\u4e0e\u4e13\u6ce8\u7684\u5de5\u4f5c", "\u8d22\u8fd0\u91cd\u5728\u79ef\u7d2f\uff0c\u5b9c\u957f\u671f\u89c4\u5212", "\u611f\u60c5\u542b\u84c4\u6df1\u6c89\uff0c\u5b9c\u591a\u4e9b\u8868\u8fbe", "\u6ce8\u610f\u80be\u4e0e\u8180\u80f1\uff0c\u5b9c\u4fdd\u6696\u5c11\u52b3"},
        {"\u897f\u65b9\u767d\u864e", "\u5982\u79cb\u91d1\u679c\u65ad\uff0c\u8ba9\u4eba\u4fe1\u8d56", "\u4e3a\u4eba\u679c\u51b3\uff0c\u91cd\u89c6\u89c4\u5219", "\u4eba\u751f\u51ed\u5b9e\u5e72\u7acb\u8db3\uff0c\u6536\u83b7\u624e\u5b9e", "\u6027\u683c\u521a\u6bc5\u575a\u5b9a\uff0c\u6709\u65f6\u56fa\u6267", "\u9002\u5408\u9700\u8981\u51b3\u65ad\u4e0e\u6267\u884c\u7684\u5de5\u4f5c", "\u8d22\u8fd0\u7a33\u4e2d\u6709\u5347\uff0c\u5b9c\u7cbe\u6253\u7ec6\u7b97", "\u611f\u60c5\u8ba4\u771f\u4e13\u4e00\uff0c\u5b9c\u591a\u4e9b\u67d4\u548c", "\u6ce8\u610f\u80ba\u4e0e\u547c\u5438\uff0c\u5b9c\u591a\u6d3b\u52a8"},
        {"\u5357\u65b9\u6731\u96c0", "\u5982\u590f\u706b\u660e\u4eae\uff0c\u5149\u5f69\u5916\u663e", "\u4e3a\u4eba\u5f00\u6717\uff0c\u5584\u4e8e\u8868\u8fbe", "\u4eba\u751f\u987a\u52bf\u800c\u4e3a\uff0c\u591a\u6709\u8d35\u4eba", "\u6027\u683c\u70ed\u60c5\u6d3b\u6cfc\uff0c\u6709\u65f6\u6025\u4e8e\u6c42\u6210", "\u9002\u5408\u9700\u8981\u4ea4\u6d41\u4e0e\u521b\u610f\u7684\u5de5\u4f5c", "\u8d22\u8fd0\u6765\u5f97\u5feb\uff0c\u5b9c\u91cf\u5165\u4e3a\u51fa", "\u611f\u60c5\u6d6a\u6f2b\u70ed\u70c8\uff0c\u5b9c\u591a\u4e9b\u6052\u5fc3", "\u6ce8\u610f\u5fc3\u8840\u4e0e\u7761\u7720\uff0c\u5b9c\u5fc3\u5e73\u6c14\u548c"}
    };

    /**
     * Texts of the mansion named by relation, one of the 27 chars getRow takes: the summary and
     * then basic, life, character, work, money, love and health at the even indexes 0 to 14, each
     * followed by the title of the next field at the odd index. Any other char gives null.
     */
    public static String[] getText1(char relation) {
        int row = getRow(relation);
        if (row < 0) {
            return null;
        }
        // Chooses the group by getRow range: for example, row 6 gives group 0, row 7 gives group
        // 1, row 19 gives group 2 and row 20 gives group 3. Each group has nine entries: its name,
        // then eight field lines at indexes 1 to 8, which the loop reads as group[i + 1].
        String[] group = TEXT1_GROUPS[row < 7 ? 0 : row < 13 ? 1 : row < 20 ? 2 : 3];
        String[] texts = new String[16];
        for (int i = 0; i < 8; i++) {
            // relation is a char placed before a String, so the + concatenates the char itself
            // rather than adding its numeric value. Only the first field, i == 0, gets this prefix
            // with the char and the group name.
            texts[i * 2] = (i == 0 ? relation + "\u5bbf\u5c5e" + group[0] + "\uff0c" : "") + group[i + 1] + "\u3002";
            // The last odd slot, texts[15], is an empty string and not null, because no title
            // follows the eighth field.
            texts[i * 2 + 1] = i < 7 ? TEXT1_TITLES[i + 1] : "";
        }
        return texts;
    }

    /**
     * Texts of a relation between two mansions, by the relation constant getCol gives: its label
     * and what it means for the pair. Any other name gives an empty array.
     */
    public static String[] getText2(String relation) {
        // Unlike getRel and getLabel, these checks compare by content with equals, so the third
        // entry from getCol matches here. With a null relation every check is false, and the
        // method returns the empty array.
        if (ANHUAI.equals(relation)) return new String[]{"\u5b89\u574f\u5173\u7cfb", "\u4e00\u65b9\u5e26\u6765\u5b89\u5b9a\uff0c\u4e00\u65b9\u5e26\u6765\u6253\u7834\uff0c\u76f8\u5904\u8d77\u4f0f\u5927\uff0c\u5b9c\u4fdd\u6301\u8ddd\u79bb\u3002"};
        if (RONGQIN.equals(relation)) return new String[]{"\u8363\u4eb2\u5173\u7cfb", "\u5f7c\u6b64\u6b23\u8d4f\u4eb2\u8fd1\uff0c\u76f8\u4e92\u6276\u6301\uff0c\u662f\u6700\u548c\u7766\u7684\u7ec4\u5408\u3002"};
        if (YETAI.equals(relation)) return new String[]{"\u4e1a\u80ce\u5173\u7cfb", "\u5982\u540c\u524d\u4e16\u6709\u7f18\uff0c\u5f7c\u6b64\u5f71\u54cd\u6df1\u8fdc\uff0c\u5b9c\u4e92\u76f8\u6210\u5168\u3002"};
        if (WEICHENG.equals(relation)) return new String[]{"\u5371\u6210\u5173\u7cfb", "\u65e2\u80fd\u4fc3\u6210\u4e5f\u4f1a\u5371\u5bb3\uff0c\u6709\u5408\u4f5c\u4e5f\u6709\u7ade\u4e89\uff0c\u5b9c\u4e92\u76f8\u5c0a\u91cd\u3002"};
        if (YOUSHUAI.equals(relation)) return new String[]{"\u53cb\u8870\u5173\u7cfb", "\u5f7c\u6b64\u53cb\u597d\u4f46\u6613\u6d88\u8017\u5bf9\u65b9\u7684\u7cbe\u529b\uff0c\u5b9c\u9002\u5ea6\u4e92\u52a8\u3002"};
        if (MINGZHIXING.equals(relation)) return new String[]{"\u547d\u4e4b\u661f", "\u540c\u5c5e\u4e00\u5bbf\uff0c\u5f7c\u6b64\u50cf\u955c\u5b50\u4e00\u6837\u4e86\u89e3\u5bf9\u65b9\u3002"};
        return new String[0];
    }
}
