/*
 * Holds the base URLs the API classes build requests from, as mutable static fields. Each default
 * goes through server, so a set "valrato.server" property replaces them all. setApiUrl switches
 * host and then recomputes every derived base. Other code must read the fields afterwards rather
 * than keep copies.
 */
package com.valrato.cc.api;

public class ApiConfig {
    /** The system property "valrato.server" (e.g. http://127.0.0.1:8080) points every host below at one server. */
    public static  String host =  server("http://www.cc-astro.example");
    /**
     * Derived from host only when the class loads; assigning host alone leaves this and phpBase
     * unchanged until setApiUrl runs.
     */
    public static  String apiBase= host ;
    public static  String phpBase= host +"/ccsrv";
    public static  String siteBase= host;
    public static  String wsBase= server("http://ws.cc-astro.example:80");
    /** Where uploads go and are served from; null leaves the upload to Qiniu's own zone. */
    public static  String uploadHost= server(null);
    /** Where avatars (<iconId>.png) and the app's images are served from. */
    public static  String iconsBase= server("http://icons.example");
    public static  String imagesBase= server("http://images.example");
    /** Where uploaded pictures (<key>.png), the notices' logo and the avatars sent with private messages are served from. */
    public static  String cdnBase= server("http://cdn.example");
    public static  String iconsCdnBase= server("http://icons.cdn.example");
    public static void setApiUrl(boolean isChangeApi){
        // The alternate host is a fixed string that ignores the system property; the other bases
        // below still follow the property.
        if (isChangeApi){
            //第二套api
            host = "http://www2.cc-astro.example";

        }else {
            host = server("http://www.cc-astro.example");
       
        }
        // These reassignments must come after the host change so the bases pick up the new value;
        // for example, phpBase becomes the new host plus "/ccsrv".
        apiBase= host ;
        phpBase= host +"/ccsrv";
        siteBase= host;
        wsBase= server("http://ws.cc-astro.example:80");
        uploadHost= server(null);
        iconsBase= server("http://icons.example");
        imagesBase= server("http://images.example");
        cdnBase= server("http://cdn.example");
        iconsCdnBase= server("http://icons.cdn.example");
    }

    /**
     * Returns the property value when it is set, otherwise the given default, which may be null,
     * as it is for uploadHost.
     */
    private static String server(String today) {
        return System.getProperty("valrato.server", today);
    }
}
