/*
 * Global debug switch; when true, BaseHttpTask prints caught exception stack traces.
 */
package com.cyroza.ecmall.net.util;

public class DebugConfig {

	public final static Boolean DEBUG = true;

}
