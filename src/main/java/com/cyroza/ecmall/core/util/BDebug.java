/*
 * Static wrappers over android.util.Log and System.out that write only when AppConfig.DEBUG is
 * true. Each level method skips null or empty messages and passes its tag and message straight to
 * the matching Log call.
 */
package com.cyroza.ecmall.core.util;

import android.text.TextUtils;
import android.util.Log;

import com.cyroza.ecmall.core.app.AppConfig;

/**
 * 调试信息打印(Debug模式下才输出)
 */
public class BDebug {

	/**
	 * Writes to standard output with no tag, rather than to a tagged Log level.
	 */
	public static void log(String msg){
		if(AppConfig.DEBUG){
			if(!TextUtils.isEmpty(msg)){
				System.out.println(msg);
			}
		}
	}
	
	public static void e(String tag ,String msg){
		if(AppConfig.DEBUG){
			if(TextUtils.isEmpty(msg)) return ;
			Log.e(tag, msg);
		}
	}
	
	public static void d(String tag ,String msg){
		if(AppConfig.DEBUG){
			if(TextUtils.isEmpty(msg)) return ;
			Log.d(tag, msg);
		}
	}
	
	public static void v(String tag ,String msg){
		if(AppConfig.DEBUG){
			if(TextUtils.isEmpty(msg)) return ;
			Log.v(tag, msg);
		}
	}
	
	public static void w(String tag ,String msg){
		if(AppConfig.DEBUG){
			if(TextUtils.isEmpty(msg)) return ;
			Log.w(tag, msg);
		}
	}
	
	public static void i(String tag ,String msg){
		if(AppConfig.DEBUG){
			if(TextUtils.isEmpty(msg)) return ;
			Log.i(tag, msg);
		}
	}
	
	/**
	 * Only the message is logged, at error level under the fixed tag "Gerror", without the stack
	 * trace; a null message prints as "null".
	 */
	public static void wtf(Exception error){
		if(AppConfig.DEBUG){
			if(error == null) return ;
			Log.e("Gerror", "error message=" + error.getMessage());
		}
	}
}
