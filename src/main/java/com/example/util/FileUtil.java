/*
 * Static helpers for crash logging: getExceptionMsg turns a throwable and its causes into
 * stack-trace text, and writeStringToFile replaces a file's contents after createFile has prepared
 * the directories and the file. Failures don't escape: they produce a null message or a file that
 * is not written.
 */
package com.example.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class FileUtil {
	/**
	 * 获取异常信息
	 * 
	 * @param ex
	 */
	public static String getExceptionMsg(Throwable ex) {
		Writer writer = null;
		PrintWriter printWriter = null;
		String exceptionMsg = null;

		try {
			writer = new StringWriter();
			printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			// The loop appends a full trace for each cause in turn until the chain ends.
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}

			exceptionMsg = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(printWriter);
			closeStream(writer);
		}

		// Null if building the text threw.
		return exceptionMsg;
	}

	/**
	 * 关闭流
	 * 
	 * @param stream
	 */
	public static void closeStream(Closeable stream) {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 将字符串写入文件
	 * 
	 * @param msg
	 * @param filePath
	 */
	public static void writeStringToFile(String msg, String filePath) {
		// Writes only when the file could be newly created; otherwise the method returns without
		// writing.
		if (createFile(filePath)) {
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(filePath);
				// getBytes encodes with the platform default charset.
				outputStream.write(msg.getBytes());
			} catch (Exception e) {
			} finally {
				closeStream(outputStream);
			}
		}
	}

	/**
	 * 创建文件
	 * 
	 * @param filePath
	 */
	public static boolean createFile(String filePath) {
		File file = new File(filePath);
		File fileDir = file.getParentFile();
		// getParentFile is null when the path has no directory part.
		if (fileDir != null && !fileDir.exists()) {
			fileDir.mkdirs();
		}
		// Deleting first means old content is always replaced, and createNewFile can then return
		// true for the new empty file.
		if (file.exists()) {
			file.delete();
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}
}
