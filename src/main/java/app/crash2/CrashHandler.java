/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it shows a
 * toast, records version and Build fields, writes a log file and starts MainActivity with the
 * stack trace, all on a separate thread. The crashing thread then sleeps three seconds so that
 * thread can run, and kills the process. init must run before any crash, and collectDeviceInfo
 * fills the infos map that saveCrashLog reads, so that call order matters.
 */
package app.crash2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.evdanix.reportcrash.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler { 
	
	/**
	 * Eagerly created single instance; the private constructor leaves getInstance as the only way
	 * to obtain it.
	 */
	private static CrashHandler INSTANCE = new CrashHandler(); 
	private Context context; 

	private Thread.UncaughtExceptionHandler defaultHandler;
	private CrashHandler() {}
	public static CrashHandler getInstance() { 
		return INSTANCE; 
	} 
	
	/**
	 * Saves the previous default handler before replacing it, so uncaughtException can hand back
	 * crashes that handleException declines.
	 */
	public void init(Context ctx) { 
		context = ctx; 
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); 
		Thread.setDefaultUncaughtExceptionHandler(this);
	} 

	@Override
	public void uncaughtException(Thread thread, Throwable ex) { 
		// handleException always runs first and returns false only for a null throwable. A null
		// throwable with a saved handler is forwarded; every other case, including no saved
		// handler, ends in the sleep and kill below.
		if (!handleException(ex) && defaultHandler != null) { 

			defaultHandler.uncaughtException(thread, ex); 
		} else { 

			try { 
				// Three seconds gives the reporting thread time to show the toast, write the log
				// and start the activity before the process is killed.
				Thread.sleep(3000); 
			} catch (InterruptedException e) { 
				Log.e("CrashHandler", "error : ", e); 
			} 

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1); 
		} 
	} 
	
	private boolean handleException(final Throwable ex) { 
		if (ex == null) { 
			return false; 
		} 

		new Thread() { 
			@Override 
			public void run() { 
				// A fresh thread has no Looper, and preparing one lets a Toast be shown here.
				// Looper.loop below keeps the thread processing messages until the process dies.
				Looper.prepare(); 
				Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show(); 
				// Device info is gathered before saveCrashLog, which writes whatever infos holds
				// at that moment.
				collectDeviceInfo(context); 

				saveCrashLog(ex); 

				Intent intent = new Intent(context,MainActivity.class);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				StringWriter crashBuffer = new StringWriter();
				PrintWriter crashWriter = new PrintWriter(crashBuffer);
				// printStackTrace prints each cause in the chain after the top exception, so the
				// report holds the whole chain.
				ex.printStackTrace(crashWriter);
				crashWriter.close();
				String crashString = crashBuffer.toString();
				intent.putExtra("crash",crashString);
				context.startActivity(intent);
				Log.e("AndroidRuntime", crashString);

				Looper.loop(); 
			} 
		}.start(); 
		return true; 
	} 
	
	private Map<String, String> infos = new HashMap<String, String>(); 
	
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 

	/**
	 * Writes one key=value line per infos entry, followed by the stack trace. The file name is
	 * crash-, then the time in the formatter's pattern, a dash, the epoch millis and .log. The
	 * name is returned whether or not storage was mounted, and null only when writing throws.
	 */
	private String saveCrashLog(Throwable ex) { 
		StringBuffer sb = new StringBuffer(); 
		for (Map.Entry<String, String> entry : infos.entrySet()) { 
			String key = entry.getKey(); 
			String value = entry.getValue(); 
			sb.append(key + "=" + value + "\n"); 
		} 
		StringWriter sw = new StringWriter(); 
		PrintWriter pw = new PrintWriter(sw); 

		ex.printStackTrace(pw); 
		
		pw.close(); 
		String result = sw.toString(); 
		sb.append(result); 

		try { 
			long timestamp = System.currentTimeMillis(); 
			String time = formatter.format(new Date()); 
			String fileName = "crash-" + time + "-" + timestamp + ".log"; 

			// Without mounted external storage no file is written. The directory is the package
			// name plus /crash/ under the external storage root.
			if (Environment.getExternalStorageState().equals( 
					Environment.MEDIA_MOUNTED)) { 
	
				String path = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName() + "/crash/"; 
				File dir = new File(path); 

				if (!dir.exists()) { 
					dir.mkdirs(); 
				} 
				
				File file = new File(path+fileName); 
				if(!file.exists()) file.createNewFile();
				FileOutputStream fos = new FileOutputStream(path +  fileName); 
				try {
					fos.write(sb.toString().getBytes()); 
				} finally {
					fos.close(); 
				}
			} 
			return fileName; 
		} catch (Exception e) { 
			Log.e("CrashHandler", "an error occured while writing file...", e); 
		} 
		return null; 
	} 

	/**
	 * Adds versionName (the text null when absent) and versionCode, then every declared field of
	 * Build, read as a static value with get(null). A field whose read or toString throws, for
	 * example on a null value, is logged and skipped, so one bad field does not stop the rest.
	 */
	public void collectDeviceInfo(Context ctx) { 
		try { 
			PackageManager pm = ctx.getPackageManager(); 
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES); 
			if (pi != null) { 
				// -->非空
				String versionName = pi.versionName == null ? "null" : pi.versionName; 
				String versionCode = pi.versionCode + ""; 
				infos.put("versionName", versionName); 
				infos.put("versionCode", versionCode); 
			} 
		} catch (PackageManager.NameNotFoundException e) { 
			Log.e("CrashHandler", "an error occured when collect package info",
					e); 
		} 
		Field[] fields = Build.class.getDeclaredFields(); 
		for (Field field : fields) { 
			try { 
				field.setAccessible(true); 
				infos.put(field.getName(), field.get(null).toString()); 
				Log.d("CrashHandler", field.getName() + " : " + field.get(null)); 
			} catch (Exception e) { 
				Log.e("CrashHandler", "an error occured when collect crash info",
						e); 
			} 
		} 
	} 
}
