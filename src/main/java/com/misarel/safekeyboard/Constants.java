/*
 * One mutable static shared by all code in the process.
 */
package com.misarel.safekeyboard;

public class Constants {
    /** 宿主应用包名，键盘资源按名称在其中查找；PasswordEditText 创建时设置 */
    public static String MOTHER_PKGNAME = "";
}
