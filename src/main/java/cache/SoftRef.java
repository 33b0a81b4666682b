/*
 * Holds list adapters and their backing lists for the jokes, visuals, videos and sms screens in
 * static fields, plus a list of entries that ShowPicSMS checks.
 */
package cache;

import adapter.CategoryListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SoftRef {

public static CategoryListViewAdapter  adapter_jokes;
public static ArrayList<HashMap<Object,Object>> languageslist_jokes;

public static CategoryListViewAdapter  adapter_visuals;
public static ArrayList<HashMap<Object,Object>> languageslist_visuals;

public static CategoryListViewAdapter  adapter_videos;
public static ArrayList<HashMap<Object,Object>> languageslist_videos;

public static CategoryListViewAdapter  adapter_sms;
public static ArrayList<HashMap<Object,Object>> languageslist_sms;

public static ArrayList<Object> picsms = new ArrayList<Object>();


/**
 * Replaces the list rather than clearing it, so a reference obtained earlier still sees the old
 * entries.
 */
public static void ClearPicSMS(){
    picsms = new ArrayList<Object>();
}

/**
 * Compares each element's toString with guid and returns true on the first match. An empty list
 * gives false, and a null element throws inside the try, which also yields false.
 */
public static boolean ShowPicSMS(String guid){
    boolean rtn = false;
    try{
        for (int i = 0; i != picsms.size(); i++){
            if (picsms.get(i).toString().equals(guid)){
                return true;
            }
        }
    }
    catch (Exception e){

    }
    return rtn;
}

}
