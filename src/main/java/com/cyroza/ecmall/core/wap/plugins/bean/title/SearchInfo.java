package com.cyroza.ecmall.core.wap.plugins.bean.title;

public class SearchInfo {
    public String hint; //默认文字
    public String action; //action类型："search_camera":    扫码  "search_speech":  语音识别  "search_input":     小键盘  "search_keyboard":  全键盘
}
