/*
 * Applies a JSON configuration string to the shared media settings. onConfig parses the string
 * once. For each recognized key that is present, it copies the value into fields of the
 * HDMediaModule or HDVideoRecorder singletons, so both must be usable before a config arrives.
 * Keys that are absent leave earlier values as they were, and unknown keys are ignored. Keys are
 * handled in a fixed order, and a parse failure or a value of the wrong type stops at that key:
 * settings already written stay applied while later ones are skipped.
 */
package hd.hdmedia;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class HDMediaConfigHelper {
    public native void getConfig(String config);

    /**
     * Private so the instance held in the static field is the only one; it loads the native
     * libraries before any native method of this class can be called.
     */
    private HDMediaConfigHelper() {
        System.loadLibrary("openh264");
        System.loadLibrary("opustool");
        System.loadLibrary("hdcodec");
    }

    /**
     * Created when the class is initialized, so getInstance returns this object and its null check
     * does not build a second one.
     */
    private static HDMediaConfigHelper _hdmediaConfigHelper = new HDMediaConfigHelper();

    public static HDMediaConfigHelper getInstance() {
        synchronized(HDMediaConfigHelper.class) {
            if (_hdmediaConfigHelper == null) {
                _hdmediaConfigHelper = new HDMediaConfigHelper();
            }
        }

        return _hdmediaConfigHelper;
    }

    /**
     * Expects JSON object text such as {"audioBitRate":32000,"cutWidth":640}; that example sets
     * the module audio bit rate to 32000 and both crop width fields to 640, touching nothing else.
     */
    public void onConfig(String config) {
        try {
            JSONObject tmpObject = new JSONObject(config);
            if (tmpObject.has("audioBitRate")) {
                HDMediaModule.getInstance()._audioBitRate = tmpObject.getInt("audioBitRate");
                Log.d("wz-config", "audioBitRate is=" + tmpObject.getInt("audioBitRate"));
            }
            if (tmpObject.has("videoRawWidth")) {
                HDVideoRecorder.getInstance().videoRawHeight = tmpObject.getInt("videoRawWidth");
                Log.d("wz-config", "videoRawWidth is=" + tmpObject.getInt("videoRawWidth"));
            }
            if (tmpObject.has("videoRawHeight")) {
                HDVideoRecorder.getInstance().videoRawWidth = tmpObject.getInt("videoRawHeight");
                Log.d("wz-config", "videoRawHeight is=" + tmpObject.getInt("videoRawHeight"));
            }

            // The crop width is written to both the recorder output width and the module video
            // width, so the two agree after any config that contains cutWidth.
            if (tmpObject.has("cutWidth")) {
                HDVideoRecorder.getInstance().outWidth = tmpObject.getInt("cutWidth");
                HDMediaModule.getInstance()._videoWidth = tmpObject.getInt("cutWidth");
                Log.d("wz-config", "cutWidth is=" + tmpObject.getInt("cutWidth"));
            }

            if (tmpObject.has("cutHeight")) {
                HDVideoRecorder.getInstance().outHeight = tmpObject.getInt("cutHeight");
                HDMediaModule.getInstance()._videoHeight = tmpObject.getInt("cutHeight");
                Log.d("wz-config", "cutHeight is=" + tmpObject.getInt("cutHeight"));
            }

            if (tmpObject.has("cutPosX")) {
                HDVideoRecorder.getInstance().xPos = tmpObject.getInt("cutPosX");
                Log.d("wz-config", "cutPosX is=" + tmpObject.getInt("cutPosX"));
            }

            if (tmpObject.has("cutPosY")) {
                HDVideoRecorder.getInstance().yPos = tmpObject.getInt("cutPosY");
                Log.d("wz-config", "cutPosY is=" + tmpObject.getInt("cutPosY"));
            }

            if (tmpObject.has("videoBitRate")) {
                HDMediaModule.getInstance()._videoBitRate = tmpObject.getInt("videoBitRate");
                Log.d("wz-config", "videoBitRate is=" + tmpObject.getInt("videoBitRate"));
            }

            if (tmpObject.has("audioPacketSize")) {
                HDMediaModule.getInstance()._audioPacketSize = tmpObject.getInt("audioPacketSize");
                Log.d("wz-config", "videoBitRate is=" + tmpObject.getInt("audioPacketSize"));
            }

            if (tmpObject.has("audioPlayLatency")) {
                // Latencies are read as doubles and narrowed to float; an integer value such as 1
                // is accepted and becomes 1.0f.
                HDMediaModule.getInstance()._audioPlayLatency = (float)tmpObject.getDouble("audioPlayLatency");
                Log.d("wz-config", "audioPlayLatency is=" + tmpObject.getDouble("audioPlayLatency"));
            }
            if (tmpObject.has("audioMaxLatency")) {
                HDMediaModule.getInstance()._audioMaxLatency = (float)tmpObject.getDouble("audioMaxLatency");;
                Log.d("wz-config", "audioMaxLatency is=" + tmpObject.getDouble("audioMaxLatency"));
            }
            if (tmpObject.has("videoPlayLatency")) {
                HDMediaModule.getInstance()._videoPlayLatency = (float)tmpObject.getDouble("videoPlayLatency");;
                Log.d("wz-config", "videoPlayLatency is=" + tmpObject.getDouble("videoPlayLatency"));
            }
            if (tmpObject.has("videoMaxLatency")) {
                HDMediaModule.getInstance()._videoMaxLatency = (float)tmpObject.getDouble("videoMaxLatency");
                Log.d("wz-config", "videoMaxLatency is=" + tmpObject.getDouble("videoMaxLatency"));
            }
        }catch (JSONException e) {
            // Logs the whole raw config string so the rejected input can be inspected.
            Log.d("wz-config", "errconfig:" + config);
        }

    }
}
