package app.chart;

/**
 * Thin console logger: info writes to standard out and error to standard err.
 */
public class Logger {

    public static void info(String msg) {
        System.out.println(msg);
    }

    public static void info(String msg, int it) {
        // intentionally does nothing
    }

    /**
     * msg is a String.format pattern, so each %s is filled in order by the extra arguments.
     */
    public static void info(String msg, String s) {
        System.out.println(String.format(msg, s));
    }

    public static void info(String msg, String s, String s2) {
        System.out.println(String.format(msg, s, s2));
    }

    public static void error(String msg) {
        System.err.println(msg);
    }

    public static void error(Exception e) {
        e.printStackTrace();
    }

    /**
     * The exception overloads print only the stack trace and ignore msg and sth.
     */
    public static void error(Exception e, String msg, String sth) {
        e.printStackTrace();
    }

    public static void error(Exception e, String msg) {
        e.printStackTrace();
    }
}
