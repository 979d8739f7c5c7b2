/*
 * Settings screen: initViews wires each row of the settings layout to a screen launch, an app
 * share, a market page, an update check or a backup. Opening a share sets shareReturned. The next
 * onResume consumes that flag and saves the password permission if it is not saved yet, and the
 * password row checks that permission on each click. The backup runs on a new thread through
 * BackupManager. Its success callback shows a dialog with the file path and a send option, and its
 * message callback shows a toast; both are posted to the UI thread.
 */
package com.meldetro.countdown.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.meldetro.countdown.R;
import com.meldetro.countdown.AppUtils;
import com.meldetro.countdown.startup.AppShare;
import com.meldetro.countdown.startup.BackupManager;
import com.meldetro.countdown.db.DateDao;
import com.meldetro.countdown.ui.activity.AboutUsActivity;
import com.meldetro.countdown.ui.activity.BackupsControlActivity;
import com.meldetro.countdown.ui.activity.BackupsExplainActivity;
import com.meldetro.countdown.ui.activity.FAQActivity;
import com.meldetro.countdown.ui.activity.PasswordEnableActivity;
import com.meldetro.countdown.ui.base.BaseFragment;

import java.util.HashMap;

/**
 * Keeps its own cache in viewCache and overrides findView and clearViewCache, so the inherited
 * cache stays unused.
 */
public final class SettingFragment extends BaseFragment {
    /**
     * Lives only in memory, so a new fragment instance starts with false.
     */
    private boolean shareReturned;
    private HashMap viewCache;


    @Override
    public void initViews() {
        // initViews runs from onViewCreated, so getView is set and these lookups succeed for ids
        // in the layout.
        TextView appVersionView = (TextView) findView(R.id.tv_appversion);
        // The version shown is a fixed string and is not read from the installed package.
        appVersionView.setText("V1.0.4");

        ((TextView) findView(R.id.tv_backups_control)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BackupsControlActivity.Companion launcher = BackupsControlActivity.Companion;
                FragmentActivity activity = getActivity();
                // Intrinsics.throwNpe throws NullPointerException, so a click made while the
                // fragment is detached crashes and launches nothing.
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                launcher.start(activity);
            }
        });

        ((TextView) findView(R.id.tv_backups)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                startBackup(SettingFragment.this);
            }
        });

        ((TextView) findView(R.id.tv_backups_explain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BackupsExplainActivity.BackupsExplainLauncher launcher = BackupsExplainActivity.launcher;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                launcher.launch(activity);
            }
        });

        ((TextView) findView(R.id.tv_password_protect)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PasswordEnableActivity.PasswordEnableLauncher launcher;
                FragmentActivity activity;
                // The permission is read at each click, so a grant saved in onResume after a share
                // takes effect on the next tap.
                if (DateDao.instance.isPasswordProtectPermission()) {
                    launcher = PasswordEnableActivity.launcher;
                    activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }

                    launcher.launch(activity);
                } else {

                    // Without the permission only a toast about sharing the app is shown; a
                    // detached fragment shows nothing.
                    activity = getActivity();
                    if (activity != null)
                    AppUtils.showToast( activity,"分享App后即可开通密码保护功能");
                }
            }
        });

        ((TextView) findView(R.id.tv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AppShare appShare = AppShare.instance;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                appShare.shareApk(activity);
                // Set right after shareApk is called, so the next onResume of this fragment grants
                // the permission.
                setShareReturned(true);
            }
        });

        ((TextView) findView(R.id.tv_faq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FAQActivity.FaqLauncher launcher = FAQActivity.launcher;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                launcher.launch(activity);
            }
        });

        ((TextView) findView(R.id.tv_grade)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                openMarket(SettingFragment.this);
            }
        });
        ((TextView) findView(R.id.tv_aboutus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutUsActivity.AboutUsLauncher launcher = AboutUsActivity.launcher;
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                launcher.launch(activity);
            }
        });
        ((RelativeLayout) findView(R.id.layout_check_app_version)).setOnClickListener(CheckUpdateClickListener.INSTANCE);
    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_main_setting;
    }

    /**
     * Same lookup as the base class: returns null before the view exists or after it is destroyed,
     * and caches each result, including null, which is searched again next time.
     */
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            } else {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView already calls clearViewCache, which dispatches to this override, so
        // this second call finds the map empty.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after sharing the app unlocks password protection once
        if (shareReturned) {
            shareReturned = false;
            // If the permission is already saved, the flag is still cleared and no toast is shown.
            if (!DateDao.instance.isPasswordProtectPermission()) {
                // Saved through DateDao, the same store the password row reads on click.
                DateDao.instance.savePasswordPermission(true);
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }

                AppUtils.showToast(activity, "密码保护功能已解锁");
            }
        }
    }

    public final void setShareReturned(boolean returned) {
        shareReturned = returned;
    }

    /**
     * Forwards to the private backupData; the backup row's listener calls it with this fragment.
     */
    public static final void startBackup(SettingFragment fragment) {
        fragment.backupData();
    }

    /**
     * Forwards to showBackupDialog; the backup success callback calls it on the UI thread.
     */
    public static final void showBackupResult(SettingFragment fragment, String path) {
        fragment.showBackupDialog(path);
    }

    private final void showBackupDialog(final String path) {
        FragmentActivity activity = getActivity();
        // The fragment may be detached while the backup runs; with no activity the dialog is
        // skipped.
        if (activity == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("数据备份成功！").setMessage("数据已成功保存至：\n" + path + "\n\n您可以点击「发送保存」按钮将备份文件发送至其他介质进行保存。\n\n恢复数据请根据「备份管理」中的操作说明进行恢复。");
        DialogInterface.OnClickListener sendListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AppShare appShare = AppShare.instance;
                FragmentActivity currentActivity = getActivity();
                if (currentActivity == null) {
                    Intrinsics.throwNpe();
                }

                // Shares through AppShare the file at the path that the backup reported.
                appShare.shareFile(path, currentActivity);
            }
        };
        // The negative button does nothing beyond the dialog's own dismissal.
        builder.setPositiveButton("发送保存", sendListener).setNegativeButton("确定", NoOpClickListener.INSTANCE).show();
    }

    private final void backupData() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The toast is shown before the thread starts, so it appears even when the backup
            // fails at once.
            AppUtils.showToast(activity, "正在备份请稍候...");
        }

        // The backup runs off the main thread; both callbacks post back to the UI thread
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                // The first callback receives the backup file path and opens the result dialog.
                // The second receives a message and shows it as a toast. Neither touches views
                // directly; each posts its work to the UI thread through the activity.
                BackupManager.backup$default(BackupManager.instance, new Function1() {
                    @Override
                    public Object invoke(Object value) {
                        showResult((String) value);
                        return Unit.INSTANCE;
                    }

                    public final void showResult(final String it) {
                        // If the fragment is detached by the time the result arrives, the result
                        // is dropped without a dialog.
                        FragmentActivity currentActivity = getActivity();
                        if (currentActivity != null) {
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    SettingFragment.showBackupResult(SettingFragment.this, it);
                                }
                            });
                        }

                    }
                }, new Function1() {
                    @Override
                    public Object invoke(Object value) {
                        showToast((String) value);
                        return Unit.INSTANCE;
                    }

                    public final void showToast(final String it) {
                        FragmentActivity currentActivity = getActivity();
                        if (currentActivity != null) {
                            currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // The activity is read again on the UI thread because the
                                    // fragment can detach between posting and running.
                                    FragmentActivity uiActivity = getActivity();
                                    if (uiActivity != null) {
                                        AppUtils.showToast( uiActivity, it);
                                    }
                                }
                            });
                        }

                    }
                }, null, 4, null);
            }
        })).start();
    }

    public static final void openMarket(SettingFragment fragment) {
        fragment.launchMarket();
    }

    private final void launchMarket() {
        try {
            StringBuilder builder = (new StringBuilder()).append("market://details?id=");
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(builder.append(activity.getPackageName()).toString()));
            intent.addFlags(268435456);
            startActivity(intent);
        } catch (Exception e) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }
    }



}
