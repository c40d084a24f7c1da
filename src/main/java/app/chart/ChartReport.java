/*
 * Turns one or two birth records into JSON. Each Gregorian date becomes a lunar month and day,
 * moved forward a day for a birth at 23:00 or later when late-zi is chosen, and ChartResult.toJSON
 * renders the result. getAppText extends the one-person result with the text rows picked by its
 * "x" value and matching section codes. getRate maps a relation name to a rating from 0 to 2.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonObject;

public class ChartReport extends LunarDates {

    public static JsonObject getResult(BirthData birthData,boolean wzs){
        ChartResult result= new ChartResult();
        result.lateZi =wzs;

        // Only elements 1 and 2 of the lunar array are kept, as month and day.
        int birthdate[]=LunarDates.getLunarDate(birthData.year,birthData.month,birthData.day);
        result.lunarMonth=birthdate[1];
        result.lunarDay=birthdate[2];
        //选择晚子时且出生在23点及以后，按次日计算农历日期
        if (wzs&&birthData.hour>=23){
            // With wzs true, a birth at 23:30 is looked up as the following Gregorian date, and
            // only the lunar month and day are overwritten.
            int[] newDate=ChartUtil.nextday(birthData.year,birthData.month,birthData.day);
            int birthdate1[]= LunarDates.getLunarDate(newDate[0],newDate[1],newDate[2]);
            result.lunarMonth=birthdate1[1];
            result.lunarDay=birthdate1[2];
        }
        result.name1=birthData.name;
        result.personKey1 =birthData.itemId;
        return result.toJSON();
    }

    public static JsonObject getAppText(BirthData birthData,String wzs){
        boolean iswzs=false;
        // A null flag counts as true, so late-zi is the default; any text other than "true" gives
        // false.
        if (wzs!=null&&wzs.equals("true")||wzs==null){
            iswzs=true;
        }
        JsonObject result= getResult(birthData,iswzs);
        // A copy of the base result goes under "result", so the object never holds itself.
        result.set("result",getResult(birthData,iswzs));
        String relation=result.getString("x");
        char charAt=relation.charAt(0);
        String[] text1 = RelationTexts.getText1(charAt);
        int row = RelationTexts.getRow(charAt);
        result.set("row",row);
        result.set("name",relation+"宿");
        // Only even slots 0 to 14 of text1 are read, so it needs at least 15 entries; each section
        // code ends with row.
        result.set("summary",text1[0]);
        result.set("basic",text1[2]);
        result.set("basicCode","C101-X27-BASIC-"+row);
        result.set("life",text1[4]);
        result.set("lifeCode","C101-X27-LIFE-"+row);
        result.set("character",text1[6]);
        result.set("characterCode","C101-X27-CHARA-"+row);
        result.set("work",text1[8]);
        result.set("workCode","C101-X27-WORK-"+row);
        result.set("money",text1[10]);
        result.set("moneyCode","C101-X27-MONEY-"+row);
        result.set("love",text1[12]);
        result.set("loveCode","C101-X27-LOVE-"+row);
        result.set("health",text1[14]);
        result.set("healthCode","C101-X27-HEALT-"+row);
        return result;
    }

    /**
     * Both dates are converted first and then shifted independently, so one person's 23:00 birth
     * does not move the other's date.
     */
    public static JsonObject getResult(BirthData birthData,BirthData birthData2,boolean wzs){
        ChartResult result= new ChartResult();
        int birthdate[]=LunarDates.getLunarDate(birthData.year,birthData.month,birthData.day);
        int birthdate2[]=LunarDates.getLunarDate(birthData2.year,birthData2.month,birthData2.day);
        result.lunarMonth=birthdate[1];
        result.lunarDay=birthdate[2];
        result.lunarMonth2=birthdate2[1];
        result.lunarDay2=birthdate2[2];
        //选择晚子时且出生在23点及以后，按次日计算农历日期
        if (wzs&&birthData.hour>=23){
            int[] newDate=ChartUtil.nextday(birthData.year,birthData.month,birthData.day);
            int birthdate1[]= LunarDates.getLunarDate(newDate[0],newDate[1],newDate[2]);
            result.lunarMonth=birthdate1[1];
            result.lunarDay=birthdate1[2];
        }
        //选择晚子时且出生在23点及以后，按次日计算农历日期
        if (wzs&&birthData2.hour>=23){
            int[] newDate=ChartUtil.nextday(birthData2.year,birthData2.month,birthData2.day);
            int birthdate1[]= LunarDates.getLunarDate(newDate[0],newDate[1],newDate[2]);
            result.lunarMonth2=birthdate1[1];
            result.lunarDay2=birthdate1[2];
        }
        result.name1=birthData.name;
        result.name2=birthData2.name;
        result.personKey1 =birthData.itemId;
        result.personKey2 =birthData2.itemId;
        // The stored relation is the getx27 value of the second person; toJSON compares it with
        // the first person's own.
        result.relation=RelationTexts.getx27(result.lunarMonth2,result.lunarDay2);
        return result.toJSON();
    }


    public static int getRate(String relation){
        switch (relation) {
        //荣亲关系 高
        case "荣亲关系":
            return 2;
        case "命之星":
            return 2;
        //业胎关系 中
        case "业胎关系":
            return 1;
        //危成关系 低
        case "危成关系":
            return 0;
            //友衰关系 低
            case "友衰关系":
            return 0;
            //安坏关系 中
            case "安坏关系":
            return 1;
            // Unlisted names rate 0, like the low relations; a null name throws
            // NullPointerException in the string switch.
            default:
            return 0;
        }
    }
}
