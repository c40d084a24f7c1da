package app.chart;

import com.valrato.cc.lib.json.core.model.JsonDict;
import com.valrato.cc.lib.json.core.model.JsonSupport;

public class AstrologRunner {

	/**
	 * Runs with no context object and the fixed arguments 1 and 90.
	 */
	public static String execute(String command) {
		return AstrologEngine.instance.run(null, command, 1, 90);
	}

	public static void main(String[] args) {
		new ChartDataParser().parseJSON((JsonDict) JsonSupport.parse(SampleData.SAMPLE_JSON));
	}

	public static String exeuteAstrolog(String command, String detail, String extra) throws AstrologException {
		AppLog.info("astrolog command: " + command);
		String result = execute(command);
		if (TextHelper.isNotBlank(result)) {
			try {
				// keep only the part of the output starting at the body table
				int index = result.indexOf("Body");
				if (index > 0) {
					result = TextHelper.substring(result, index);
				}
				AppLog.info("astrolog result: " + result);
			} catch (Exception e) {
				AppLog.error(e, "can not run " + command);
				throw new AstrologException("Execute", e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Returns the engine output unchanged, with no trimming or logging; detail and extra are
	 * unused.
	 */
	public static String exeuteRaw(String command, String detail, String extra) throws AstrologException {
		return execute(command);
	}
}
