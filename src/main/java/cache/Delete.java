/*
 * Removes files and one-level directories by path; each method checks existence first, so a
 * missing path is not an error.
 */
package cache;

import java.io.File;

public class Delete {

public static void Files(String filePath){
    File fileName = new File(filePath);
    if (fileName.exists()){
        fileName.delete();
    }
}


/**
 * Deletes the direct children and then the directory. A child that is itself a non-empty directory
 * survives, and the final delete then fails without notice. A path naming a plain file makes
 * listFiles return null, so the length check throws NullPointerException to the caller.
 */
public static void Directory(String directoryPath){
    File directoryName = new File(directoryPath);
    if (directoryName.exists()){
        File[] files = directoryName.listFiles();
        if(files.length != 0){
            for (File file:files){
                Delete.Files(directoryPath + "/" + file.getName());
            }
        }
        directoryName.delete();
    }
}

/**
 * Same steps as Directory but catches exceptions; returns true whenever nothing threw, even if a
 * delete call returned false.
 */
public static boolean DirectoryCheck(String directoryPath){
    boolean rtn = false;
    try{
        File directoryName = new File(directoryPath);
        if (directoryName.exists()){
            File[] files = directoryName.listFiles();
            if(files.length != 0){
                for (File file:files){
                    Delete.Files(directoryPath + "/" + file.getName());
                }
            }
            directoryName.delete();
        }
        rtn = true;
    }
    catch(Exception error){
    }
    return rtn;
}

/**
 * Returns true when no exception occurs, not whether the file was actually deleted.
 */
public static boolean File(String file){
    boolean rtn = false;
    try{
        File fileName = new File(file);
        if (fileName.exists()){
            fileName.delete();
        }
        rtn = true;
    }
    catch(Exception error){
    }
    return rtn;
}

}
