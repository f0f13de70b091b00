/*
 * A process-wide uncaught-exception handler kept as a single instance: start() saves the previous
 * default handler and installs this one. On a crash it writes the time, the device model and the
 * stack traces of the whole cause chain to a timestamped text file under external storage, then
 * kills the process. The saved handler is used only when handleException reports that it did
 * nothing, which happens only for a null throwable.
 */
package com.example.util;

import android.os.Build;
import android.os.Environment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /** CrashHandler实例 */
    private static CrashHandler INSTANCE = new CrashHandler();
    /**
     * Resolved once when the class loads; every crash file goes into this directory, which
     * FileUtil creates if it is missing.
     */
    private static final String ERROR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Block/errorlog/";

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void start() {
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 自定义错误处理,收集错误信息并写入文件
     *
     * @param ex
     * @return true:如果处理了该异常信息; 否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable returns false, which lets uncaughtException pass it to the saved
        // default handler.
        if (ex == null) {
            return false;
        }
        // 收集设备参数信息
        StringBuffer buffer = new StringBuffer();
        // Hour uses HH (0-23), so crashes twelve hours apart get different file names.
        DateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        // The same string goes into the text and the file name, so they match; two crashes in the
        // same second share a name, and the later one replaces the earlier because createFile
        // deletes an existing file.
        String date = formatter.format(new Date(System.currentTimeMillis()));
        buffer.append("Time: " + date);
        buffer.append("\n");
        buffer.append("Phone :" + Build.MODEL);
        buffer.append("\n");
        buffer.append("Exception: " + FileUtil.getExceptionMsg(ex));

        String fileName = "crash-" + date + ".txt";

        FileUtil.writeStringToFile(buffer.toString(), ERROR_DIR + fileName);
        // Returns true even when the write failed, because writeStringToFile swallows its errors.
        return true;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A non-null throwable always ends here in killing the process; a null one goes to the
        // saved handler if there is one, otherwise it also ends in the kill.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // 结束程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
