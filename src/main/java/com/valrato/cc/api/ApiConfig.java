package com.valrato.cc.api;

public class ApiConfig {
    public static  String host =  "http://www.cc-astro.example";
    public static  String apiBase= host ;
    public static  String phpBase= host +"/ccsrv";
    public static  String siteBase= host;
    public static  String wsBase= "http://ws.cc-astro.example:80";
    public static void setApiUrl(boolean isChangeApi){
        if (isChangeApi){
            //第二套api
            host = "http://www2.cc-astro.example";

        }else {
            host = "http://www.cc-astro.example";
       
        }
        apiBase= host ;
        phpBase= host +"/ccsrv";
        siteBase= host;
        wsBase= "http://ws.cc-astro.example:80";
    }
}
