package app.chart;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Astrolog chart engine, which cannot be had here. It reads the Astrolog
 * switches that AstrologQuery writes, lets Debian's Swiss Ephemeris program swetest compute the
 * positions, and prints them in the fixed columns that AstrologChart.parse,
 * AstrologQuery.getNatal, getReturnDate and extractTSP read. swetest is looked up on the PATH
 * unless the system property swetest.path names it; its ephemeris files come from the Debian
 * package swe-basic-data.
 *
 * Switches: -z zone and -zl long lat (the defaults), -c house system, -qb month day year time
 * ST|DT zone long lat (the chart), -pd days with -p (progressed) or -p1 (solar arc) month day
 * year, -rc (composite), -rm (time and space midpoint), -rt and -r (second chart's bodies in the
 * first chart's houses) with two chart files, and -tr month year (the returns of the Sun and Moon
 * to their natal places in that month, in the default zone).
 */
public class AstrologEngine {

	public static AstrologEngine instance = new AstrologEngine();

	/** Astrolog's four-letter names of the bodies listed, in the order they are listed. */
	static final String[] NAMES = { "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut",
			"Chir", "Cere", "Pall", "Juno", "Vest", "Node", "Lili", "Fort", "Vert", "East" };
	/** swetest's letters for the first 17 bodies; Node is the mean node, Lilith the mean apogee. */
	static final String SWE_BODIES = "0123456789DFGHImA";
	static final String HOUSE_LETTERS = "PKECXROMTBDLW";
	static final String[] SIGNS = { "Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu",
			"Pis" };
	/** Signs ruled, by body index, for the ten planets. */
	static final String[] RULES = { "Leo", "Can", "Gem Vir", "Tau Lib", "Ari Sco", "Sag Pis", "Cap Aqu", "Aqu",
			"Pis", "Sco" };
	static final String[] EXALTED = { "Ari", "Tau", "Vir", "Pis", "Cap", "Can", "Lib", "", "", "" };

	/**
	 * Runs one Astrolog command line; context, mode and width are not used. Input it cannot read
	 * gives a line starting with "Astrolog error:".
	 */
	public String run(Object context, String command, int mode, int width) {
		try {
			return new Command().run(command);
		} catch (RuntimeException e) {
			return "Astrolog error: " + e.getMessage() + "\n";
		}
	}

	/** A birth moment and place: UT in millis, zone in hours west of Greenwich, east longitude. */
	static class Moment {
		long ut;
		double zone;
		boolean daylight;
		double lon;
		double lat;
	}

	/** Positions of one chart: ecliptic longitude, latitude and daily speed of each body. */
	static class Positions {
		double[] lon = new double[NAMES.length];
		double[] lat = new double[NAMES.length];
		double[] speed = new double[NAMES.length];
		double[] cusps = new double[12];
	}

	static class Command {
		double defaultZone = -8;
		double defaultLon = 116 + 23 / 60.0;
		double defaultLat = 39 + 54 / 60.0;
		int houseSystem = 0;
		Moment chart;
		double progressDays = 365.25;
		int[] progressDate;
		boolean solarArc;
		String relation;
		Command first;
		Command second;
		int[] returnMonth;

		String run(String command) {
			read(command.trim().split("\\s+"));
			if (relation != null) {
				return relation();
			}
			if (chart == null) {
				throw new IllegalArgumentException("no chart given");
			}
			if (returnMonth != null) {
				return returns();
			}
			Positions p = compute(chart, houseSystem);
			if (progressDate != null) {
				Positions moved = progress(p);
				return listing(chart, moved, moved.cusps);
			}
			return listing(chart, p, p.cusps);
		}

		void read(String[] args) {
			for (int i = 0; i < args.length; i++) {
				String a = args[i];
				if (a.isEmpty()) {
					continue;
				}
				if (a.equals("-z")) {
					defaultZone = zone(args[++i]);
				} else if (a.equals("-zl")) {
					defaultLon = degrees(args[++i], 'E', 'W');
					defaultLat = degrees(args[++i], 'N', 'S');
				} else if (a.equals("-c")) {
					houseSystem = Integer.parseInt(args[++i]);
				} else if (a.equals("-qb")) {
					chart = moment(Arrays.copyOfRange(args, i + 1, i + 9));
					i += 8;
				} else if (a.equals("-pd")) {
					progressDays = Double.parseDouble(args[++i]);
				} else if (a.equals("-p") || a.equals("-p0") || a.equals("-p1")) {
					solarArc = !a.equals("-p");
					progressDate = new int[] { Integer.parseInt(args[i + 1]), Integer.parseInt(args[i + 2]),
							Integer.parseInt(args[i + 3]) };
					i += 3;
				} else if (a.equals("-rc") || a.equals("-rm") || a.equals("-rt") || a.equals("-r")) {
					relation = a;
					first = chartFile(args[++i]);
					second = chartFile(args[++i]);
				} else if (a.equals("-tr")) {
					returnMonth = new int[] { Integer.parseInt(args[i + 1]), Integer.parseInt(args[i + 2]) };
					i += 2;
				} else {
					throw new IllegalArgumentException("unknown switch " + a);
				}
			}
		}

		Command chartFile(String name) {
			List<String> lines;
			try {
				lines = Files.readAllLines(new File(name).toPath(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new IllegalArgumentException("can not read " + name);
			}
			Command s = new Command();
			s.defaultZone = defaultZone;
			s.defaultLon = defaultLon;
			s.defaultLat = defaultLat;
			for (String line : lines) {
				if (!line.startsWith("@") && !line.trim().isEmpty()) {
					s.read(line.trim().split("\\s+"));
				}
			}
			if (s.chart == null) {
				throw new IllegalArgumentException("no chart in " + name);
			}
			return s;
		}

		/** month day year time ST|DT zone long lat; places that do not read give the default. */
		Moment moment(String[] v) {
			Moment m = new Moment();
			m.daylight = v[4].equals("DT");
			m.zone = zone(v[5]);
			try {
				m.lon = degrees(v[6], 'E', 'W');
				m.lat = degrees(v[7], 'N', 'S');
			} catch (RuntimeException e) {
				m.lon = defaultLon;
				m.lat = defaultLat;
			}
			String[] t = v[3].split(":");
			LocalDateTime local = LocalDateTime.of(Integer.parseInt(v[2]), Integer.parseInt(v[0]),
					Integer.parseInt(v[1]), 0, 0).plusSeconds(Math.round(Integer.parseInt(t[0]) * 3600.0
							+ Integer.parseInt(t[1]) * 60.0 + (t.length > 2 ? Double.parseDouble(t[2]) : 0)));
			m.ut = local.toInstant(ZoneOffset.UTC).toEpochMilli() + hours(m.zone - (m.daylight ? 1 : 0));
			return m;
		}

		String relation() {
			if (relation.equals("-rm")) {
				Moment mid = new Moment();
				mid.ut = (first.chart.ut + second.chart.ut) / 2;
				mid.zone = (first.chart.zone + second.chart.zone) / 2;
				mid.lon = midpoint(first.chart.lon, second.chart.lon);
				if (mid.lon > 180) {
					mid.lon -= 360;
				}
				mid.lat = (first.chart.lat + second.chart.lat) / 2;
				Positions p = compute(mid, first.houseSystem);
				return listing(mid, p, p.cusps);
			}
			Positions a = compute(first.chart, first.houseSystem);
			Positions b = compute(second.chart, second.houseSystem);
			if (relation.equals("-rc")) {
				Positions c = new Positions();
				for (int i = 0; i < NAMES.length; i++) {
					c.lon[i] = midpoint(a.lon[i], b.lon[i]);
					c.lat[i] = (a.lat[i] + b.lat[i]) / 2;
					c.speed[i] = (a.speed[i] + b.speed[i]) / 2;
				}
				for (int i = 0; i < 12; i++) {
					c.cusps[i] = midpoint(a.cusps[i], b.cusps[i]);
				}
				return listing(null, c, c.cusps);
			}
			return listing(second.chart, b, a.cusps);
		}

		/** Secondary progression, or with -p1 the solar arc, for the date of -p. */
		Positions progress(Positions natal) {
			Moment target = new Moment();
			target.ut = LocalDateTime.of(progressDate[2], progressDate[0], progressDate[1], 0, 0)
					.toInstant(ZoneOffset.UTC).toEpochMilli() + hours(chart.zone);
			Moment moved = new Moment();
			moved.ut = chart.ut + Math.round((target.ut - chart.ut) / progressDays);
			moved.zone = chart.zone;
			moved.lon = chart.lon;
			moved.lat = chart.lat;
			Positions p = compute(moved, houseSystem);
			if (!solarArc) {
				return p;
			}
			double arc = p.lon[0] - natal.lon[0];
			Positions arcs = new Positions();
			for (int i = 0; i < NAMES.length; i++) {
				arcs.lon[i] = norm(natal.lon[i] + arc);
				arcs.lat[i] = natal.lat[i];
				arcs.speed[i] = natal.speed[i];
			}
			for (int i = 0; i < 12; i++) {
				arcs.cusps[i] = norm(natal.cusps[i] + arc);
			}
			return arcs;
		}

		/** Lines "m/d/yyyy hh:mmam (Sgn) Body     Con (Sgn) Body", times in the default zone. */
		String returns() {
			Positions natal = compute(chart, houseSystem);
			long offset = -hours(defaultZone);
			LocalDateTime start = LocalDateTime.of(returnMonth[1], returnMonth[0], 1, 0, 0);
			long from = start.toInstant(ZoneOffset.UTC).toEpochMilli() - offset;
			long to = start.plusMonths(1).toInstant(ZoneOffset.UTC).toEpochMilli() - offset;
			int steps = (int) ((to - from) / 3600000L) + 1;
			List<String> out = swetest("-b" + sweDate(from), "-ut" + sweTime(from), "-p01", "-fl", "-n" + steps,
					"-s60m", "-head", "-g,");
			List<long[]> found = new ArrayList<long[]>();
			for (int body = 0; body < 2; body++) {
				double before = 0;
				for (int i = 0; i < steps; i++) {
					double d = norm(Double.parseDouble(out.get(i * 2 + body).trim()) - natal.lon[body] + 180) - 180;
					if (i > 0 && before < 0 && d >= 0 && d - before < 30) {
						long at = from + (i - 1) * 3600000L + Math.round(3600000.0 * -before / (d - before));
						if (at >= from && at < to) {
							found.add(new long[] { at, body });
						}
					}
					before = d;
				}
			}
			found.sort((x, y) -> Long.compare(x[0], y[0]));
			StringBuilder sb = new StringBuilder();
			for (long[] f : found) {
				LocalDateTime t = LocalDateTime.ofEpochSecond(Math.round((f[0] + offset) / 60000.0) * 60, 0,
						ZoneOffset.UTC);
				int hour = t.getHour() % 12 == 0 ? 12 : t.getHour() % 12;
				String sign = "(" + SIGNS[(int) (natal.lon[(int) f[1]] / 30) % 12] + ")";
				sb.append(String.format(Locale.ROOT, "%2d/%2d/%4d %2d:%02d%s %s %-8sCon %s %s\n", t.getMonthValue(),
						t.getDayOfMonth(), t.getYear(), hour, t.getMinute(), t.getHour() < 12 ? "am" : "pm", sign,
						NAMES[(int) f[1]], sign, NAMES[(int) f[1]]));
			}
			return sb.toString();
		}

		/**
		 * The chart listing: a title, the chart's date line (as extractTSP reads it), the "Body"
		 * header, then one 79-column row per body with the house cusps at the right of the first
		 * twelve rows. Columns: 0 name, 12 position as "ddSgnmm", 20 R when retrograde, 22
		 * latitude, 31 sign dignity, 35 house, 42 and 43 house dignities, 46 speed, 57 cusp.
		 */
		String listing(Moment m, Positions p, double[] cusps) {
			StringBuilder sb = new StringBuilder();
			sb.append("Astrolog chart listing\n");
			sb.append(m == null ? "Composite chart" : dateLine(m)).append('\n');
			sb.append(String.format("%-79s\n", "Body  Locat.  Ret. Lati.  Rul. House  Rul. Veloc.    Houses."));
			for (int row = 0; row < NAMES.length; row++) {
				char[] line = new char[79];
				Arrays.fill(line, ' ');
				put(line, 0, NAMES[row]);
				put(line, 12, position(p.lon[row]));
				line[20] = p.speed[row] < 0 ? 'R' : ' ';
				long lat = Math.round(Math.abs(p.lat[row]) * 60);
				put(line, 22, String.format(Locale.ROOT, "%c%2d:%02d", p.lat[row] < 0 ? '-' : '+', lat / 60, lat % 60));
				int sign = (int) (Math.round(p.lon[row] * 60) % 21600 / 1800);
				int house = house(p.lon[row], cusps);
				line[31] = dignity(row, sign, true) != '-' ? dignity(row, sign, true) : dignity(row, sign, false);
				put(line, 35, String.format("%2d", house));
				line[42] = dignity(row, house - 1, true);
				line[43] = dignity(row, house - 1, false);
				put(line, 46, speed(p.speed[row]));
				if (row < 12) {
					put(line, 57, String.format("House cusp %2d: %s", row + 1, position(cusps[row])));
				}
				sb.append(line).append('\n');
			}
			return sb.toString();
		}

		/** "Thu Mar 15, 1990 8:30:00am (ST +8:00 GMT) 116:24:00E 39:54:00N" in the chart's zone. */
		String dateLine(Moment m) {
			LocalDateTime t = LocalDateTime.ofEpochSecond(
					(m.ut - hours(m.zone - (m.daylight ? 1 : 0))) / 1000, 0, ZoneOffset.UTC);
			int hour = t.getHour() % 12 == 0 && t.getHour() >= 12 ? 12 : t.getHour() % 12;
			double east = -m.zone;
			return String.format(Locale.ROOT, "%s %s %d, %d %d:%02d:%02d%s (%s %s%d:%02d GMT) %s %s",
					t.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
					t.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), t.getDayOfMonth(), t.getYear(),
					hour, t.getMinute(), t.getSecond(), t.getHour() < 12 ? "am" : "pm", m.daylight ? "DT" : "ST",
					east < 0 ? "-" : "+", (int) Math.abs(east), Math.round(Math.abs(east) * 60) % 60,
					dms(m.lon, 'E', 'W'), dms(m.lat, 'N', 'S'));
		}

		/** Runs swetest for the moment: 17 bodies, then cusps, ascendant, MC, vertex and east point. */
		Positions compute(Moment m, int system) {
			char letter = system >= 0 && system < HOUSE_LETTERS.length() ? HOUSE_LETTERS.charAt(system) : 'P';
			List<String> out = swetest("-b" + sweDate(m.ut), "-ut" + sweTime(m.ut), "-p" + SWE_BODIES, "-flbs",
					"-house" + m.lon + "," + m.lat + "," + letter, "-head", "-g,");
			Positions p = new Positions();
			for (int i = 0; i < SWE_BODIES.length(); i++) {
				double[] v = numbers(out.get(i));
				p.lon[i] = v[0];
				p.lat[i] = v[1];
				p.speed[i] = v[2];
			}
			int base = SWE_BODIES.length();
			for (int i = 0; i < 12; i++) {
				p.cusps[i] = numbers(out.get(base + i))[0];
			}
			double[] asc = numbers(out.get(base + 12));
			double[] vertex = numbers(out.get(base + 15));
			double[] east = numbers(out.get(base + 16));
			// the part of fortune: ascendant + Moon - Sun
			p.lon[17] = norm(asc[0] + p.lon[1] - p.lon[0]);
			p.speed[17] = asc[1] + p.speed[1] - p.speed[0];
			p.lon[18] = vertex[0];
			p.speed[18] = vertex[1];
			p.lon[19] = east[0];
			p.speed[19] = east[1];
			return p;
		}
	}

	/** Runs swetest and returns its output lines; any error it reports becomes an exception. */
	static List<String> swetest(String... args) {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("swetest.path", "swetest"));
		command.addAll(Arrays.asList(args));
		List<String> lines = new ArrayList<String>();
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.trim().isEmpty()) {
					continue;
				}
				if (line.contains("error") || line.contains("illegal")) {
					throw new IllegalStateException("swetest: " + line.trim());
				}
				lines.add(line);
			}
			process.waitFor();
		} catch (IOException e) {
			throw new IllegalStateException("can not run swetest: " + e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("swetest interrupted");
		}
		return lines;
	}

	static double[] numbers(String line) {
		String[] parts = line.split(",");
		double[] v = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			v[i] = Double.parseDouble(parts[i].trim());
		}
		return v;
	}

	static String sweDate(long ut) {
		LocalDateTime t = LocalDateTime.ofEpochSecond(Math.floorDiv(ut, 1000L), 0, ZoneOffset.UTC);
		return t.getDayOfMonth() + "." + t.getMonthValue() + "." + t.getYear();
	}

	static String sweTime(long ut) {
		LocalDateTime t = LocalDateTime.ofEpochSecond(Math.floorDiv(ut, 1000L), 0, ZoneOffset.UTC);
		return t.getHour() + ":" + t.getMinute() + ":" + t.getSecond();
	}

	static long hours(double h) {
		return Math.round(h * 3600000L);
	}

	static double norm(double deg) {
		return deg - 360 * Math.floor(deg / 360);
	}

	/** The midpoint of two longitudes on the shorter arc between them. */
	static double midpoint(double a, double b) {
		double d = norm(b - a);
		return norm(d > 180 ? a + (d - 360) / 2 : a + d / 2);
	}

	/** "-8:00", "-8.0" or "8" as hours; Astrolog counts zones west of Greenwich as positive. */
	static double zone(String v) {
		if (v.contains(":")) {
			String[] p = v.split(":");
			double h = Math.abs(Double.parseDouble(p[0])) + Double.parseDouble(p[1]) / 60;
			return v.startsWith("-") ? -h : h;
		}
		return Double.parseDouble(v);
	}

	/** "116:24E", "116:24:30E", "116.4E" or "-73.9" as degrees, positive to the east or north. */
	static double degrees(String v, char plus, char minus) {
		int sign = 1;
		char last = Character.toUpperCase(v.charAt(v.length() - 1));
		if (last == plus || last == minus) {
			sign = last == minus ? -1 : 1;
			v = v.substring(0, v.length() - 1);
		}
		if (v.startsWith("-")) {
			sign = -sign;
			v = v.substring(1);
		} else if (v.startsWith("+")) {
			v = v.substring(1);
		}
		String[] p = v.split(":");
		double d = 0;
		for (int i = p.length - 1; i >= 0; i--) {
			d = d / 60 + Double.parseDouble(p[i]);
		}
		return sign * d;
	}

	static String dms(double v, char plus, char minus) {
		long s = Math.round(Math.abs(v) * 3600);
		return String.format(Locale.ROOT, "%d:%02d:%02d%c", s / 3600, s / 60 % 60, s % 60, v < 0 ? minus : plus);
	}

	/** "ddSgnmm", the longitude rounded to the minute, degrees padded with a space. */
	static String position(double lon) {
		long total = Math.round(lon * 60) % 21600;
		return String.format(Locale.ROOT, "%2d%s%02d", total % 1800 / 60, SIGNS[(int) (total / 1800)], total % 60);
	}

	static String speed(double v) {
		for (String f : new String[] { "%6.3f", "%6.2f", "%6.1f", "%6.0f" }) {
			String s = String.format(Locale.ROOT, f, v);
			if (s.length() <= 6) {
				return s;
			}
		}
		return v < 0 ? "-99999" : "999999";
	}

	/** The house (1 to 12) the longitude falls in, cusp i starting house i + 1. */
	static int house(double lon, double[] cusps) {
		for (int i = 0; i < 12; i++) {
			double span = norm(cusps[(i + 1) % 12] - cusps[i]);
			if (norm(lon - cusps[i]) < span) {
				return i + 1;
			}
		}
		return 1;
	}

	/**
	 * Dignity of a planet in a sign (or in the house of that number): R ruler, d detriment, or
	 * with rulership false, e exalted and F fall; '-' for none and for the other bodies.
	 */
	static char dignity(int body, int sign, boolean rulership) {
		if (body >= RULES.length) {
			return '-';
		}
		String name = SIGNS[sign];
		String opposite = SIGNS[(sign + 6) % 12];
		if (rulership) {
			return RULES[body].contains(name) ? 'R' : RULES[body].contains(opposite) ? 'd' : '-';
		}
		return EXALTED[body].equals(name) ? 'e' : EXALTED[body].equals(opposite) ? 'F' : '-';
	}

	static void put(char[] line, int at, String text) {
		text.getChars(0, Math.min(text.length(), line.length - at), line, at);
	}
}
