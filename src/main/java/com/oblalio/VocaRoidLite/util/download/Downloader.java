/*
 * Downloads a pronunciation MP3 for every word of a note into the sound directory, shows progress
 * in a dialog, and can delete all downloaded files. downloadWords checks the network and the
 * note's word list, requests storage permission, builds the dialog and a plain word list, then
 * starts DownloadThread. The thread calls downloadFile for each word and posts message codes to
 * the handler, which updates the dialog on the handler's thread. The cancelled flag and the index
 * are shared by the cancel button, the thread and the handler.
 */
package com.oblalio.VocaRoidLite.util.download;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.BaseActivity;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Downloader {
    public BaseActivity activity;
    public String currentName;
    /**
     * Set by the cancel button and at the end of a run. The thread checks it before each word, so
     * the word in progress finishes first.
     */
    boolean cancelled;
    // what: 0 = progress, 1 = file exists, 2 = download started, 3 = no sound file
    Handler handler = new Handler(new Handler.Callback() {
        public final boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // Example: with three words, the messages after words one and two set progress to
                // 1 and 2. After the third word, index 3 equals the size, so the done toast shows
                // and the dialog closes.
                if (Downloader.this.index < Downloader.this.words.size()) {
                    Downloader.this.progressDialog.setProgress(Downloader.this.index);
                    Downloader.this.progressDialog.setMessage("\n" + Downloader.this.currentName + " 다운중 입니다.");
                } else {
                    ToastHelper.show(Downloader.this.activity, "발음 다운로드 끝", false, -1);
                    Downloader.this.cancelled = true;
                    Downloader.this.progressDialog.dismiss();
                }
            } else if (msg.what == 1) {
                Downloader.this.progressDialog.setMessage("\n" + Downloader.this.currentName + " 파일 존재");
            } else if (msg.what == 2) {
                Downloader.this.progressDialog.setMessage("\n" + Downloader.this.currentName + " 다운 완료");
            } else if (msg.what == 3) {
                ToastHelper.show(Downloader.this.activity, "발음파일이 없습니다.\n" + Downloader.this.currentName + " 단어의 스펠링을 확인해보세요.", true,-1);
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });
    /**
     * Counts the words processed so far; it drives both the progress bar and the end check in the
     * handler.
     */
    int index;
    Note note;
    ProgressDialog progressDialog;
    private StorageUtils storage;
    /**
     * Realm results are tied to the thread that queried them, so the download thread reads only
     * this plain list of strings.
     */
    ArrayList<String> words;

    public Downloader(BaseActivity activity) {
        this.activity = activity;
        this.storage = new StorageUtils();
    }

    final class DownloadThread extends Thread {
        public DownloadThread() {
        }

        public final void run() {
            try {
                Iterator it = Downloader.this.words.iterator();
                while (it.hasNext()) {
                    String next = (String) it.next();
                    // Checked before each word, so cancelling stops the loop between files.
                    if (Downloader.this.cancelled) {
                        break;
                    }
                    Downloader.this.currentName = next;
                    Log.d("PlayList", "cNote : " + Downloader.this.currentName);
                    Downloader.this.downloadFile(Downloader.this.currentName);
                    Thread.sleep(20);
                    // Incremented after the file is handled, so message 0 reports the number of
                    // finished words.
                    Downloader.this.index = Downloader.this.index + 1;
                    Downloader.this.handler.sendMessage(Message.obtain(Downloader.this.handler, 0));
                }
                // Also marks the end of the run when the list is exhausted or the loop breaks on
                // cancel.
                Downloader.this.cancelled = true;
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop without setting cancelled or closing
                // the dialog.
                e.printStackTrace();
            }
        }
    }

    public final void downloadWords(final Note note) {
        // Nothing happens when the network check returns false.
        if (AppUtils.checkNetworkOrAlert(this.activity)) {
            // An empty note shows a toast and returns before any permission request or dialog.
            if (RealmHelper.queryWordsByNote(activity.realm, note.getId()).size() == 0) {
                ToastHelper.show(this.activity, "다운받을 단어가 없습니다.", false, -1);
                return;
            }
            // Everything in this listener runs only after Dexter reports the permission result, on
            // the calling thread because of onSameThread.
            MultiplePermissionsListener listener = new MultiplePermissionsListener() {
                public final void onPermissionsChecked(MultiplePermissionsReport report) {
                    Log.d("PlayList", "onPermissionsChecked() called with: report = [" + report.areAllPermissionsGranted() + "]");
                    // Storing the note and resetting index to zero makes a repeated call count
                    // from zero again.
                    Downloader.this.note = note;
                    Downloader.this.index = 0;
                    Downloader.this.progressDialog = new ProgressDialog(Downloader.this.activity, R.style.VocaAlertDialogStyle);
                    // The horizontal bar displays the setMax and setProgress count.
                    Downloader.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    Downloader.this.progressDialog.setTitle("발음 다운로드");
                    Downloader.this.progressDialog.setMessage("잠시만 기다려주세요.");
                    // Back presses and outside taps don't close the dialog; the cancel button,
                    // through CancelListener, is the only way to close it early.
                    Downloader.this.progressDialog.setCancelable(false);
                    Downloader.this.progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "취소", new CancelListener(Downloader.this));
                    Downloader.this.progressDialog.show();
                    StorageUtils.createDir(StorageUtils.soundDir);
                    // Cleared before the thread starts, because a flag left set by an earlier run
                    // would stop the new loop before its first word.
                    Downloader.this.cancelled = false;
                    RealmResults<Word> words = RealmHelper.queryWordsByNote(activity.realm, Downloader.this.note.getId());
                    Downloader.this.words = new ArrayList<>();
                    for (Word word : words) {
                        Downloader.this.words.add(word.getWord());
                    }
                    // The maximum equals the word count, which is also the index at the end, so
                    // the bar is full when the last message arrives.
                    Downloader.this.progressDialog.setMax(Downloader.this.words.size());
                    File f = new File(StorageUtils.soundDir);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    Downloader.this.new DownloadThread().start();
                }

                public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    Log.d("PlayList", "onPermissionRationaleShouldBeShown() called with: permissions = [" + permissions + "], token = [" + token + "]");
                    // Continues the request without showing a rationale.
                    token.continuePermissionRequest();
                }
            };
            Dexter.withActivity(this.activity)
                    .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(listener)
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Builds soundDir/word.mp3 for one word, skips names that resolve outside soundDir, leaves
     * files that already exist, and otherwise downloads. Results are reported only through handler
     * messages; the method returns true on every path.
     */
    final boolean downloadFile(String word) {
        try {
            File file = new File(StorageUtils.soundDir, word + ".mp3");
            // Example: a word such as "../x" canonicalises to a path outside soundDir, so message
            // 3 is sent and nothing is written.
            if (!isInsideDir(new File(StorageUtils.soundDir), file)) {
                this.handler.sendMessage(Message.obtain(this.handler, 3));
                return true;
            }
            if (file.exists()) {
                // An existing file of any length counts as done and is not fetched again.
                this.handler.sendMessage(Message.obtain(this.handler, 1));
            } else {
                this.handler.sendMessage(Message.obtain(this.handler, 2));
                Log.d("PlayList", word + " // down start");
                // The file exists before its bytes arrive. A failed download deletes it again, so a
                // later run retries the word.
                file.createNewFile();
                // The balem_url config value serves as a format pattern, with the word as its
                // single argument.
                if (!AppUtils.downloadFile(file, String.format(RemoteConfig.getInstance().getString("balem_url"), new Object[]{word}))) {
                    file.delete();
                    this.handler.sendMessage(Message.obtain(this.handler, 3));
                }
            }
        } catch (Exception e) {
            // Any exception, for example from createNewFile, is logged, and the thread moves on to
            // the next word.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. Appending the
     * separator keeps a sibling directory whose name merely starts with the same characters from
     * matching. Returns false if either path can't be resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes every entry in the sound folder on a background thread. A non-cancelable progress
     * dialog is shown before the work starts and dismissed after it ends.
     */
    final class DeleteTask extends AsyncTask {
        private final ProgressDialog dialog = new ProgressDialog(Downloader.this.activity);

        DeleteTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/VocaRoid/Sound/";
            File f = new File(path);
            // list() returns null when the folder is missing or unreadable. In that case nothing
            // is deleted and the result stays null, so the success toast shows.
            String[] list = f.list();
            String failed = null;
            if (list != null) {
                for (String nextFileName : list) {
                    File f2 = new File(path + nextFileName);
                    // Only the last failing name is kept. A non-empty subdirectory can't be
                    // deleted by File.delete, so it counts as a failure.
                    if (f2.exists() && !f2.delete()) {
                        failed = nextFileName;
                    }
                }
            }
            // Returns null when every entry was deleted, so onPostExecute shows the deleted toast;
            // otherwise the name of an entry that stayed, which shows the failure toast.
            return failed;
        }

        @Override
        protected final void onPreExecute() {
            this.dialog.setMessage("삭제중...");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Dismisses only while the dialog is still showing.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            if (result == null) {
                ToastHelper.show(Downloader.this.activity, "발음을 삭제 했습니다.", false, -1);
            } else {
                ToastHelper.show(Downloader.this.activity, "삭제 실패하였습니다.", false, -1);
            }
        }
    }
}
