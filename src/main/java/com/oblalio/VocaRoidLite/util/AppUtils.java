/*
 * Static helpers for the app: opening the store page, showing or hiding the soft keyboard after a
 * short delay, checking connectivity, copying a URL's body to a file, building a timestamp,
 * sending a feedback mail with a copy of the Realm database attached, converting dp to pixels,
 * comparing version codes and mapping a stored size setting to a text size. The methods share no
 * state. openMarket and checkNetworkOrAlert both rely on isNetworkAvailable. sendMail writes its
 * database copy under StorageUtils.rootDir before attaching it.
 */
package com.oblalio.VocaRoidLite.util;

import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.igaworks.impl.CommonFrameworkImpl;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import io.realm.Realm;

/**
 * 일반적인 유틸
 */
public final class AppUtils {
  static byte[] keyBytes = new byte[24];

  public static void openMarket(Context context) {
    AnalyticsHelper.recordRetention("goMarket");

    // Checked before building the intent, so an offline user gets a centered toast (gravity -1)
    // instead of a store page that cannot load.
    if (!isNetworkAvailable(context)) {
      ToastHelper.show(context, context.getString(R.string.network_err), false, -1);
      return;
    }

    try {
      String url = "market://details?id=" + context.getPackageName();
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // NEW_TASK lets this start from a context that is not an Activity, such as the application
      // context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      new StringBuilder("err ").append(e.getMessage());
    }
  }

  public static void showKeyboard(final Context context, final View view) {
    // The 150 ms delay gives the view time to be laid out and focused before the input method is
    // asked to show. The Handler binds to the calling thread's Looper, so call this from the main
    // thread.
    new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
              }
            },
        150);
  }

  public static void hideKeyboard(final Context context, final View view) {
    // Uses the same 150 ms delay as showKeyboard, so a hide posted on the same Looper right after
    // a show runs after it.
    new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
          }
        },
        150);
  }

  public static boolean checkNetworkOrAlert(Context context) {
    //Check network availability
    if (isNetworkAvailable(context)) {
      return true;
    }
    // The dialog cannot be cancelled, so only the positive button, which has no listener, closes
    // it. The caller still gets false at once, without waiting for the dialog.
    new StyledAlertDialogBuilder(context).setTitle("연결 실패")
        .setCancelable(false)
        .setMessage(context.getString(R.string.network_err))
        .setPositiveButton("확인", null)
        .show();
    return false;
  }

  public static boolean isNetworkAvailable(Context context) {
    boolean state;
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // A null active network means no connection. A failure getting the service also counts as
      // offline instead of being thrown.
      state = cm.getActiveNetworkInfo() != null;
    } catch (Exception e) {
      e.printStackTrace();
      state = false;
    }
    return state;
  }

  /**
   * Returns true only if the whole body was copied. Any exception, such as a malformed URL or a
   * write failure, gives false and may leave a partial file at targetFile. The body is read
   * through a stream from u.openStream(), not from conn.
   */
  public static boolean downloadFile(File targetFile, String url) {
    boolean success = true;
    int count;
    try {
      URL u = new URL(url);
      URLConnection conn = u.openConnection();
      conn.connect();

      // getting file length
      conn.getContentLength();

      // input stream to read file, output stream to write file; both are closed however the copy
      // ends
      try (InputStream input = new BufferedInputStream(u.openStream());
           OutputStream output = new FileOutputStream(targetFile.getAbsolutePath())) {

        byte[] data = new byte[1024];

        // read returns -1 at end of stream. Only count bytes of each 1024-byte chunk are written,
        // so a short final read writes no stale bytes.
        while ((count = input.read(data)) != -1) {
          output.write(data, 0, count);
        }

        // flushing output
        output.flush();
      }
    } catch (Exception e) {
      e.printStackTrace();
      new StringBuilder(" downerr").append(e.getMessage());
      success = false;
    }
    return success;
  }

  /**
   * Builds local time as yyyyMMdd_HHmmss; for example 7 March at 9:05:03 gives the year followed
   * by 0307_090503.
   */
  public static String currentTimestamp() {
    Calendar cal = Calendar.getInstance();

    String year = String.valueOf(cal.get(Calendar.YEAR));
    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 before padding.
    String month = pad2(cal.get(Calendar.MONTH) + 1);
    String day = pad2(cal.get(Calendar.DAY_OF_MONTH));
    String hour = pad2(cal.get(Calendar.HOUR_OF_DAY));
    String min = pad2(cal.get(Calendar.MINUTE));
    String sec = pad2(cal.get(Calendar.SECOND));
    return year + month + day + "_" + hour + min + sec;
  }

  /**
   * Left-pads values below 10 with one zero, e.g. 5 gives "05" and 12 gives "12"; the calendar
   * fields passed in are never negative.
   */
  private static String pad2(int i) {
    StringBuilder sb = new StringBuilder();
    if (i < 10) {
      sb.append("0").append(i);
    } else {
      sb.append(i);
    }
    return sb.toString();
  }

  /**
   * 버그 리포트
   */
  public static void sendMail(Context context) {
    AnalyticsHelper.recordRetention("onSendMail");

    try {
      // 수신인 설정
      // SENDTO: 이메일 어플만
      Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));

      //Realm
      Realm realm = Realm.getDefaultInstance();

      try {
        // Deleting an earlier copy first means the attachment always comes from the current
        // database.
        File realmFile = new File(StorageUtils.rootDir, "info.vrd");
        if (realmFile.exists()) {
          realmFile.delete();
        }
        realm.writeCopyTo(realmFile);

        Uri fileUri = null;
        // The attachment is added only if the copy was written. The authority must match
        // packageName + ".file.provider" as declared by the app.
        if (realmFile.exists()) {
          fileUri = FileProvider.getUriForFile(context,
              context.getPackageName() + ".file.provider", realmFile);
          it.putExtra(Intent.EXTRA_STREAM, fileUri);
        }
      } finally {
        // In finally, so the instance is closed even when the copy or URI lookup throws.
        realm.close();
      }
      it.putExtra(Intent.EXTRA_SUBJECT, "보카로이드 단어학습앱에 바라는점");
      it.putExtra(Intent.EXTRA_TEXT,
          "------------------------\n"
              + "DEVICE : "
              + Build.MODEL
              + "\n"
              + "ANDROID : "
              + Build.VERSION.SDK_INT
              + "\n"
              + "VERSION : 2.4.2"
              + "\n"
              + "------------------------\n"
              + "\n"
              + "의견 : ");
      // Grants the receiving mail app read access to the attachment's content URI; setFlags
      // replaces any earlier flags.
      it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//권한줌
      context.startActivity(it);//한다.실행,창 띄우기
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Uses the system display density and truncates, e.g. 7 dp at density 1.5 gives 10.5, cast to 10
   * px.
   */
  public static int dpToPx(float dp) {
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
  }

  /**
   * Returns null when the package lookup fails.
   */
  private static PackageInfo getPackageInfo(Context context) {
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    return pi;
  }

  /**
   * Returns true only when both versions are known and latestVersion is strictly larger: latest 12
   * against current 11 gives true, 11 against 11 gives false, and -1 on either side gives false.
   */
  public static boolean isUpdateAvailable(Context context, int latestVersion) {
    int currentVersion = -1;
    PackageInfo pi = getPackageInfo(context);
    if (pi != null) {
      currentVersion = pi.versionCode;
    }

    boolean result = false;

    if (currentVersion != -1) {
      if (latestVersion != -1) {
        if (latestVersion > currentVersion) {
          result = true;
        }
      }
    }

    new StringBuilder("isUpdate ").append(latestVersion)
        .append(" / ")
        .append(currentVersion)
        .append(" / ")
        .append(result);

    return result;
  }

  public static float getDefaultWordSize() {
    return getWordSize(0);
  }

  /**
   * Maps the stored WORD_SIZE_DEFAULT index (default 2) to 15, 18, 21, 24 or 27 in steps of 3,
   * then adds offset; index 3 with offset -2 gives 22. Unknown indexes fall back to 21. It reads
   * preferences through CommonFrameworkImpl.getContext(), so that context must be available first.
   */
  public static float getWordSize(int offset) {
    float size;
    switch (Prefs.getInt(CommonFrameworkImpl.getContext(), "WORD_SIZE_DEFAULT", 2)) {
      case 0://S
        size = 15f;
        break;
      case 1:
        size = 18f;
        break;
      case 2:
      default:
        size = 21f;
        break;
      case 3://L
        size = 24f;
        break;
      case 4://LL
        size = 27f;
        break;
    }
    return size + offset;
  }
}
