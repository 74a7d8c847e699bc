/*
 * Holds process-wide state as static fields shared by the activities: loaded package lists, the
 * indices picking the current film or interactive item, storage paths, request codes, the shared
 * StreamServer and video decode settings.
 */
package bralelix.com.karbino;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import bralelix.com.karbino.model.Packages;

public class Globals {
    public static String BASE_URL = "https://app.videoapp.example/api/";

    public static List<Packages> packagesFilmList;
    /**
     * The player activities read
     * packagesFilmList[packagesFilmIndex].lessons[lessonsFilmIndex].films[filmIndex] from these.
     */
    public static int packagesFilmIndex, lessonsFilmIndex, filmIndex;
    public static int packagesSwfIndex, lessonsSwfIndex, swfIndex;
    public static List<Packages> packagesSwfList;
    public static String  type, password, token, name = "", lastName = "", titlesGlobals;
    public static List<String> downloadingLinkArray = new ArrayList<String>();
    public static String MyPref = "BralelixPrefersTarget";
    public static SharedPreferences shPref;
    public static String PathRoot_URL = "";
    public static String movieFolder = "Movie", swfFolder = "interactive";
    public static int REQUEST_CODE_READ_STORAGE_VIDEO = 1;
    public static String VIDEO_DECODE_KEY = "", androidUniqueId;
    /**
     * Passed with VIDEO_DECODE_KEY to each newly built StreamServer.
     */
    public static int VIDEO_BYTES_TO_DECODE = 10240;
    /**
     * One server shared by all films; runServer builds a new one when this is null or cancelled.
     */
    public static StreamServer streamServer;
    public static boolean computingClickable = true;
    public static String[] QRCodeSplit = new String[0];
    public static boolean barcodeMode = false;

    public static String savedFieldNumber = "fieldNumberKey";
    public static String fieldNumber = "0";
    public static String fieldNumberPublicPackage = "1000";
    public static String stream_url = "";

}
