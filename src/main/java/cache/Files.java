/*
 * Provides file-system helpers for the RSS and image caches: file age checks, directory size, size
 * conversion and rounding, deletion, and existence or size lookups for a URL's cache file through
 * GetUrl.RssCacheUrl. Every method takes a path or URL string and keeps no state of its own.
 */
package cache;

import android.util.Log;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Stack;

import url.GetUrl;

public class Files {

/**
 * File.lastModified gives 0 for a missing file, so the expiry checks test existence first.
 */
public static long LastModified(String filePath){
    File file = new File(filePath);
    return file.lastModified();
}

/**
 * Age is counted in whole hours by integer division of milliseconds by 3,600,000. A file 6 h 59
 * min old gives 6 and is not expired, while one 7 h 0 min old gives 7 and is. A missing file is
 * reported as not expired.
 */
public static boolean RSSExpired(String filePath){
    boolean rtn = false;
    File file = new File(filePath);
    if (file.exists()){
        Calendar cal = Calendar.getInstance();
        if (((cal.getTimeInMillis() - LastModified(filePath))/3600000) >=7){
            rtn = true;
        }
    }
    return rtn;
}

/**
 * Same rule with a caller-given threshold; a checkhours of 0 marks any existing file as expired
 * unless its modification time lies in the future.
 */
public static boolean RSSExpired(String filePath, long checkhours){
    boolean rtn = false;
    File file = new File(filePath);
    if (file.exists()){
        Calendar cal = Calendar.getInstance();
        long expire = ((cal.getTimeInMillis() - LastModified(filePath))/3600000);
        if (expire >= checkhours){
            rtn = true;
        }
    }
    return rtn;
}


/**
 * Walks the tree depth-first with an explicit stack instead of recursion, pushing subdirectories
 * and adding up file lengths. A directory that cannot be listed makes listFiles return null, and
 * the loop then throws NullPointerException.
 */
public static long DirectorySize(String dirPath){
        
    File dir = new File(dirPath);
    long result = 0;
    Stack<File> dirlist= new Stack<File>();
    
    dirlist.clear();
    dirlist.push(dir);
 
    while(!dirlist.isEmpty())
    {
        File dirCurrent = dirlist.pop();
 
        File[] fileList = dirCurrent.listFiles();
        for(int i = 0; i < fileList.length; i++) {
 
            if(fileList[i].isDirectory()) {
                dirlist.push(fileList[i]);
                }
            else {
                result += fileList[i].length();
                }
            }
        }
        return result;
}
// Sample 1Mega param (1024 * 1024)
public static float BytesToMb(long bytes){
    // Example: 1048576 bytes / 1024 / 1024 = 1.0.
    float sizemb = ((bytes / 1024f)/1024f);
    return sizemb;
}

/**
 * BigDecimal(double) keeps the exact binary value, then setScale applies the given number of
 * decimal places and rounding mode; for example, 1.25 with precision 1 and
 * BigDecimal.ROUND_HALF_UP gives 1.3.
 */
public static double Round(double unrounded, int precision, int roundingMode){
    BigDecimal bd = new BigDecimal(unrounded);
    BigDecimal rounded = bd.setScale(precision, roundingMode);
    return rounded.doubleValue();
}


/**
 * Deletes only the direct children and keeps dirPath; non-empty subdirectories remain because
 * delete fails on them. A path that is not a directory is left alone.
 */
public static void DeleteDirectory(String dirPath) {
	try {
            File dir = new File(dirPath);
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i=0; i<children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
        }
	catch (Exception err){
            Log.i("Files>DeleteDirectory", err.toString());
        }
}


public static void DeleteFile(String file){
    try{
        
        File fileName = new File(file);
        if (fileName.exists()){
            fileName.delete();
        }
        
    }
    catch (Exception err){
        Log.i("Files>DeleteFile", err.toString());
    }
}


/**
 * True only when the file named by GetUrl.RssCacheUrl(url) exists; any exception counts as no
 * cache.
 */
public static boolean HasCache(String url){
    try{
    String file = GetUrl.RssCacheUrl(url);
        File fileName = new File(file);
        if (fileName.exists()){
            return true;
        }
    }
    catch(Exception error){
    }
    return false;
}

public static boolean HasFile(String filePath){
    try{
        File fileName = new File(filePath);
        if (fileName.exists()){
            return true;
        }
    }
    catch(Exception error){
    }
    return false;
}

/**
 * Returns 0 both for a missing cache file and on any exception, so a 0 does not tell these cases
 * apart.
 */
public static long GetFileSize(String url){
    try{
        String file = GetUrl.RssCacheUrl(url);
        File fileName = new File(file);
        if (fileName.exists()){
            return fileName.length();
        }
    }
    catch(Exception error){
    }
    return 0;
}


}
