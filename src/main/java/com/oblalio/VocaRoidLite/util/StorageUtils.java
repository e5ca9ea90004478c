/*
 * Defines the app's external storage paths and helpers that create folders and share a spreadsheet
 * file. The paths are fixed at class load from the external storage directory, with the Backup,
 * Sound and Excel folders under rootDir. Constructing an instance creates rootDir with an empty
 * .nomedia marker if it is missing. createDir makes any other folder together with its parents.
 */
package com.oblalio.VocaRoidLite.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 문서 접근 관련 유틸
 */
public final class StorageUtils {
  public static final String appDataDir = Environment.getExternalStorageDirectory() + "/Android/data/com.example.VocaRoidLite";
  public static final String cacheDir = appDataDir + "/.cache";
  public static final String rootDir = Environment.getExternalStorageDirectory() + "/VocaRoid";
  public static final String soundDir = rootDir + "/Sound";
  public static final String backupDir = rootDir + "/Backup";

  public static final String excelDir = StorageUtils.rootDir + "/Excel";

  public StorageUtils() {
    try {
      File file = new File(StorageUtils.rootDir);
      if (!file.exists()) {
        // mkdir creates only the last level. If it fails, createNewFile below throws an
        // IOException, which is caught.
        file.mkdir();//make dir
        file.toString();
        new StringBuilder("create folder ").append(rootDir);
        // Created only when the folder is new; a .nomedia file keeps media scanners from indexing
        // the folder's contents.
        new File(file + "/.nomedia").createNewFile();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shares excelDir/strFileName through a chooser. The file is exposed by FileProvider under the
   * packageName + ".file.provider" authority, and getUriForFile throws if the path lies outside
   * the provider's configured roots.
   */
  public static void shareExcel(Context context, String strFileName) {
    new StringBuilder("sendExcel() called with: context = [").append(context)
        .append("], strFileName = [")
        .append(strFileName)
        .append("]");
    File attachFile = new File(excelDir, strFileName);
    //첨부 파일 정보도 전송하여 보여줍니다.
    Intent it = new Intent(Intent.ACTION_SEND);
    // Lets the chosen app read the content URI passed in EXTRA_STREAM.
    it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//권한줌
    it.setType("application/vnd.ms-excel");
    it.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
        context.getPackageName() + ".file.provider", attachFile));
    context.startActivity(Intent.createChooser(it, "Share"));
  }

  public static void createDir(String dirName) {
    File dir = new File(dirName);
    // mkdirs also creates any missing parent folders.
    if (!dir.exists()) {
      dir.mkdirs();
      dir.toString();
    }
  }
}
