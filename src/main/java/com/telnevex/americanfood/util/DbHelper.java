/*
 * Provides one shared SQLiteDatabase opened on a local copy of the database bundled in assets.
 * getDataBase copies the asset into the files directory when the file is missing or when
 * isNewVersion reports an installed version code above the stored one. After a copy it closes any
 * open handle and reopens it; otherwise it reuses the static handle or opens it once. isNewVersion
 * also keeps Constants.CURRENT_VERSION_CODE and the stored code in "guess_oracle" in step.
 */
package com.telnevex.americanfood.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnevex.americanfood.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbHelper {
    public static final String DB_NAME = "mingren.db";
    private static SQLiteDatabase db = null;

    // 获取数据库
    public static SQLiteDatabase getDataBase(Context context) {
        // Returns null for a null context without touching the static handle.
        if (context != null) {
            //数据库存储路径
            String dbFile = context.getFilesDir().toString() + "/" + DB_NAME;
            File file = new File(dbFile);
            // The copy overwrites the local file on first run or after a version code increase.
            // isNewVersion runs first, so the first copy also records a version code above 1, and
            // a later call in the same process does not copy again.
            if (isNewVersion(context) || !file.exists()) {
                try {
                    // asset目录下的mingren.db输入流
                    InputStream is = context.getAssets().open(DB_NAME);
                    // 数据库文件的输出流
                    FileOutputStream fos = new FileOutputStream(dbFile);
                    byte[] buffer = new byte[1024];
                    int count;
                    // read returns -1 at the end of the stream. The file is written in chunks of
                    // at most 1024 bytes.
                    while ((count = is.read(buffer)) > 0) {
                        Log.i("test", "得到");
                        // 输出数据到文件
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    // The old handle points at the file that was just overwritten, so it is closed
                    // before the new one opens.
                    if (db != null) {
                        db.close();
                    }
                    // 以读写方式打开数据库
                    db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                } catch (IOException e) {
                    // On a read or write error this returns null and the static field keeps any
                    // handle opened earlier, so callers must handle null.
                    e.printStackTrace();
                    return null;
                }
            }
            else {
                if (db == null) {
                    db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                }
            }
            return db;
        }
        return null;
    }


    /**
     * 判断是否为新版本第一次启动
     * @param context 上下文
     * @return 安装包版本号高于已记录的版本号时返回true
     */
    private static boolean isNewVersion(Context context) {
        // With a stored code of 3 and an installed code of 4, this returns true and stores 4. The
        // next call then returns false.
        boolean isNewVersion = false;
        SharedPreferences sp = context.getSharedPreferences("guess_oracle", Context.MODE_PRIVATE);
        // Defaults to 1 when nothing is stored yet, so an install whose version code is 1 is never
        // seen as new and relies on the missing-file check.
        Constants.CURRENT_VERSION_CODE = sp.getInt("current_version_code", 1);
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = pInfo.versionCode;
        if (versionCode > Constants.CURRENT_VERSION_CODE) {
            Constants.CURRENT_VERSION_CODE = versionCode;
            isNewVersion = true;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("current_version_code", Constants.CURRENT_VERSION_CODE);
            editor.commit();
        }
        return isNewVersion;
    }
}
