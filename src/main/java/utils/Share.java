package utils;

import info.PushInfo;

import java.util.ArrayList;

/**
 * Values shared by the screens. The promotion values come from the ad service, which is not part of
 * this app: their defaults mean "no promotion".
 */
public class Share {
    /** The content server; a run or a test points it at this machine. */
    public static String HOST = "https://service.example";

    /** null or "0": taps open the details; "1": rating prompt; "2": promotion link. */
    public static String OPEN = null;
    /**
     * Becomes 1 once the rating prompt is confirmed or the promotion link opened; taps then open
     * the details.
     */
    public static int APPTOKEN = 0;
    public static ArrayList<PushInfo> PINGLIST = new ArrayList<>();

    /** Banner taps are acted on only when positive. */
    public static int BANNDERID = 0;
    public static int ID = 0;
    public static String PUSH = null;
    /**
     * ServerTest resets each field after every test.
     */
    public static ArrayList<PushInfo> PLIST = new ArrayList<>();
}
