/*
 * Wraps each target package name in an AppInfo paired with the running app's own package name,
 * hands the list to AppSender.send and returns whatever that call reports. The three methods
 * differ only in how the list is built: one target, one target with optional extra client fields,
 * or many targets.
 */
package app.util2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sender.AppSender;

import appinfo.AppInfo;

import appinfo.AppInfoExtra;

public class PackageUtil {

    public static boolean sendToApp(Context context, String pkgNames) {
        List<AppInfo> packageNames = new ArrayList<>();// 需要操作的包名列表信息

        String self  = context.getPackageName();// 当前app包名

        packageNames.add(new AppInfo(self, pkgNames));
        return AppSender.send(context, packageNames);
    }

    public static boolean sendWithInfo(Context context, String pkgName, AppInfoExtra info) {
        List<AppInfo> packageNames = new ArrayList<>();// 需要操作的包名列表信息

        String self  = context.getPackageName();// 当前app包名
        // A null info falls back to the same two-argument AppInfo that sendToApp builds; otherwise
        // the client id, key, data, type and flag are copied out of info, with null passed in the
        // sixth position.
        packageNames.add(info == null ? new AppInfo(self, pkgName) :
                new AppInfo(info.getClientId(),
                self, info.getClientKey() , info.getClientData(), pkgName, null, info.getClientType(), info.getClientFlag()));
        return AppSender.send(context, packageNames);
    }

    public static boolean sendToApps(Context context, List<String> pkgNames) {
        List<AppInfo> packageNames = new ArrayList<>();// 需要操作的包名列表信息

        String self  = context.getPackageName();// 当前app包名
        // A null or empty list still reaches AppSender.send, as an empty list.
        if (pkgNames != null && pkgNames.size() != 0) {
           for(String ev: pkgNames) {
               packageNames.add(new AppInfo(self, ev));
           }
        }
        return AppSender.send(context, packageNames);
    }
}
