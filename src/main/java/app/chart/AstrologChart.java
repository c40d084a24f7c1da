/*
 * Holds a chart's text output as an array of lines and parses fixed-column cells from it into
 * houses and planets. setRawResult splits the text and calls reset(). parse reads twelve house
 * cusps from rows 1–12 and turns each 7-character longitude cell into an angle, rotated by the
 * shared shift so that house 1 lands at π. It then links each house's end to the next one's start
 * and adds planets from rows whose code is enabled and known, plus four points copied from the
 * cusps of houses 1, 10, 7 and 4. It finishes with calculateHouseLord and then calculateHouseStat.
 */
package app.chart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;

/**
 * 占星图表解析，这里的解析对象都是输入文本。
 * 本质是一个文本字符串，解析时将它的内容按行转换为字符串数组
 */
public class AstrologChart extends ChartView {

	/**
	 * One entry per line of the raw text, without line terminators; parse reads cells from it by
	 * row and column.
	 */
	private String[] lines;

	public AstrologChart(String rawResult) {
		this.setRawResult(rawResult);
	}

	public void setRawResult(String rawResult) {
		this.lines = stringToArray(rawResult);
		// Runs after lines is replaced; setAstrologResult below swaps lines without this call.
		reset();
	}
	
	public String getRawResult(){
		return arrayToString(this.lines);
	}

	
	public String[] stringToArray(String result){
		// The line count is the number of "\n" characters, so text after the last newline is
		// dropped: "a\nb\n" gives two lines, "a\nb" gives one.
		return stringToArray(result, StringUtil.countMatches(result, "\n"), 0);
	}

	public String[] stringToArray(String result, int lineCount) {
		return stringToArray(result, lineCount, 0);
	}

	public String[] stringToArray(String result, int lineCount, int startAt) {
		String[] str = new String[lineCount];
		BufferedReader reader = new BufferedReader(new StringReader(result));
		String line = null;

		for (int i = 0; i < lineCount; i++) {
			if (i >= startAt) {
				try {
					// When lineCount exceeds the lines available, readLine returns null and that
					// slot stays null; parse ends its planet scan at the first such null row.
					line = reader.readLine();
					str[i - startAt] = line;
				} catch (IOException e) {
					// An IOException is only logged, leaving that slot null.
					Logger.error(e.getMessage());
				}
			}
		}
		
		return str;
	}
	
	public String arrayToString(String[] lines){
		StringBuilder sb = new StringBuilder();
		// Every element, including the last, is followed by '\n', so text with a trailing newline
		// split by stringToArray(String) comes back unchanged.
		for(int i = 0; i < lines.length; i++){
			sb.append(lines[i]);
			sb.append('\n');
		}
		return sb.toString();
	}

	private void computeOffset(String longi) {
		// Longitude cells are 7 characters: degrees in columns 0–2, a sign code in 2–5 and minutes
		// in 5–7; shift is chosen so that computeHouseStart on this same cell sums to exactly π
		// before ChartUtil.standard.
		String sign = longi.substring(2, 5);
		// 第一宫坐标偏移计算公式
		shift = Math.PI - getDegree(longi) - 
				AstroTables.signOrder(sign) * Math.PI / 6;
	}

	public double getDegree(String longi) {
		String _deg = longi.substring(0, 2);
		String _min = longi.substring(5, 7);
		// Example: degrees "12" and minutes "45" give 12 + 45/60 = 12.75°, returned as 12.75·π/180
		// ≈ 0.2225 radians; a blank or non-numeric field makes parseInt throw
		// NumberFormatException.
		double degree = Integer.parseInt(_deg.trim())
				+ Integer.parseInt(_min.trim()) / 60.0;
		return Math.PI * degree / 180;
	}

	/**
	 * Sign order times 30 degrees plus degree within sign, rotated by shift, then passed to
	 * ChartUtil.standard.
	 */
	private double computeHouseStart(String longi) {
		String sign = longi.substring(2, 5);
		// Needs shift from computeOffset first; a cell exactly one sign (30°) past house 1's
		// longitude sums to π + π/6 before standardisation.
		double anpha = AstroTables.signOrder(sign) * Math.PI / 6 + shift
				+ getDegree(longi);
		return ChartUtil.standard(anpha);
	}

	private String readCell(int row, int start, int end) {
		// Throws StringIndexOutOfBoundsException when the row is shorter than end, so every house
		// row must reach column 79.
		return lines[row].substring(start, end);
	}

	public void parse(ChartSettings setting) throws AstrologException {
		int index = 0;
		House h = new House();
		h.setId(1);
		// House 1's cusp sits in columns 72–79 of row 1; computeOffset must run before any
		// computeHouseStart call because it sets shift, and initSigns before the first signs.get
		// lookup.
		String longi = readCell(1, 72, 79);
		computeOffset(longi);
		initSigns();
		// Placed at π directly, the same value computeHouseStart would sum to for this cell.
		h.setStartDegree(Math.PI);
		h.setHead(signs.get(AstroTables.signId(longi.substring(2, 5))));
		h.setDegree(Integer.parseInt(longi.substring(0, 2).trim()));
		h.setMinute(Integer.parseInt(longi.substring(5, 7).trim()));
		this.addHouse(h);

		// Houses 2–12 come from rows 2–12 at the same columns, each positioned relative to house 1
		// through shift.
		for (index = 2; index <= 12; index++) {
			longi = readCell(index, 72, 79);
			h = new House();
			h.setId(index);
			h.setStartDegree(computeHouseStart(longi));
			h.setHead(signs.get(AstroTables.signId(longi.substring(2, 5))));
			h.setDegree(Integer.parseInt(longi.substring(0, 2).trim()));
			h.setMinute(Integer.parseInt(longi.substring(5, 7).trim()));
			this.addHouse(h);
		}

		// 找到当前宫位的下一宫，然后添上边界
		for (index = 1; index < 12; index++) {
			House current = houses.get(index);
			House next = houses.get(index + 1);
			AstrologQuery.standard(next.getStartDegree());

			// House 7's start is forced to 0 before its end is set, and house 12's end is set to
			// π, house 1's start, so the ring closes.
			if (index == 7) {
				current.setStartDegree(0);
			}
			current.setEndDegree(next.getStartDegree());
			houses.update(current);

			if (index == 11) {
				next.setEndDegree(Math.PI);
				houses.update(next);
			}
		}

		// 插入行星
		String _start, _sign, _double, _noro, _predr, _derailed, _code, _speed;
		double rate1, rate2, rate3;
		for (index = 0; index < lines.length - 1; index++) {
			// Only rows 1 through lines.length−1 are scanned; null rows past the text end the
			// scan.
			if (lines[index + 1] == null) {
				break;
			}
			// The speed cell ends at column 52, so shorter rows cannot hold a planet record and
			// are skipped.
			if (lines[index + 1].length() < 52) {
				continue;
			}
			_predr = readCell(index + 1, 12, 19);
			_start = readCell(index + 1, 35, 37);
			_sign = readCell(index + 1, 20, 21);

			//是否子星， 群星，停滞
			_double = readCell(index + 1, 31, 32);
			_noro = readCell(index + 1, 42, 43);
			_derailed = readCell(index + 1, 43, 44);
			
			_code = readCell(index + 1, 0, 4);
			_speed = readCell(index + 1, 46, 52);
			if (_code == null) {
				break;
			}
			//进入精确比较
			_code = _code.trim();
			if (setting.isAvailable(_code) && 
					AstroTables.PLANET_ORDER_MAP.containsKey(_code)) {
				Planet p = new Planet();
				p.setId(AstroTables.PLANET_IDS[AstroTables.PLANET_ORDER_MAP.get(_code)]);
				p.setName(AstroTables.TRANSIT_ORDER_NAMES[AstroTables.PLANET_ORDER_MAP.get(_code)]);
				
				// Columns 35–37 hold the house number, parsed as an int and used to look up the
				// house.
				p.setHouse(this.houses.get(Integer.parseInt(_start.trim())));
				// Any non-space character in column 20 marks the planet as reverse.
				p.setReverse(!_sign.equals(" "));
				p.setArg(computeHouseStart(_predr));
				p.setSign(signs.get(AstroTables.signId(_predr.substring(2, 5))));
				p.setDegree(Integer.parseInt(_predr.substring(0, 2).trim()));
				p.setMinute(Integer.parseInt(_predr.substring(5, 7).trim()));

				// A speed cell starting with "_" leaves speed unset.
				if(!_speed.startsWith("_")){
					p.speed = Double.parseDouble(_speed);
				}
				
				double wR = p.isReverse() ? 0.8 : 1;
				rate1 = ChartUtil.getRate(_double);
				rate2 = ChartUtil.getRate(_noro);
				rate3 = ChartUtil.getRate(_derailed);
				// Example: a non-reverse planet whose three rates are each 1 gets 0.2 + 0.5 + 0.15
				// + 0.15 = 1.0; reverse lowers the first term to 0.16, giving 0.96.
				p.getWeight().setHWeight(wR * 0.2 + rate1 * 0.5 + 0.15 * rate2 + 0.15 * rate3);				
				this.addPlanet(p);
			}
		}

		// 插入虚拟行星，
		int baseIndex = 20;
		// Table indexes 20–23 pair in turn with the cusps of houses 1, 10, 7 and 4; baseIndex
		// advances even when a point is disabled, keeping the pairing aligned.
		int[] virtualPoint = new int[] { 1, 10, 7, 4 };
		for (int i = 0; i < 4; i++) {
			if (setting.isAvailable(AstroTables.TRANSIT_ORDER_NAMES[baseIndex])){
				Planet p = new Planet();
				p.setId(AstroTables.PLANET_IDS[baseIndex]);// 虚拟行星索引从20开始
				p.setName(AstroTables.TRANSIT_ORDER_NAMES[baseIndex]);
				p.setHouse(this.houses.get(virtualPoint[i]));
				p.setReverse(false);
				// Each point copies its house's start angle, sign, degree and minute instead of
				// reading a row.
				p.setArg(this.houses.get(virtualPoint[i]).getStartDegree());
				p.setSign(this.houses.get(virtualPoint[i]).getHead());
				p.setDegree(this.houses.get(virtualPoint[i]).getDegree());
				p.setMinute(this.houses.get(virtualPoint[i]).getMinute());
				this.addPlanet(p);
			}
			baseIndex++;
		}

		// 星体宫主星，星体落宫统计
		this.calculateHouseLord();
		// Runs after every planet, including the cusp points, has been added.
		this.calculateHouseStat();
	}

	public Map<Integer, List<Planet>> getHouseStat() {
		// Returns the inherited map itself, so callers see and can change the chart's own data.
		return housePlanets;
	}

	/**
	 * 返回星盘文本结果
	 */
	public String[] getAstrologResult() {
		// Returns the backing array itself, not a copy.
		return lines;
	}

	/**
	 * 设置星盘文本结果
	 */
	public void setAstrologResult(String[] result) {
		// Unlike setRawResult, this replaces lines without calling reset().
		this.lines = result;
	}
}
