/*
 * Checks the chart library's JSON, HTML and tag outputs for one fixed birth. Body and cusp
 * longitudes are compared with the swetest command-line program, which runs as a child process.
 * ChartApi.init has to run once before any test, so the class rule's temporary folder and the
 * ephemeris files are passed to it in a @BeforeClass step. Each position is turned into arc
 * minutes by assertNear or minutes, so that a sign letter, degree and minute can be compared with
 * decimal degrees or with one another.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The chart library's calls for a birth typed in: 1990-03-15 08:30 at 116.4E 39.9N, UTC+8,
 * female. Positions are checked against Swiss Ephemeris (swetest) for that moment.
 */
public class ChartApiTest {

	/**
	 * timezone -8 stands for UTC+8. East zones carry a negative sign here, as the "-8.0" in
	 * createItem's astrocmd and the "-9" saved for Japan's zone also show.
	 */
	static final String BIRTH = "{\"name\":\"Lin\",\"sex\":\"f\",\"year\":1990,\"month\":3,\"day\":15,\"hour\":8,"
			+ "\"minute\":30,\"timezone\":-8,\"st\":false,\"x\":\"116:24E\",\"y\":\"39:54N\"}";
	static final String PARTNER = "{\"name\":\"Wang\",\"sex\":\"m\",\"year\":1988,\"month\":7,\"day\":2,\"hour\":21,"
			+ "\"minute\":10,\"timezone\":-8,\"st\":false,\"x\":\"121:28E\",\"y\":\"31:14N\"}";

	@ClassRule
	public static TemporaryFolder work = new TemporaryFolder();

	@BeforeClass
	public static void init() {
		// The ephemeris paths are relative, so the tests must run with the module root as the
		// working directory.
		ChartApi.init(work.getRoot().getPath(), "src/main/assets/j1820.dat", "src/main/assets/f1820.dat");
	}

	@Test
	public void fullNatalChartAgreesWithSwetest() throws Exception {
		JsonObject chart = data(ChartApi.getFullNatalChart(BIRTH, null, null, "cat^xp|ct^0|cf^my"));
		// 08:30 at UTC+8 is 00:30 UT; bodies Sun..Pluto, Chiron, Ceres, Pallas, Juno, Vesta,
		// mean node and mean apogee, then the Placidus cusps
		List<String> swe = swetest("-b15.3.1990", "-ut0:30", "-p0123456789DFGHImA", "-fl", "-house116.4,39.9,P",
				"-head");
		// There is one id letter per swetest body, in the order of the -p list: a is the Sun, j is
		// Pluto and r is Juno. The chart keys each body as its letter plus "_1".
		String ids = "abcdefghijopqrstv";
		for (int i = 0; i < ids.length(); i++) {
			JsonObject body = chart.getObject("p").getObject(ids.charAt(i) + "_1");
			assertNear(ids.charAt(i) + "_1", swe.get(i), body.getString("s"), body.getNumber("d"), body.getNumber("mm"));
		}
		// Bodies give their minutes under "mm" and cusps under "m". swetest prints the 12 cusps
		// after the 17 body lines, so cusp i sits at index 17 + i.
		JsonArray cusps = chart.getArray("hh");
		for (int i = 0; i < 12; i++) {
			JsonObject cusp = cusps.getObject(i);
			assertNear("house " + (i + 1), swe.get(ids.length() + i), cusp.getString("s"), cusp.getNumber("d"),
					cusp.getNumber("m"));
		}
		// Juno and Pluto were retrograde
		assertEquals(1.0, chart.getObject("p").getObject("r_1").getNumber("r"), 0);
		assertEquals(1.0, chart.getObject("p").getObject("j_1").getNumber("r"), 0);
	}

	@Test
	public void unparsableBirthGetsTheErrorAnswer() {
		// A birth with only a year cannot be dated, so getChart answers with the E:-prefixed
		// date-error text instead of chart JSON.
		assertEquals("E:日期设置错误,需重新设置.", ChartApi.getChart("{\"name\":\"x\",\"year\":1990}", null, null, "cat^xp|ct^0"));
	}

	@Test
	public void classicalChartRatesEachPlanet() {
		JsonObject classical = (JsonObject) JsonFactory.parse(ClassicalChart.getClassicalChart(BIRTH, null, null,
				"cat^xp|ct^0|cf^my"));
		// Sign letters count from A, so L, the twelfth, is Pisces, which matches the Sun sign in
		// the doc label test.
		JsonObject sun = classical.getArray("data").getObject(0);
		assertEquals("a", sun.getString("n"));
		assertEquals("L", sun.getString("s"));
		assertTrue(sun.has("score"));
		assertTrue(classical.getArray("albd").length() > 0);
	}

	@Test
	public void classicalChartScoresJupiterExaltedInCancer() {
		JsonObject classical = (JsonObject) JsonFactory.parse(ClassicalChart.getClassicalChart(BIRTH, null, null,
				"cat^xp|ct^0|cf^my"));
		// Entry 5 is Jupiter, n "f". Sign D, the fourth letter, is Cancer.
		JsonObject jupiter = classical.getArray("data").getObject(5);
		assertEquals("f", jupiter.getString("n"));
		assertEquals("D", jupiter.getString("s"));
		assertEquals("g", jupiter.getString("luo"));
		assertEquals(4, jupiter.getNumber("score"), 0);
	}

	@Test
	public void baziPageShowsTheFourPillars() {
		// Tags and all whitespace are stripped so the pillars can be matched as one run of
		// characters, whatever markup splits them. 坤造 heads a female chart, which matches sex f.
		String text = ChartApi.getBaziPro(BIRTH).replaceAll("<[^>]*>", "").replaceAll("\\s", "");
		assertTrue(text.contains("坤造"));
		assertTrue(text.contains("庚午己卯己卯戊辰"));
	}

	@Test
	public void baziHourPillarTakesTheTrueSolarTime() {
		// 09:05 at 116.4E is 08:50 true solar time, still the 辰 hour
		String text = ChartApi.getBaziPro(BIRTH.replace("\"hour\":8,\"minute\":30", "\"hour\":9,\"minute\":5"))
				.replaceAll("<[^>]*>", "").replaceAll("\\s", "");
		// By clock time, 09:05 would fall in the 巳 hour, which starts at 09:00. The hour pillar
		// stays 戊辰 only if the true solar time correction is applied.
		assertTrue(text, text.contains("庚午己卯己卯戊辰"));
	}

	@Test
	public void ziweiPageShowsBirthAndChartFrame() {
		String html = ChartApi.getZiWeiPro(BIRTH);
		assertTrue(html.contains("1990年3月15日8时"));
		assertTrue(html.contains("命局："));
	}

	@Test
	public void ziweiPagePutsTianyueInYouForABingYear() {
		String html = ChartApi.getZiWeiPro(BIRTH.replace("1990", "1986"));
		assertTrue(html.contains("丙寅年"));
		// The markup between the cells with ids g7 and g8 is taken as the 酉 palace, where 钺
		// belongs for a 丙 year stem.
		String you = html.substring(html.indexOf("id=\"g7\""), html.indexOf("id=\"g8\""));
		assertTrue(you.contains("钺"));
	}

	@Test
	public void interpretationTagsNameTheKeyPoints() {
		List<String> codes = new ArrayList<String>();
		for (AstroTag tag : ChartApi.getInterp(BIRTH, null, 1001, System.currentTimeMillis())) {
			codes.add(tag.code);
		}
		// assertEquals on lists also checks order, so the tags must come in exactly this sequence:
		// Sun, rising, Moon, then the rest.
		assertEquals(Arrays.asList("C0-Sun-Pis", "C0-Asc-Tau", "C0-Moon-Sco", "C0-Merc-Pis", "C0-Venu-Aqu",
				"C0-Mars-Aqu", "C0-Node-Aqu", "C0-Juno-Sco"), codes);
	}

	@Test
	public void transitTagsNameTheTransitingBodies() {
		int outer = 0;
		// A fixed epoch-millisecond time keeps the transit positions, and therefore the tags, the
		// same on every run.
		for (AstroTag tag : ChartApi.getInterp(BIRTH, null, 1, 1765000000000L)) {
			if (tag.code.contains("[O]")) {
				outer++;
				assertTrue(tag.code + " " + tag.tagName, tag.tagName.startsWith("行运"));
			}
		}
		assertTrue(outer > 0);
	}

	@Test
	public void aBirthWithoutADateGetsNoTags() {
		assertTrue(ChartApi.getInterp("{\"name\":\"x\",\"year\":1990}", null, 0, System.currentTimeMillis()).isEmpty());
	}

	@Test
	public void mansionReadingCanBeWrittenOut() {
		JsonObject reading = ChartApi.getX27(BIRTH);
		JsonObject written = (JsonObject) JsonFactory.parse(reading.toString());
		assertEquals(reading.getString("name"), written.getString("name"));
		assertEquals(reading.getString("x"), written.getObject("result").getString("x"));
	}

	@Test
	public void docLabelDescribesSunMoonAndRising() {
		JsonObject label = ChartApi.getDocLabel(BIRTH, "abbr_sign4|astro_icon|t3_summary");
		assertEquals("太阳双鱼 月亮天蝎 上升金牛", label.getString("abbr_sign4"));
		assertEquals("Pis", label.getString("astro_icon"));
		assertTrue(label.getString("t3_summary").startsWith("一个"));
	}

	@Test
	public void createdItemGetsIdAndSunSign() {
		JsonObject item = (JsonObject) JsonFactory.parse(ChartApi.createItem(BIRTH));
		assertTrue(item.getString("itemId").startsWith("tspt"));
		assertEquals("Pis", item.getString("sun"));
		// The command gives month, day and year as "03 15 1990", then the time 08:30, then ST, the
		// zone -8.0 and the coordinates as typed.
		assertEquals(" -c 0 -qb 03 15 1990 08:30 ST -8.0 116:24E 39:54N", item.getString("astrocmd"));
	}

	@Test
	public void docHoldsSunMoonAndAscendantSigns() {
		JsonObject doc = ChartApi.getDoc(BIRTH);
		assertEquals("Pis", doc.getString("sun"));
		assertEquals("Sco", doc.getString("moon"));
		assertEquals("Tau", doc.getString("h1"));
	}

	@Test
	public void tagUrlCarriesSexThenName() {
		String url = ChartApi.getTagUrl("C0-Sun-Pis", "f", "Lin");
		assertTrue(url.startsWith("/p_engine/apph5/read.php?id=" + EventGenerator.code2id("C0-Sun-Pis") + "&lbl=f%7CLin&hash="));
		// "&hash=" is six characters long, so exactly five characters must follow it. The label
		// f|Lin appears URL-encoded as f%7CLin.
		assertEquals(5, url.length() - url.indexOf("&hash=") - 6);
	}

	@Test
	public void returnChartsPutSunAndMoonBackOnTheirBirthPlaces() {
		JsonObject natal = data(ChartApi.getFullNatalChart(BIRTH, null, null, "cat^xp|ct^0"));
		// ct^4 and ct^5 ask for return charts relative to the t^ time. The Sun of the first and
		// the Moon of the second must each lie within one arc minute of their natal places.
		JsonObject solar = data(ChartApi.getChart(BIRTH, null, null, "cat^xp|ct^4|t^2024-05-01 12:00"));
		assertEquals(minutes(natal.getObject("p").getObject("a_1")), minutes(solar.getObject("p").getObject("a_1")), 1);
		JsonObject lunar = data(ChartApi.getChart(BIRTH, null, null, "cat^xp|ct^5|t^2024-05-01 12:00"));
		assertEquals(minutes(natal.getObject("p").getObject("b_1")), minutes(lunar.getObject("p").getObject("b_1")), 1);
	}

	@Test
	public void compositeChartTakesTheMidpoints() {
		JsonObject mine = data(ChartApi.getFullNatalChart(BIRTH, null, null, "cat^xp|ct^0"));
		JsonObject his = data(ChartApi.getFullNatalChart(PARTNER, null, null, "cat^xp|ct^0"));
		JsonObject composite = data(ChartApi.getChart(BIRTH, PARTNER, null, "cat^xp|ct^7"));
		for (String id : new String[] { "a_1", "b_1", "e_1" }) {
			double a = minutes(mine.getObject("p").getObject(id));
			double b = minutes(his.getObject("p").getObject(id));
			// The midpoint is taken on the shorter arc. For a = 21000 (350°) and b = 600 (10°),
			// the gap of 20400 exceeds 10800, half a circle, so the result is (10800 + 10800) %
			// 21600 = 0, which is 0° and not 180°.
			double mid = Math.abs(a - b) > 10800 ? ((a + b) / 2 + 10800) % 21600 : (a + b) / 2;
			assertEquals(id, mid, minutes(composite.getObject("p").getObject(id)), 1.5);
		}
	}

	static JsonObject data(String chart) {
		return ((JsonObject) JsonFactory.parse(chart)).getObject("data");
	}

	static double minutes(JsonObject point) {
		// Sign letter A counts as 0 and each sign spans 1800 arc minutes. For example, D 10° 30'
		// gives 3 * 1800 + 600 + 30 = 6030.
		return (point.getString("s").charAt(0) - 'A') * 1800 + point.getNumber("d") * 60 + point.getNumber("mm");
	}

	static void assertNear(String what, String sweLongitude, String sign, double degree, double minute) {
		double expected = Double.parseDouble(sweLongitude.trim()) * 60;
		double actual = (sign.charAt(0) - 'A') * 1800 + degree * 60 + minute;
		// Distance is measured around the circle. 359°59.5' (21599.5) against 0°0.2' (0.2) gives
		// diff 21599.3, and 21600 - 21599.3 = 0.7, which is within the one-minute tolerance.
		double diff = Math.abs(expected - actual) % 21600;
		assertTrue(what + ": " + actual + " vs " + expected, Math.min(diff, 21600 - diff) <= 1);
	}

	static List<String> swetest(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(args));
		// swetest must be on the PATH. Its output is read to the end before waitFor, so the child
		// process cannot stall on a full pipe.
		command.add(0, "swetest");
		Process process = new ProcessBuilder(command).start();
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			lines.add(line);
		}
		process.waitFor();
		return lines;
	}
}
