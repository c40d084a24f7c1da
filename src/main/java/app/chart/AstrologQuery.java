/*
 * Builds Astrolog command lines from birth data and a target date, runs them through
 * AstrologRunner, and returns the raw text or parses it back into dates and BirthData. Each
 * command starts with getAstrologBaseCommand, which fixes one zone offset and one
 * longitude/latitude, followed by the chart flag and the person's -qb time and place. Target dates
 * are always read in the Asia/Shanghai zone before their month, day and year go into the command.
 * getReturnDate keeps found return lines in a static map shared by all callers. getNatal can
 * rewrite the fixed-width text of a natal chart with positions from PositionEphemeris, using the
 * column offsets of that output.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AstrologQuery extends ChartUtil{
	
	/**
	 * Maps a key built from the birth's command id and a year (Sun) or year and month (Moon) to
	 * the raw Astrolog line that held the return. Entries are only ever added, and the map is
	 * shared across all calls and birth records.
	 */
	private static Map<String,String> cache = new HashMap<String,String>();
	
	
	private static String getWorkDir(){
		return null;
	}
	
	private static String getEnvVars(){
		return null;
	}
	   
	/**
	 * Every query uses this prefix, so its zone offset and location apply to all commands unless
	 * later options override them.
	 */
	public static String getAstrologBaseCommand(ChartSettings conf){
		return getAstrologPath(conf) + " -z -8:00 -zl 116:23E 39:54N";
	}
	
	public static String getAstrologPath(ChartSettings conf){
		return "";
	}

	/**
	 * Runs the birth chart with -p on the target day and returns Astrolog's output text; a null
	 * birth, a birth with month 0, or a null date throws AstrologException before anything runs.
	 */
	public static String getProgressd(BirthData birth, Date date, ChartSettings conf) throws AstrologException {
		validateObject(birth);
		if(date==null){
			throw new AstrologException("NULLDATE", "target date is null.");
		}
		// Reading the date in the Shanghai zone decides which calendar day is sent. For example,
		// 2013-03-04 20:00 UTC is 5 March there, so the command gets "3 5 2013"; the +1 turns
		// Calendar's zero-based month into 1 to 12.
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.setTime(date);
		return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y  + " -p " + (calT.get(Calendar.MONTH)+1) + " " +  calT.get(Calendar.DAY_OF_MONTH) + " " + calT.get(Calendar.YEAR), getWorkDir(), getEnvVars());
	}

	/**
	 * Same command as getProgressd with "-pd 365.2422" inserted before -p.
	 */
	public static String getP2(BirthData birth, Date date, ChartSettings conf) throws AstrologException {
		validateObject(birth);
		if(date==null){
			throw new AstrologException("NULLDATE", "target date is null.");
		}
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.setTime(date);
		return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y + " -pd 365.2422 -p " + (calT.get(Calendar.MONTH)+1) + " " +  calT.get(Calendar.DAY_OF_MONTH) + " " + calT.get(Calendar.YEAR), getWorkDir(), getEnvVars());
	}

	/**
	 * Same command as getP2 except that the -pd value is 27.321582.
	 */
	public static String getP3(BirthData birth, Date date, ChartSettings conf) throws AstrologException {
		validateObject(birth);
		if(date==null){
			throw new AstrologException("NULLDATE", "target date is null.");
		}
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.setTime(date);
		return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y + " -pd 27.321582 -p " + (calT.get(Calendar.MONTH)+1) + " " +  calT.get(Calendar.DAY_OF_MONTH) + " " + calT.get(Calendar.YEAR), getWorkDir(), getEnvVars());
	}
	
	/**
	 * Finds the return date of the given planet (Sun or Moon) around the target date.
	 * @param birth
	 * @param date
	 * @param planet
	 * @param conf
	 * @return the return date, or null if none was found
	 * @throws AstrologException
	 */
	public static Date getReturnDate(BirthData birth, Date date, String planet, ChartSettings conf) throws AstrologException {
		validateObject(birth);
		if(date==null){
			throw new AstrologException("NULLTDATE", "target date is null.");
		}
		// Planet must be one of AstroTables.TRANSIT_ORDER_NAMES. Names other than Sun and Moon
		// pass this check but take neither branch below and return null.
		if(!StringUtil.arrayContains(AstroTables.TRANSIT_ORDER_NAMES, planet)){
			throw new AstrologException("PL_NAME_ERROR", "planet name is wrong.");
		}
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.setTime(date);
		
		// The key gets a year suffix for Sun and a year-month suffix for Moon; the month is
		// zero-based, so March 2020 gives ":2020-2".
		String cmdId = birth.getCmdId(conf);
		
		//根据要计算的星体确定cacheID.
		if(planet.equals("Sun")){
			cmdId += ":" + calT.get(Calendar.YEAR);
		} else if(planet.equals("Moon")){
			cmdId += ":" + calT.get(Calendar.YEAR) + "-" + calT.get(Calendar.MONTH);
		}
		
		//通过cache命中
		if(cache.containsKey(cmdId) ){
			return parseDate(cache.get(cmdId));
		}
		
		//-tr is series of transit for the highlight planet
		/**
		J2000 UT        Ayan Transit for Sun
		3/ 5/2013 0a:11 40Cp50 in 1H
		**/

		if(planet.equals("Moon") ) {
			// Moon search uses -tr with the target month and year, so it scans only the month the
			// target date falls in.
			String cmd = getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y + " -tr " + (calT.get(Calendar.MONTH)+1) + " " + calT.get(Calendar.YEAR) ;
			Logger.error("cmd is " + cmd );
			
			String r = AstrologRunner.exeuteRaw(cmd, getWorkDir(), getEnvVars());
			String[] records = StringUtil.split(r, '\n');  //split by \n
			
			

			//start scan for planet
			for(String s: records){  //record format is: [Sun     ] and [Ecl+3 ]
				// Without this guard, substring(24,32) would throw StringIndexOutOfBoundsException
				// on blank or short lines.
				if (s.length() < 32) continue; //a blank or short line holds no planet
				// Columns 24 to 31 hold the transiting body's name; the first line whose name
				// starts with the planet is cached and parsed.
				String name = s.substring(24,32).trim(); //get column for planet
				if( planet.equals("Moon") && name.startsWith("Moon") ) {
					//get date now
					cache.put(cmdId, s); //put it into cache
					return parseDate(s);
				}
			}//for each line of result
			
		} else if(planet.equals("Sun") ) {
			//get year of return.
			String r = AstrologRunner.exeuteRaw(getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y + " -tr " +  birth.month + " " + calT.get(Calendar.YEAR) , getWorkDir(), getEnvVars());
			// The Sun search first uses the birth month in the target year, not the target month.
			// If that month has no Sun line, it tries the following month and then the month
			// before.
			Logger.info(r);
			String[] records = StringUtil.split(r, '\n');  //split by \n
			//start scan for planet
			for(String s: records){  //record format is: [Sun     ] and [Ecl+3 ]
				if (s.length() < 32) continue; //a blank or short line holds no planet
				String name = s.substring(24,32).trim(); //get column for planet
				if( planet.equals("Sun") && name.startsWith("Sun") ) {
					//get date now
					cache.put(cmdId, s); //put it into cache
					return parseDate(s);
				}
			}//for each line of result

			//move to next month
			calT.set(calT.get(Calendar.YEAR), birth.month - 1, 1);
			// Example: birth month 1 and target year 2020. The first query covers January 2020,
			// this add gives February 2020, and the later -2 gives December 2019 because Calendar
			// rolls the year back.
			calT.add(Calendar.MONTH, 1); //get next month
			String next = AstrologRunner.exeuteRaw(getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y + " -tr " + (calT.get(Calendar.MONTH) +1) + " " + calT.get(Calendar.YEAR) , getWorkDir(), getEnvVars());
			String[] nextRecords = StringUtil.split(next, '\n');  //split by \n
			//start scan for planet
			for(String s: nextRecords){  //record format is: [Sun     ] and [Ecl+3 ]
				if (s.length() < 32) continue; //a blank or short line holds no planet
				String name = s.substring(24,32).trim(); //get column for planet
				if( planet.equals("Sun") && name.startsWith("Sun") ) {
					//get date now
					cache.put(cmdId, s); //put it into cache
					return parseDate(s);
				}
			}//for each line of result
			
			//move back past this month to get last month
			calT.add(Calendar.MONTH, -2); //get last month
			// This is the last of the three months tried; if it has no Sun line, the method falls
			// through and returns null without caching.
			String before = AstrologRunner.exeuteRaw(getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y + " -tr " + (calT.get(Calendar.MONTH)+1 ) + " " + calT.get(Calendar.YEAR) , getWorkDir(), getEnvVars());
			String[] beforeRecords = StringUtil.split(before, '\n');  //split by \n
			//start scan for planet
			for(String s: beforeRecords){  //record format is: [Sun     ] and [Ecl+3 ]
				if (s.length() < 32) continue; //a blank or short line holds no planet
				String name = s.substring(24,32).trim(); //get column for planet
				if( planet.equals("Sun") && name.startsWith("Sun") ) {
					//get date now
					cache.put(cmdId, s); //put it into cache
					return parseDate(s);
				}
			}//for each line of result
		}
		
		
		/*
		 * # error message from astrolog, the return date is not reached
		 * J1990 0:00:00.00 (GMT).
Syntax: astrolog [-options] [charts] [info] [wheels] [timesearch] [input file]

Try 'astrolog -x' for detailed help if you're new to astrolog.

Astrolog quit.

		 */
		
		
		return null;
	} 
	
	/**
	 * Checks for null itself instead of calling validateObject, so a month of 0 is not rejected
	 * here. setDateObj changes the caller's birth object to the target date before the -d command
	 * is built from its fields.
	 */
	public static String getTrend(BirthData birth, Date targetDate, ChartSettings conf) throws AstrologException{
		if(birth==null){
			throw new AstrologException("NULLOBJ", "object is null.");
		}
		if(targetDate==null){
			throw new AstrologException("NULLDATE","date of object is null.");
		}
		birth.setDateObj(targetDate);
		return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf)  + " -d " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y, getWorkDir(), getEnvVars());
		
	}
	
	
	/**
	 * 
	3/ 5/2013 0a:11 40Cp50 in 1H 
	                1   2   3   4   5   6   7   8   9   10  11  12  
	                   8:11 17:16                        22:46 12:38
	01234567890123456789012345678901234567890
	 * 
	 */
	public static Date parseDate(String source){
		// The offsets expect a line like " 3/ 5/2013  8:11p": date in columns 0-9, hour in 11-12,
		// minute in 14-15 and the a/p marker in 16.
		String csrtDate = source.substring(0, 10);
		String d2 = source.substring(11, 13).trim();
		String d3 = source.substring(14, 16).trim();
		
		String d4 = source.substring(16, 17).trim();
		Logger.info("line:%s", source);
		Logger.info("d4:%s", d4);
		
		
		//ok read from string
		String strDate = StringUtil.remove(csrtDate, ' ');
		int hour = Integer.parseInt(d2);
		// Converts 12-hour time to 24-hour time: "8" with "p" becomes 20, and "12" with "a"
		// becomes 0, so " 3/ 5/2013  8:11p" gives 5 March 2013 20:11.
		if(d4.equals("p") ){ //pm
			if(hour<12){
				hour+=12;
			}
		}
		if(d4.equals("a")) {  //am
			if(hour==12) {
				hour=0;
			}
		}
		
		// An hour of 24 is set to 0 on the same calendar day; the day is not moved forward.
		if(hour == 24 ){ //special case
			hour = 0;
		}
		Logger.info("r date: %s", strDate + " " + hour + ":" + d3);
		//ok, then get real date
		String[] dateStrings = StringUtil.split(strDate, '/');
		int m = Integer.parseInt(dateStrings[0]);
		int d = Integer.parseInt(dateStrings[1]);
		int y = Integer.parseInt(dateStrings[2]);
		int minute = Integer.parseInt(d3);
		// Every field from year to millisecond is set, so nothing from the current time remains in
		// the result; the time is read as Shanghai local time.
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.set(Calendar.YEAR,y );
		calT.set(Calendar.MONTH, m - 1);
		calT.set(Calendar.DAY_OF_MONTH,d  );
		calT.set(Calendar.HOUR_OF_DAY, hour);
		calT.set(Calendar.MINUTE, minute);
		calT.set(Calendar.SECOND, 0);
		calT.set(Calendar.MILLISECOND, 0);
		
		Date result = calT.getTime();
		Logger.info("r date: %s", result.toString());
		return result;
	}
	
	
	/**
	 * 
	 *              Jupiter
	 *           1   3   5   7   0123456
	 *          01234567890123456789
	 * @param line
	 * @return
	 */
	public static int getM(String line){
		// Reads a 7-character position as degrees (0-1), sign abbreviation (2-4) and minutes
		// (5-6), and returns sign*1800 + degrees*60 + minutes. With sign order 5, 17 degrees and
		// 22 minutes, the result is 9000 + 1020 + 22 = 10042.
		int sign = AstroTables.signOrder(line.substring(2, 5));
		int s = sign * 30 * 60 + Integer.parseInt(line.substring(0, 2).trim()) * 60;
		s += Integer.parseInt( line.substring(5, 7).trim());
		return s;
	}
	
	/**
	 * Returns Astrolog's natal text, changed only when PositionEphemeris.fix returns a non-null
	 * map. In that case each listed body's position text, and possibly its house, is replaced in
	 * place.
	 */
	public static String getNatal(BirthData birth, ChartSettings conf) throws AstrologException{
		validateObject(birth);
		String r = AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf) + " " + birth.toAstrologCommand(conf), getWorkDir(), getEnvVars());
		
		Map<String ,String> newValues = PositionEphemeris.fix(birth, conf);
		if(newValues!=null){
			//try to fix it.
			
			int startHouse = r.indexOf("House cusp  1: ");
			
			List<Integer> rHouseCuspList = new ArrayList();
			//first build total list.
			for(int i=0;i<12;i++){ 
				// Pl  Position    H    Lat.   Dist. RA    Declinat Speed  d.Sig
				// Su  Ari 4:49.2   7 N 0:46 158E2   1:12.5 S10:31  N 0:59  1.2
				String houseBasic = r.substring( startHouse + 15 + i*80, startHouse + 15 + i*80 + 7 );
				// Index i holds house i+1's cusp in the units returned by getM, so
				// replaceHouseSign can compare it directly with a body's position.
				rHouseCuspList.add(getM(houseBasic));
			} 
			
			//juno
			if(newValues.containsKey("Juno")){
				// indexOf finds the first "Juno" in the text; the position is the 7 characters
				// from offset 12 and the house the 2 characters from offset 35 after it.
				int juno = r.indexOf("Juno");
				//replace house
				r = replaceHouseSign( r, juno, rHouseCuspList);
				//replace position calue
				r = replaceSegment(r, juno + 12, juno +19 , newValues.get("Juno")); 
			} 
			
			//chiron
			if(newValues.containsKey("Chir")){
				// Chiron, Ceres, Pallas and Vesta use the same steps and offsets as Juno and
				// differ only in the search key; the variable name juno is reused for each.
				int juno = r.indexOf("Chir");
				//replace house
				r = replaceHouseSign( r, juno, rHouseCuspList);
				//replace position calue
				r = replaceSegment(r, juno + 12, juno +19 , newValues.get("Chir")); 
			}
			
			//ceres
			if(newValues.containsKey("Cere")){
				int juno = r.indexOf("Cere");
				//replace house
				r = replaceHouseSign( r, juno, rHouseCuspList);
				//replace position calue
				r = replaceSegment(r, juno + 12, juno +19 , newValues.get("Cere")); 
			}
			
			//pallase
			if(newValues.containsKey("Pall")){
				int juno = r.indexOf("Pall");
				//replace house
				r = replaceHouseSign( r, juno, rHouseCuspList);
				//replace position calue
				r = replaceSegment(r, juno + 12, juno +19 , newValues.get("Pall")); 
			}
			
			//vesta
			if(newValues.containsKey("Vest")){
				int juno = r.indexOf("Vest");
				//replace house
				r = replaceHouseSign( r, juno, rHouseCuspList);
				//replace position calue
				r = replaceSegment(r, juno + 12, juno +19 , newValues.get("Vest")); 
			}
			 
		}
		
		return r;
	}
	


	/**
	 * Works out which cusp interval the body's position falls in and writes that house number over
	 * the one Astrolog printed. The text is left as it is when no interval matches or the house is
	 * already the same.
	 */
	private static String replaceHouseSign(String r, int juno, List<Integer> rHouseCuspList) {
		//real house
		//3   2  33  Juno 17Vi22 12H R 0:14.7-2:57 S 2:41.1  4.0
		//
		
		int realHouse = Integer.parseInt(r.substring(juno + 35, juno + 37) .trim());
		// Reads the position text as it currently stands in r, at the same offsets that getNatal
		// overwrites.
		int juno7 = getM(r.substring(juno + 12, juno +19));
		//replace house too.
		int sameHouse = 0;
		for(int i=0;i<12;i++){
			// A cusp larger than the next one marks the house that wraps past zero. Example: cusp
			// 12 at 21000 and cusp 1 at 600; a body at 100 is below 600, so it is in house 12.
			if(rHouseCuspList.get(i)>rHouseCuspList.get((i+1)%12)){ //Type 1: house wraps past 0
				if(juno7 >= rHouseCuspList.get(i) || juno7 < rHouseCuspList.get((i+1)%12)){
					sameHouse = i + 1;
					break;
				}
			} else {  //Type 2
				if(juno7 >= rHouseCuspList.get(i) && juno7 < rHouseCuspList.get((i+1)%12)){
					sameHouse = i + 1;
					break;
				}
			} //type 1 / 2 
		} //for sameHouse
		
		// The house goes back as exactly two characters, so one-digit houses get a leading space
		// and replaceSegment's length check passes.
		if(sameHouse > 0 && sameHouse!=realHouse){
			r = replaceSegment(r, juno + 35, juno + 37, sameHouse > 9 ? String.valueOf(sameHouse) : " " + sameHouse   ) ;
		}
		return r;
	}

	/**
	 * Replaces source[start, end) only when newString has exactly that length, which keeps the
	 * fixed columns aligned. Otherwise the input is returned unchanged with no exception.
	 */
	private static String replaceSegment(String source, int start, int end, String newString) {
		String endString = source.substring(0, start);
		String startString = source.substring(end);
		if(newString.length() == end-start){
			return endString + newString + startString;
		} else {
			return source; //error
		}
	}
	
	/**
	 * Month 0 is treated as a date that was never set; both checks throw AstrologException with
	 * their own codes.
	 */
	protected static void validateObject(BirthData birth)throws AstrologException {
		if(birth==null){
			throw new AstrologException("NULLOBJ", "未找到对象.");
		}
		if(birth.month==0){
			throw new AstrologException("NULLDATE", "日期设置错误,需重新设置.");
		}
	} 
	
	   
	/**
	 * The -rc chart takes both people from their internal command strings.
	 */
	public static String getComposite(BirthData birthA, BirthData birthB, ChartSettings conf) throws AstrologException{
		validateObject(birthA);
		validateObject(birthB);
        return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf)  + " -rc " + birthA.toAstrologInternalCommand(conf) + " " + birthB.toAstrologInternalCommand(conf), getWorkDir(), getEnvVars());
	}
	
	/**
	 * Unlike the single-birth methods, it does not check targetDate for null before using it.
	 */
	public static String getCompositeP2(BirthData birthA, BirthData birthB, Date targetDate, ChartSettings conf) throws AstrologException{
		validateObject(birthA);
		validateObject(birthB);
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.setTime(targetDate);
        return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf)  + " -rc " + birthA.toAstrologInternalCommand(conf) + " " + birthB.toAstrologInternalCommand(conf) + " -pd 365.2422 -p " + (calT.get(Calendar.MONTH) + 1) + " " + calT.get(Calendar.DAY_OF_MONTH) + " " + calT.get(Calendar.YEAR), getWorkDir(), getEnvVars());
	}

	/**
	 * Identical to getCompositeP2 except that the -pd value is 27.321582.
	 */
	public static String getCompositeP3(BirthData birthA, BirthData birthB, Date targetDate, ChartSettings conf) throws AstrologException{
		validateObject(birthA);
		validateObject(birthB);
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.setTime(targetDate);
        return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf)  + " -rc " + birthA.toAstrologInternalCommand(conf) + " " + birthB.toAstrologInternalCommand(conf) + " -pd 27.321582 -p " + (calT.get(Calendar.MONTH) + 1) + " " + calT.get(Calendar.DAY_OF_MONTH) + " " + calT.get(Calendar.YEAR), getWorkDir(), getEnvVars());
	}

	/**
	 * Builds the first person's Marks chart with getMarksOfFirst, then runs getP2 on it; getP2
	 * validates the new birth data again.
	 */
	public static String getMarksFirstP2(BirthData birthA, BirthData birthB, Date targetDate,ChartSettings conf) throws AstrologException {
		validateObject(birthA);
		validateObject(birthB);
		BirthData m = getMarksOfFirst(birthA, birthB, conf);
		return getP2(m,targetDate, conf);
	}

	public static String getMarksFirstP3(BirthData birthA, BirthData birthB, Date targetDate,ChartSettings conf) throws AstrologException {
		validateObject(birthA);
		validateObject(birthB);
		BirthData m = getMarksOfFirst(birthA, birthB, conf);
		return getP3(m,targetDate, conf );
	}

	public static String getMarksSecondP2(BirthData birthA, BirthData birthB, Date targetDate,ChartSettings conf) throws AstrologException {
		validateObject(birthA);
		validateObject(birthB);
		BirthData m = getMarksOfSecond(birthA, birthB, conf);
		return getP2(m,targetDate, conf);
	}

	public static String getMarksSecondP3(BirthData birthA, BirthData birthB, Date targetDate,ChartSettings conf) throws AstrologException {
		validateObject(birthA);
		validateObject(birthB);
		BirthData m = getMarksOfSecond(birthA, birthB, conf);
		return getP3(m,targetDate, conf);
	}


	/**
	 * Uses the same -rm flag as getMidPoint but returns the whole output text through
	 * exeuteAstrolog.
	 */
	public static String getDavis(BirthData birthA, BirthData birthB, ChartSettings conf) throws AstrologException{
		validateObject(birthA);
		validateObject(birthB);
		String r = AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf)  + " -rm " + birthA.toAstrologInternalCommand(conf) + " " + birthB.toAstrologInternalCommand(conf), getWorkDir(), getEnvVars());
        Logger.info("r is %s", r );
        return r;
	}
	
	/**
	 * The Marks Of First 
	 * @param birthA
	 * @param birthB
	 * @param conf
	 * @return
	 * @throws AstrologException
	 */
	public static BirthData getMarksOfFirst(BirthData birthA, BirthData birthB, ChartSettings conf) throws AstrologException{
		validateObject(birthA);
		validateObject(birthB);
		// Takes the midpoint of A with the A-B midpoint. Each call to getMidPoint runs Astrolog,
		// so this needs two runs.
		BirthData m = getMidPoint(birthA, getMidPoint(birthA, birthB, conf), conf);
		m.itemId = Md5Util.md5("marksOfA." + birthA.itemId + birthB.itemId);
		m.name = birthA.name + "在与" + birthB.name +"的关系中";
		return m;
	}

	/**
	 * The Marks Of Second 
	 * @param birthA
	 * @param birthB
	 * @param conf
	 * @return
	 * @throws AstrologException 
	 */
	public static BirthData getMarksOfSecond(BirthData birthA, BirthData birthB, ChartSettings conf) throws AstrologException{
		validateObject(birthA);
		validateObject(birthB);
		// Mirrors getMarksOfFirst with B as the anchor, and uses a different hash prefix so the
		// ids do not collide.
		BirthData m = getMidPoint(birthB, getMidPoint(birthA, birthB, conf), conf);
		m.itemId = Md5Util.md5("marksOfB." + birthA.itemId + birthB.itemId);
		m.name = birthB.name + "在与" + birthA.name +"的关系中";
		return m;
	}

	
	/** 
	** 二人间的时空中点盘
	Output line sample:
	Wed Apr 01, 2009 3:56:36PM (CTC +8:00) 113:48:00E 24:40:00N
	**/
	public static BirthData getMidPoint(BirthData birthA, BirthData birthB, ChartSettings conf) throws AstrologException{
		validateObject(birthA);
		validateObject(birthB);
        String r = AstrologRunner.exeuteRaw(getAstrologBaseCommand(conf)  + " -rm " + birthA.toAstrologInternalCommand(conf) + " " + birthB.toAstrologInternalCommand(conf), getWorkDir(), getEnvVars());
        Logger.info("r is %s", r );
        BirthData nm = new BirthData();
        // Only the second output line is parsed; output with fewer than two lines throws
        // ArrayIndexOutOfBoundsException.
        String midPointOfem = StringUtil.split(r, '\n')[1];
        nm.itemId = Md5Util.md5("mid." + birthA.itemId + birthB.itemId);
        nm.name = birthA.name + "与" + birthB.name + "的时空中点";
        Logger.info(midPointOfem);
        return extractTSP(nm, midPointOfem);
	}

 
	/**
	 * Progresses with -p1 and a -pd of 365.25 on the target day, read in the Shanghai zone like
	 * the other queries.
	 */
	public static String getSolarArc(BirthData birth, Date targetTime, ChartSettings conf) throws AstrologException {
		validateObject(birth);
		if(targetTime==null){
			throw new AstrologException("NULLDATE", "target date is null.");
		}
		Calendar calT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calT.setTime(targetTime);
		return AstrologRunner.exeuteAstrolog(getAstrologBaseCommand(conf) + " -qb " + timestr(birth.year, birth.month, birth.day, birth.hour, birth.minute) + " " + ( birth.useDaylightTime ? "DT" : "ST") + " " + birth.timezone + " " + birth.x + " " + birth.y  + " -pd 365.25 -p1 " + (calT.get(Calendar.MONTH)+1) + " " +  calT.get(Calendar.DAY_OF_MONTH) + " " + calT.get(Calendar.YEAR), getWorkDir(), getEnvVars());
	}


	public static BirthData extractTSP(BirthData objMid, String midPointOfem) {
		//Fri Apr 03, 2009
		
		int gmtStart = midPointOfem.indexOf(",");
		// Traced with main's sample "Wed Mar 21, 2012 11:1:22am (DT +12:00 GMT) 6:43:00E 58:2:0N":
		// the comma is at 10, so the year is 12-15 "2012", the month "Mar" comes from 4-6 and the
		// day "21" from 8-9.
		int year = Integer.parseInt(  midPointOfem.substring(gmtStart + 2, gmtStart + 6)  );
		int month = ChartUtil.parseMonthString(midPointOfem.substring(4, 7));
		int day = Integer.parseInt(midPointOfem.substring(8, gmtStart).trim());

		//9:56pm (GMT
		//07:13:00 (LMT)
		int amPmGmt1 = midPointOfem.indexOf("pm ");
		// "am " is searched only when "pm " is missing, so exactly one of the two indexes is set;
		// amPmGmt is their start. In the sample it is 24.
		int amPmGmt2 = -1;
		if(amPmGmt1 < 0){
			amPmGmt2  = midPointOfem.indexOf("am ");
		}
		int amPmGmt = -1;
		if(amPmGmt1 >= 0){
			amPmGmt = amPmGmt1;
		}
		if(amPmGmt2 >= 0){
			amPmGmt = amPmGmt2;
		}
		// The time runs from 7 past the comma up to the am/pm marker, giving "11:1:22" split into
		// 11, 1 and 22.
		String[] hmsString = StringUtil.split(   midPointOfem.substring(gmtStart + 7, amPmGmt)     ,  ':');
		
		int hour = Integer.parseInt(hmsString[0].trim());
		// A pm hour other than 12 gets 12 added and 12am becomes 0. The sample stays 11.
		if(amPmGmt1 >= 0 && hour != 12){
			hour += 12;
		}
		if(amPmGmt2 >= 0 && hour == 12){
			hour = 0;
		}
		int minute = Integer.parseInt( hmsString[1].trim());
		int second =  Integer.parseInt(hmsString[2].trim());
		// A second of 60 is lowered to 59 before it is passed to setDateTime.
		if(second == 60){
			second = 59; //hack: avoid 60 error
		}
		objMid.setDateTime(year, month, day, hour, minute, second);
		// The two characters after "am (" or "pm (" hold the DT/ST flag; "DT" in the sample turns
		// daylight time on.
		if( midPointOfem.substring(amPmGmt+4,amPmGmt+6).equals("DT")){
			objMid.useDaylightTime = true;
		} else {
			objMid.useDaylightTime = false;
		}
		
		//set time difference
		int end = midPointOfem.indexOf(")");

		// The zone is the 6 characters after the flag, "+12:00" in the sample; the value from td2d
		// is stored with its sign reversed.
		objMid.timezone = -td2d(   midPointOfem.substring(amPmGmt+7, amPmGmt+13).trim()         );
		
		// Everything after the first ")" is split on spaces: the first part goes through
		// standard_x into x, and the second, "58:2:0N", is kept as y unchanged.
		String[] longLat = StringUtil.split(midPointOfem.substring(end+1).trim(), ' ');
		objMid.x = ChartUtil.standard_x(longLat[0]);
		objMid.y = longLat[1];
		
		return objMid;
	}
	
	/**
	 * Parses a fixed sample line with extractTSP and prints the command built from it with null
	 * settings.
	 */
	public static void main(String args[]){
		String r = "Wed Mar 21, 2012 11:1:22am (DT +12:00 GMT) 6:43:00E 58:2:0N";
		BirthData birth = extractTSP(new BirthData(),r);
		System.out.println(birth.toAstrologCommand(null));
		
	}

	/**
	 * Only birthA is validated before both records are turned into a -rt command.
	 */
	public static String getTransit(BirthData birthA, BirthData birthB, ChartSettings conf) throws AstrologException {
		validateObject(birthA);
		String cmd = getAstrologBaseCommand(conf)  + " -rt " + birthA.toAstrologInternalCommand(conf) + " " + birthB.toAstrologInternalCommand(conf);
		Logger.info("cmd: %s", cmd);
		return AstrologRunner.exeuteAstrolog(cmd, getWorkDir(), getEnvVars());
	}
	
	/**
	 * Validates both records, then runs a -r comparison of A against B and returns the output
	 * text.
	 */
	public static String getCompare(BirthData birthA, BirthData birthB, ChartSettings conf) throws AstrologException {
		validateObject(birthA);
		validateObject( birthB);
		String cmd = getAstrologBaseCommand(conf)  + " -r " + birthA.toAstrologInternalCommand(conf) + " " + birthB.toAstrologInternalCommand(conf); 
		Logger.info("cmd: %s", cmd);
		return AstrologRunner.exeuteAstrolog(cmd, getWorkDir(), getEnvVars());
	}
	
	
}
