/*
 * Exposes a lazily created single instance that forwards DES and AES encryption and decryption,
 * plus request signing, to native methods in the "gsec" library, which the static block loads when
 * the class initializes. The AES methods first turn their byte input into a String using the
 * platform default charset before passing it to native code.
 */
package com.cyroza.mobile.frame.gsecret;

public class GSecret {
	private static GSecret mInstance = null;
	
	public static GSecret getInstance() {
		if (mInstance == null) {
			mInstance = new GSecret();
		}

		return mInstance;
	}

	private GSecret() {
	}

	public byte[] enDes(byte[] mingwen) {
		return encryptDes(mingwen);
	}

	public byte[] deDes(byte[] miwen) {
		return decryptDes(miwen);
	}

	public byte[] enAes(byte[] mingwen) {
		// Decoding with the default charset means bytes that are not valid text may be altered
		// before reaching native code.
		String mingwenStr = new String(mingwen);
		return encryptAes(mingwenStr);
	}

	public byte[] deAes(byte[] miwen) {
		String miwenStr = new String(miwen);
		return decryptAes(miwenStr);
	}

	/**
	 * 加签方法
	 * @param strAppKey 待签名字符串
	 * @return 小写的签名结果，native 返回 null 时为空串
	 */
	public String signByso(String strAppKey){
		String strResult=signlib(strAppKey);
		if(strResult==null){
			strResult="";
		}
		return strResult.toLowerCase();
	}

	private native byte[] encryptDes(byte[] data);

	private native byte[] decryptDes(byte[] miwen);

	private native byte[] encryptAes(String mingwen);

	private native byte[] decryptAes(String miwen);
	private native String signlib(String JsonStr);
	
	
	static {
		System.loadLibrary("gsec");
	}

}
