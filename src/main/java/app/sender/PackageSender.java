package app.sender;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dispatch.AppSender;

import appinfo.AppInfo;
import appinfo.AppInfoExtra;

/**
 *PackageSender
 * <p>
 * 1.provide some simple method,such as sendToPackage,sendToPackages,sendGrouped,sendWithOptions
 * which all hand their list to AppSender.send(Context context, List<AppInfo> list).
 */
public class PackageSender {

   /**
     * simplest way to notify target package
     * .
     * just need a origin application and a target package
     */
   public static boolean sendToPackage(Context context, String targetPackageName) {

       // Each call sends exactly one entry whose origin is this app's own package name.
       List<AppInfo> list = new ArrayList<>();
       String originPackageName = context.getPackageName();

       list.add(new AppInfo(originPackageName, targetPackageName));

       return AppSender.send(context, list);

    }



   /**
     * send with options, falls back to a plain entry when option is null
     */
   public static boolean sendWithOptions(Context context, String targetPackageName, AppInfoExtra option) {

        List<AppInfo> list = new ArrayList<>();
        String originPackageName = context.getPackageName();

        AppInfo info;
        // A null option gives the same two-field entry as sendToPackage, so callers may pass null
        // freely.
        if (option == null) {
            info = new AppInfo(originPackageName, targetPackageName);
        } else {
            // The null argument sits between the target package and the type; the grouped path
            // fills it the same way.
            info = new AppInfo(option.getId(), originPackageName,
                    option.getLabel(), option.getValue(),
                    targetPackageName, null, option.getType(),
                    option.getExtras());
        }

        list.add(info);

        return AppSender.send(context, list);
    }



    /**
     * simplest way to notify multiple target packages
     */
    public static boolean sendToPackages(Context context, List<String> targetPackageNames) {

        List<AppInfo> list = new ArrayList<>();

        String originPackageName = context.getPackageName();

        // an absent or empty list is still handed over, as an empty list
        if (targetPackageNames == null || targetPackageNames.size() == 0) {
            // Unlike sendGrouped, this never returns false itself; AppSender decides what an empty
            // list means.
            return AppSender.send(context, list);
        }

        AppInfo info;
        // A null element in the list is passed through as a null target; no entry is skipped.
        for (String item : targetPackageNames) {

            info = new AppInfo(originPackageName, item);
            list.add(info);
        }

        return AppSender.send(context, list);
    }



    /**
     * send many options to many packages
     */
   public static boolean sendGrouped(Context context, Map<String, List<AppInfoExtra>> map) {

       //if null then return false immediately.
       if (map == null) {
           // A null map fails without calling AppSender, while an empty map still sends an empty
           // list.
           return false;
       }

       String originPackageName = context.getPackageName();

       List<AppInfo> targetList = new ArrayList<>();

       List<AppInfoExtra> tempList;
       // Order of entries follows the map's own key order, e.g. a HashMap gives no fixed order.
       for (String item : map.keySet()) {

           tempList = map.get(item);

           // A null extras list still sends one plain entry for that key, but an empty list adds
           // nothing, so that package is not notified.
           if (tempList != null) {

               for (AppInfoExtra product : tempList) {

                   targetList.add(new AppInfo(product.getId(), originPackageName,
                           product.getLabel(), product.getValue(),
                           item, null, product.getType(),
                           product.getExtras()));

               }

           } else {
               targetList.add(new AppInfo(originPackageName, item));

           }
       }


        return AppSender.send(context, targetList);
    }
}
