/*
 * The callbacks carry no data; each reports only which kind of change happened.
 */
package com.misarel.safekeyboard;

/** 安全键盘通知输入框：内容更新、清空、删除一位 */
public interface UpdateEditTextListener {
    void update();

    void empty();

    void delete();
}
