/*
 * Runs text commands through the shared AstrologEngine and returns its output as a string, with an
 * optional trimming step for logged results. main parses a fixed natal test JSON into BirthData.
 */
package app.chart;

import com.valrato.cc.astro.util.json.core.JsonObject;
import com.valrato.cc.astro.util.json.core.JsonFactory;

public class AstrologRunner {

	public static String execute(String command) {
		return AstrologEngine.instance.run(null, command, 1, 90);
	}

	public static void main(String[] args) {
		new BirthData().parseJSON((JsonObject) JsonFactory.parse(ChartRegressionTests.natalJsonXiaoming));
	}

	public static String exeuteAstrolog(String command, String detail, String extra) throws AstrologException {
		Logger.info("astrolog command: " + command);
		String result = execute(command);
		if (StringUtil.isNotBlank(result)) {
			try {
				// keep only the part of the output starting at the body table
				int index = result.indexOf("Body");
				// Only an index above 0 trims, so output that has no "Body", or that starts with
				// it, is kept whole.
				if (index > 0) {
					result = StringUtil.substring(result, index);
				}
				Logger.info("astrolog result: " + result);
			} catch (Exception e) {
				Logger.error(e, "can not run " + command);
				// The "Execute" code is dropped by AstrologException, which keeps only the
				// message.
				throw new AstrologException("Execute", e.getMessage());
			}
		}
		return result;
	}

	public static String exeuteRaw(String command, String detail, String extra) throws AstrologException {
		return execute(command);
	}
}
