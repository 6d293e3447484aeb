/*
 * Gathers an app's diagnostic files into one zip and hands its path to an uploader. upload runs
 * its work on an RxJava io thread: saveLogcat writes filtered logcat plus buffered text to log.txt
 * under logDir, copyDatabase copies each named database there, and buildZip packs the log, shared
 * prefs, ANR and error logs, the files directory and databases. The resulting zip path is then
 * delivered on the main thread to FileUploader under a remote name built from rootFolder,
 * LogNaming.prefix() and the caller's suffix. init must run first, because context and logDir,
 * which every step reads, are set only there.
 */
package app.crashlog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import naming.LogNaming;
import upload.FileUploader;

public class LogUploader {

    /**
     * Set by init to <external storage>/Android/data/<package>/ossuplog; it stays null until then,
     * and saveLogcat, copyDatabase and buildZip all build their paths from it.
     */
    public String logDir;

    /**
     * Extra text appended after the logcat lines in log.txt; upload replaces it only when given a
     * non-null buffer, so an earlier buffer is reused by later uploads.
     */
    StringBuffer logBuffer;

    Context context;
    /**
     * Eagerly created single instance; init configures this shared object, not a new one.
     */
    public static LogUploader INSTANCE = new LogUploader();

    public String tag = "UpLoadLog";

    /**
     * Remote folder placed in front of the uploaded zip name; init overwrites this default with
     * whatever it is passed.
     */
    String rootFolder = "duia-android";

    String packageName;

    private LogUploader() {
    }

    /**
     * Copies the named app database byte for byte into logDir under the same file name, replacing
     * any earlier copy. A missing source is only logged, and any exception is printed rather than
     * thrown, so one failing database does not stop the loop in upload.
     */
    private void copyDatabase(Context context, String databaseName) {
        try {
            String path = context.getDatabasePath(databaseName).getPath();
            File file = new File(path);
            if (!file.exists()) {
                Log.d(tag, "db not exist");
                return;
            }

            File logFile = new File(logDir);
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
            File dbFile = new File(logDir + File.separator + databaseName);
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }
            try (InputStream inputStream = new FileInputStream(file);
                 FileOutputStream outputStream = new FileOutputStream(dbFile)) {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // len bytes actually read.
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
                outputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Example: package "com.x" gives logDir "<external storage>/Android/data/com.x/ossuplog".
     * rootFolder is replaced even when the argument is null.
     */
    public void init(Context context, String packgeName, String rootFolder) {
        this.context = context;
        this.packageName = packgeName;
        this.rootFolder = rootFolder;
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/" + packgeName + File.separator + "ossuplog";
    }

    /**
     * Dumps the device log without following it (-d) in timestamped format, keeps only lines
     * containing E/, D/ or W/, appends logBuffer, writes the result as UTF-8 to logDir/log.txt and
     * then clears the device log with logcat -c. It returns that file, or null if any step throws.
     */
    public File saveLogcat() {
        String s = "";
        if (logBuffer != null && !TextUtils.isEmpty(logBuffer.toString())) {
            s = logBuffer.toString();
        }
        List<String> commandLine = new ArrayList<>();
        commandLine.add("logcat");
        commandLine.add("-d");
        commandLine.add("-v");
        commandLine.add("time");
        List<String> clearLog = new ArrayList<>();
        clearLog.add("logcat");
        clearLog.add("-c");
        try {
            Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            StringBuilder originLog = new StringBuilder();

            String line = "";
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    // The test is a plain substring match anywhere in the line, not a check of the
                    // priority field alone.
                    if (line.contains("E/") || line.contains("D/") || line.contains("W/")) {
                        originLog.append(line + "\n");
                    }
                }
            } finally {
                // The reader is closed and the process destroyed even when reading fails; the
                // outer catch then turns that failure into a null return.
                bufferedReader.close();
                process.destroy();
            }
            originLog
                    .append(s);

            File logFile = new File(logDir);
            if (!logFile.exists()) {
                // If mkdirs reports failure, a single-level mkdir is tried next.
                if (!logFile.mkdirs()) {
                    logFile.mkdir();
                }
            }

            String path = logDir + File.separator + "log.txt";

            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Opening without append truncates any earlier log.txt, so each call leaves only the
            // current dump.
            FileOutputStream out1 = new FileOutputStream(file);
            try {
                out1.write(originLog.toString().getBytes("UTF-8"));
            } finally {
                out1.close();
            }
            // Clearing comes only after the file was written, so if writing throws, the device log
            // is kept for the next attempt.
            Process clearProcess = Runtime.getRuntime().exec("logcat -c");
            try {
                clearProcess.waitFor();
            } finally {
                clearProcess.destroy();
            }
            Log.d(tag, "log save to sd success");
            return file;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;

    }

    /**
     * Runs the whole collection on the io scheduler. If buildZip throws IOException, nothing is
     * emitted and no upload happens; exceptions from saveLogcat and copyDatabase are already
     * caught inside them.
     */
    public void upload(final ArrayList<String> databaseNames,
                       StringBuffer logbuffer, final String fileSuffix, final ArrayList<String> userFiles,
                       final String exp) {
        if (logbuffer != null) {
            this.logBuffer = logbuffer;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> zipObversable) throws Exception {
                File log = saveLogcat();
                if (databaseNames != null) {
                    for (String s : databaseNames) {
                        copyDatabase(context, s);
                    }

                }
                try {
                    String zipFile;
                    if (userFiles != null) {
                        zipFile = buildZip(context, log, databaseNames, userFiles, exp);
                    } else {
                        zipFile = buildZip(context, log, databaseNames, null, exp);
                    }

                    // Exactly one path is emitted per successful build; onNext then runs on the
                    // main thread.
                    zipObversable.onNext(zipFile);

                    zipObversable.onComplete();


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(String zipFile) {
                // Example: fileSuffix "crash" gives the remote key rootFolder + "/" +
                // LogNaming.prefix() + "_crash.zip"; the local zip path is passed alongside it.
                String s1 = rootFolder + File.separator;
                String s2 = LogNaming.prefix() + "_" + fileSuffix + ".zip";
                FileUploader.getInstance(context).upload(s1 + s2, zipFile);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Collects every existing candidate in this order: the given log, the shared_prefs directory,
     * anrlog.txt, errlog.txt, the files directory, databases, then caller files. Everything goes
     * into logDir/duiaMess.zip through ZipUtil, with exp as the path filter. It returns the zip
     * path as a string.
     */
    public String buildZip(Context context, File normalLog, ArrayList<String> databaseNames, ArrayList<String> userFiles, String exp) throws IOException {
        File spFile = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        File dbFile = new File("/data/data/" + context.getPackageName() + "/databases");
        File anrFile = new File(logDir + "/anrlog.txt");
        File errorFile = new File(logDir + "/errlog.txt");
        File filesDir = new File(context.getFilesDir().getPath());
        List<File> files = new ArrayList<>();
        if (normalLog != null && normalLog.exists()) {
            files.add(normalLog);
        }
        if (spFile.exists()) {
            files.add(spFile);
        }
        if (anrFile.exists()) {
            files.add(anrFile);
        }
        if (errorFile.exists()) {
            files.add(errorFile);
        }
        if (filesDir.exists()) {
            files.add(filesDir);
        }
        // With a list, only non-empty names whose database file exists are added; with null, the
        // whole databases directory is added instead.
        if (databaseNames != null) {
            for (String databaseName : databaseNames) {
                if (!TextUtils.isEmpty(databaseName)) {
                    File database = new File(context.getDatabasePath(databaseName).getPath());
                    if (database.exists()) {
                        files.add(database);
                    }
                }

            }
        } else {
            if (dbFile.exists()) {
                files.add(dbFile);
            }
        }
        if (userFiles != null) {
            // Each entry is treated as a path; any that does not exist is skipped silently.
            for (String name : userFiles) {
                File file = new File(name);
                if (file.exists()) {
                    files.add(file);
                }

            }
        }


        // The fixed name means every build overwrites the previous zip.
        String path = logDir + File.separator + "duiaMess.zip";
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
        ZipUtil.zipFiles(context, files, file, exp);
        return path;
    }
}
