/*
 * Routes tagged messages to Android's Log and, when enabled, appends each one as a line to a
 * per-day text file in a "meizhi" folder under external storage. Every public overload funnels
 * into log, which filters by level against MYLOG_TYPE and then calls writeLogtoFile. delFile
 * removes the day file dated SDCARD_LOG_FILE_SAVE_DAYS back, using the same naming so the names
 * match. The two shared SimpleDateFormat instances are only used inside the static synchronized
 * methods, so calls on them never overlap.
 */
package com.melnoto.easyshare.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EsLog {
    public Context context;
    /**
     * 是否需要打印日志
     */
    private static Boolean MYLOG_SWITCH = true;
    /**
     * 是否需要写入日志文件
     */
    private static Boolean MYLOG_WRITE_TO_FILE = MYLOG_SWITCH;

    /**
     * With 'v', the second condition of every branch in log is true, so each level goes to its own
     * Log method.
     */
    private static char MYLOG_TYPE = 'v';

    /**
     * With 0, getDateBefore returns the current time, so delFile targets today's file.
     */
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;

    private static String MYLOGFILEName = "Log.txt";
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    public static void w(String tag, Object msg) {
        // A null msg throws NullPointerException here, before any filtering or switch check.
        log(tag, msg.toString(), 'w');
    }

    public static void e(String tag, Object msg) {
        log(tag, msg.toString(), 'e');
    }

    public static void d(String tag, Object msg) {
        log(tag, msg.toString(), 'd');
    }

    public static void i(String tag, Object msg) {
        log(tag, msg.toString(), 'i');
    }

    public static void v(String tag, Object msg) {
        log(tag, msg.toString(), 'v');
    }

    public static void w(String tag, String text) {
        log(tag, text, 'w');
    }

    public static void e(String tag, String text) {
        log(tag, text, 'e');
    }

    public static void d(String tag, String text) {
        log(tag, text, 'd');
    }

    public static void i(String tag, String text) {
        log(tag, text, 'i');
    }

    public static void v(String tag, String text) {
        log(tag, text, 'v');
    }

    /**
     * 根据tag, msg和等级，输出日志
     *
     * @param tag
     * @param msg
     * @param level
     */
    private static void log(String tag, String msg, char level) {
        if (MYLOG_SWITCH) {
            // Any unmatched pair falls through to Log.v rather than being dropped; with MYLOG_TYPE
            // 'e', a 'w' call still prints as verbose.
            if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
                Log.e(tag, msg);
            } else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.w(tag, msg);
            } else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }

            // Runs whatever branch was taken above, so filtered levels are still written to the
            // file.
            if (MYLOG_WRITE_TO_FILE)
                writeLogtoFile(String.valueOf(level), tag, msg);
        }
    }

    /**
     * 打开日志文件并写入日志
     **/
    private static synchronized void writeLogtoFile(String mylogtype, String tag, String text) {
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        // Fields are joined by four spaces: timestamp, level letter, tag, text.
        String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype + "    " + tag + "    " + text;

        File file = new File(Environment.getExternalStorageDirectory(), "meizhi");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The yyyy-MM-dd prefix gives one file per calendar day, for example "<date>Log.txt".
        File logFile = new File(file.toString(), needWriteFiel + MYLOGFILEName);

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            // Append mode keeps earlier lines of the same day.
            FileWriter filerWriter = new FileWriter(logFile, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除制定的日志文件
     */
    public static synchronized void delFile() {
        String needDelFiel = logfile.format(getDateBefore());
        // Looks in "meizhi" under the external storage root, where writeLogtoFile puts the files.
        File storageRoot = Environment.getExternalStorageDirectory();
        File file = new File(new File(storageRoot, "meizhi"), needDelFiel + MYLOGFILEName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 得到SDCARD_LOG_FILE_SAVE_DAYS天之前的Date
     *
     * @return Date
     **/
    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // Calendar rolls out-of-range days into the previous month, so the 3rd minus 5 days lands
        // on the 26th of a 28-day month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }
}
