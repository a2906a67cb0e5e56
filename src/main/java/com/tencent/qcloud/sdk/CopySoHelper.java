/*
 * Copies every file listed in the armeabi-v7a assets folder into the app's private files directory
 * so that the copy's MD5 matches the asset. initSoLib drives the work: for each file it copies it
 * if absent, compares MD5 digests of asset and copy, and on a mismatch deletes, recopies and
 * checks again. It stops and returns false at the first file that cannot be copied or verified,
 * and files handled before that stay in place.
 */
package com.tencent.qcloud.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopySoHelper {
    private static final String TAG = "CopySoHelper";

    /**
     * Builds the path under getFilesDir, the same directory that openFileInput and openFileOutput
     * use for a bare file name.
     */
    private static boolean checkSoExists(Context context,String soName){
        File file = new File(context.getFilesDir().getPath() + "/" + soName);
        return file.exists();
    }

    /**
     * Digests the asset and the copied file in separate try blocks, so a failure on one side still
     * lets the other be read. Returns true only when the two digest strings are equal.
     */
    private static boolean checkSoMD5(Context context,String sSoName,String dSoName){
        InputStream sSoInputStream = null;
        FileInputStream dSoInputStream = null;
        String sMD5 = "";
        String dMD5 = "";
        try {
            sSoInputStream = context.getAssets().open(sSoName);
            sMD5 = MD5Utils.getFileMD5(sSoInputStream);
        } catch (Exception e) {
            Log.e(TAG,"Get source MD5 failed");
        }finally {
            try {
                sSoInputStream.close();
            } catch (Exception e) {
                Log.e(TAG,"Close source stream failed");
            }
        }

        try {
            dSoInputStream = context.openFileInput(dSoName);
            dMD5 = MD5Utils.getFileMD5(dSoInputStream);
        } catch (Exception e) {
            Log.e(TAG,"Get destination MD5 failed");
        }finally {
            try {
                dSoInputStream.close();
            } catch (Exception e) {
                Log.e(TAG,"Close destination stream failed");
            }
        }
        Log.e(TAG,"source:"+sMD5+"----destination:"+dMD5);
        return sMD5.equals(dMD5);
    }

    public static boolean initSoLib(Context context) {
        try {
            // The names have no folder prefix, so the asset path gets "armeabi-v7a/" added while
            // the copy sits directly in the files directory.
            String[] files = context.getAssets().list("armeabi-v7a");
            for (int i = 0; i < files.length; i++) {
                String source = "armeabi-v7a/" + files[i];
                String dest = files[i];
                // A missing copy is written first so that the MD5 check below has a file to read.
                if (!checkSoExists(context,dest)){
                    if (!copySoLib(context,source,dest)){
                        Log.e(TAG, "Copy so lib1 :" + source + "failed!");
                        return false;
                    }
                }
                // A copy that differs from its asset, for example one left half-written, is
                // deleted and rewritten. If the MD5 still differs after one retry, the whole init
                // fails.
                if (!checkSoMD5(context, source, dest)) {
                    File file = new File(context.getFilesDir().getPath() + "/" + dest);
                    file.delete();
                    if (!copySoLib(context,source,dest)){
                        Log.e(TAG, "Copy so lib2 :" + source + "failed!");
                        return false;
                    }
                    if (!checkSoMD5(context, source, dest)) {
                        Log.e(TAG,  "Check So MD5 :" + source + "failed!");
                        return false;
                    }

                    Log.e(TAG,"Init lib :" + source + "succeed!");
                }else {
                    Log.e(TAG,"Init lib :" + source + "succeed!");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name. Returns true only when the copy and
     * both closes succeed, so a failed close turns a finished copy into false.
     */
    private static boolean copySoLib(Context context, String source,String dest){
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean result = false;
        try {
            inputStream = context.getAssets().open(source);
            outputStream = context.openFileOutput(dest, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int size = -1;
            // read returns -1 at the end of the asset, and only size bytes are written because the
            // last chunk is usually short. A 2500-byte file is written as 1024, 1024 and 452
            // bytes.
            while ((size = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, size);
            }
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "Copy file Failed:" + source + "--" + dest + "---" + e.getMessage());
            result = false;
        }finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "Close stream Failed:" + e.getMessage());
                result = false;
            }
        }
        return result;
    }
}
