/*
 * Shared string constants: remote version-file, site and socket host addresses, an app id, the SD
 * card data folder and a support phone number.
 */
package com.zenroto.common;

public class Constant {
	public  static final String VERSION="http://voice.vendor.example/MobileAppVersion.xml";
	public  static final String APPID="YOUR_APP_ID";
	public  static final String SITEURL="http://voice.vendor.example";
	
	/** 远程服务器 */
	public static final String CONTACTSocket= "voice.vendor.example";   
	
	/**SD卡根目录*/
	public static final String SDCARDPATH="/sdcard/appdata/";
	
	/**客服电话*/
	public static final String CONTACTTELPHONE="0000-00000000";
	
	
}
