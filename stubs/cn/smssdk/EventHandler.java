package cn.smssdk;

/**
 * SMS verification service stand-in: receives the outcome of each request, on a worker thread.
 */
public class EventHandler {

    /**
     * @param event  which request (SMSSDK.EVENT_*)
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   the request's answer, or the Throwable that ended it
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
