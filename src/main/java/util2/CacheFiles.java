/*
 * Helpers for the app's cache area: a base directory is picked once, and files are then created
 * and deleted under its record subfolder.
 */
package util2;

import android.os.Environment;
import android.text.TextUtils;

import com.lorvono.module_base.base.BaseApplication;

import java.io.File;

public class CacheFiles {
    /**
     * Evaluated once at class load: the internal files dir when external storage is not mounted,
     * otherwise the external cache dir. A later mount does not change it.
     */
    public static File cacheDir = !isExternalStorageMounted() ? BaseApplication.getInstance().getFilesDir() : BaseApplication.getInstance().getExternalCacheDir();

    public static  boolean clearRecords(){

        File dir = new File(cacheDir.getAbsolutePath() + "/record/");
        if(!dir.exists() || !dir.isDirectory()){
            return false;
        }

        File[] files = dir.listFiles();
        boolean ret = true;
        // Only plain files are deleted, stopping at the first failure. Subfolders are left in
        // place, so the final dir.delete() returns false if any exist.
        for(int i=0; i < files.length; i++){
            if(files[i].isFile()){
                 ret = deleteFile(files[i].getAbsolutePath());
                if(!ret){
                    break;
                }
            }
        }
        if(!ret){
            return false;
        }

        return dir.delete();

    }

    public static  boolean deleteRecord(String record){
        if(TextUtils.isEmpty(record)){
            return false;
        }

        File file = new File(cacheDir.getAbsolutePath() + "/record/"+ record);
        if(file.exists()){
            return file.delete();
        }
        return false;
    }

    public static boolean deleteFile(String file){
        File delete = new File(file);
        if(delete.isFile() && delete.exists()){
            return delete.delete();
        }
        return false;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static String ensureRecordDir(String name){

        String path = cacheDir.getAbsolutePath() + "/record/" + name;
        File file = new File(path);
        if(!file.exists()){
            // mkdir creates only the last path segment and its result is ignored. The path is
            // returned even when record/ is missing and creation failed.
            file.mkdir();
        }
        return file.getAbsolutePath();
    }
}
