/*
 * Reads a whole asset into a string in the given charset, copying it in 1 KB chunks. Any failure,
 * from a missing asset to an unknown charset name, is printed and yields an empty string.
 */
package com.zenroto.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FucUtil {
	/**
	 * 读取asset目录下文件
	 * @return 文件内容，读取失败时为""
	 */
	public static String readFile(Context mContext, String file, String code) {
		try {
			InputStream in = mContext.getAssets().open(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), code);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
