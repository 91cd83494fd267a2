/*
 * Shows an app-update dialog and, on confirmation, downloads or installs the new package described
 * by a VersionBean. builder must run first, because it inflates the layout and creates the Dialog.
 * setVersionBean, setMsg, setCancelable and show all touch those views. show also needs a
 * VersionBean, since it reads the message text from it. When the user confirms, the OK handler
 * checks whether the system download provider is installed and enabled. If it isn't, the URL opens
 * in an external viewer. If it is, an existing local file is handed to the installer, and
 * otherwise the download manager fetches it.
 */
package com.cyroza.mx.MMBoard.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.FileDownloadManager;
import com.cyroza.mx.MMBoard.common.util.FileUtils;
import com.cyroza.mx.MMBoard.common.util.IntentUtils;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.task.mine.bean.VersionBean;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;

public class CheckUpdateDialog {

    private String TAG = CheckUpdateDialog.class.getSimpleName();

    //下载管理器的包名
    public static final String PACKAGE_NAME_DL_MANAGER = "com.android.providers.downloads";

    private Context context;
    private Dialog dialog;
    private Display display;
    private TextView tv_title, tv_content, tv_cancel;
    private View dialog_divider;

    /**
     * Only the default display is kept here, for sizing the dialog later in builder.
     */
    public CheckUpdateDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private VersionBean versionBean;

    public CheckUpdateDialog setVersionBean(VersionBean bean) {
        this.versionBean = bean;
        // When isLoad is true, the cancel button and divider are hidden and the dialog cannot be
        // cancelled. The user is left with only the OK action. This needs builder to have run
        // already.
        if (versionBean.isLoad()) {
            tv_cancel.setVisibility(View.GONE);
            setCancelable(false);
            dialog_divider.setVisibility(View.GONE);
        }
        return this;
    }

    public CheckUpdateDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_check_update, null);

        // 获取自定义Dialog布局中的控件
        tv_title = (TextView) view
                .findViewById(R.id.tv_title);
        tv_content = (TextView) view
                .findViewById(R.id.tv_content);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        dialog_divider = view.findViewById(R.id.dialog_divider);

        // 定义Dialog布局和参数
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any branch runs, so it closes whichever path is
                // taken.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The download provider must be both installed and enabled. If either check fails,
                // the URL goes to an ACTION_VIEW intent instead.
                if (!checkPackageName(context, PACKAGE_NAME_DL_MANAGER) || !checkComponentState(context, PACKAGE_NAME_DL_MANAGER)) {
                    //系统下载管理器被禁用，使用浏览器下载
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionBean.getLoadUrl()));
                    context.startActivity(intent);
                    return;
                }
                //app内下载
                String fileName = getLocalFileName(versionBean.getFileName());
                String downloadFilePath = getExternalFilesDir(context) + fileName;
                //判断文件存不存在
                if (FileUtils.isExist(downloadFilePath)) {
                    IntentUtils.sendInstallApkIntent(context, downloadFilePath);
                    return;
                } else {
                    FileDownloadManager.getInstance(context).startDownload(versionBean.getLoadUrl(), fileName);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 80% of the display width; on a 1080 px wide screen, that is 864 px.
        lp.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(lp);

        return this;
    }

    public CheckUpdateDialog setMsg(String msg) {
        // Empty messages keep whatever text the layout already shows.
        if (!Utils.isEmpty(msg)) {
            tv_content.setText(msg);
        }
        return this;
    }

    public CheckUpdateDialog setCancelable(boolean cancel) {
        // This requires builder to have created the dialog first.
        dialog.setCancelable(cancel);
        return this;
    }

    public void show() {
        setMsg(versionBean.getContent());
        dialog.show();
    }

    private boolean checkPackageName(Context context, String packageName) {
        if (StringUtils.isEmpty(packageName))
            return false;
        ApplicationInfo info;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
            // data. A missing package ends in the catch and returns false.
            info = context.getPackageManager().getApplicationInfo(
                    packageName,//包名
                    PackageManager.GET_UNINSTALLED_PACKAGES);

        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info != null ? true : false;
    }

    /**
     * 判断组件的安装状态 是否可用
     * 2 3 4 为禁用状态，其余都视为可用
     *
     * @param context
     * @param packageName 包名
     * @return 是否可用
     */
    public static boolean checkComponentState(Context context, String packageName) {
        boolean enable = false;
        try {
            int componentEnabledSetting = context.getPackageManager().getApplicationEnabledSetting(packageName);
            // The default label shares the enabled branch, so any unknown state counts as usable.
            // Only the three DISABLED states give false.
            switch (componentEnabledSetting) {
                default:
                case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
                case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                    // 启用
                    enable = true;
                    break;
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                    // 禁用
                    enable = false;

                    break;
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
                    // 禁用
                    enable = false;
                    break;
                case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                    // 禁用
                    enable = false;
                    break;
            }
        } catch (Exception e) {
            // Lookup failures, such as an unknown package name, are treated as not usable.
            enable = false;
        }
        return enable;
    }

    /**
     * 获取应用外部存储中的下载目录，文件路径拼接时请加上name
     * /Android/data/packageName/files/  对应android.content.Context.getExternalFilesDir(type)
     *
     * @return 若SD卡正常挂载则返回以"/"结尾的路径，否则返回null
     */
    private String getExternalFilesDir(Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // A trailing slash is appended so callers can concatenate the file name directly.
        return file == null ? null : file.getPath() + "/";
    }

    /**
     * 只保留文件名部分，使下载文件始终位于下载目录中
     */
    private String getLocalFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // For example, "a/b/app.apk" becomes "app.apk", while "." or ".." becomes an empty string.
        String name = new File(fileName).getName();
        return ".".equals(name) || "..".equals(name) ? "" : name;
    }
}
