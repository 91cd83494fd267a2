/*
 * Builds a request signature from a GSignEntity. The body, timestamp and JSP file name are each
 * reversed and joined with "#", the joined text is Base64-encoded from its UTF-8 bytes and signed
 * through GSecret.signByso, and the lowercase result is cut to at most 40 characters. When isDebug
 * is set, the source, the Base64 form and the signature are logged.
 */
package com.cyroza.mobile.frame.gsecret;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class GSignUtils {
	private static final int LIMIT_SIZE = 40;
	private static final int TSP_MIN_SIZE = 8;
	public static int VERSION = 2;

	public static final String TAG = GSignUtils.class.getSimpleName();
	public static boolean isDebug = true;

	/**
	 * <p>签名</p>
	 */
	public static String getSignStringV2(GSignEntity entity)
	{
		StringBuilder sb = new StringBuilder();
		String jspFile;
		String body;
		String timeStamp;
		//取值，如果是不对则用空值代替
		body = getString(entity.body);

		// 1.第一步逆转body
		if (!TextUtils.isEmpty(body))
		{
			StringBuffer sbody = new StringBuffer(body);
			body = sbody.reverse().toString();
			sb.append(body);
		}
		sb.append("#");

		// 2.第二步逆转timeStamp
		timeStamp = entity.timeStamp;

		// Unlike body and jspFile, the timestamp has no empty check, so it must be non-null when
		// this method is called.
		StringBuffer stamp = new StringBuffer(timeStamp);
		timeStamp = stamp.reverse().toString();
		sb.append(timeStamp);
		sb.append("#");

		// 3.第三步逆转jspFile
		jspFile = entity.jspFile;

		if (!TextUtils.isEmpty(jspFile))
		{
			StringBuffer sjspFile = new StringBuffer(jspFile);
			jspFile = sjspFile.reverse().toString();
			// Example: body "abcdefgh", timestamp "123" and jspFile "a.jsp" give the source
			// "hgfedcba#321#psj.a".
			sb.append(jspFile);
		}

		// 4.第四步base64编码后签名
		String base64Str = null;
		String byso = null;
		try
		{
			base64Str = ApacheBase64.encodeBase64String(sb.toString()
					.getBytes("UTF-8"));

			byso = GSecret.getInstance().signByso(base64Str);
		}
		catch (UnsupportedEncodingException e)
		{
		}

		if (isDebug)
		{
			try
			{
				Log.d(TAG, "sign-source:" + sb.toString());
				Log.d(TAG, "sign-base64:"
						+ ApacheBase64.encodeBase64String(sb.toString()
						.getBytes("UTF-8")));
				Log.d(TAG, "sign-byso:" + byso);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		// 5.第五步取byso 定长
		int byso_limit_size = LIMIT_SIZE;
		// A signature of 40 or more characters yields its first 40; a shorter one is returned
		// whole.
		if (byso.length() < byso_limit_size)
		{
			byso_limit_size = byso.length();
		}
		return byso.substring(0, byso_limit_size);
	}

	/**
	 * <p>检测字符串是否合法，不合法时返回 null</p>
	 */
	private static String getString(String s)
	{

		if (TextUtils.isEmpty(s) || (s.length() < TSP_MIN_SIZE))
		{
			s = null;
		}

		return s;
	}

}
