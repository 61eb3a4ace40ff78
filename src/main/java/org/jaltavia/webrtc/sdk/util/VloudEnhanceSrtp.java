/*
 * Exposes static wrappers around native key-management calls for enhanced SRTP. These cover
 * changing a user PIN, loading a hardware or software key, turning the enhanced mode on, querying
 * it and turning it off, and registering an error observer. Key loading resolves the path of a
 * bundled native library through the application class loader and passes it with the caller's
 * arguments. Native code builds results as QsapError objects through QsapError.create. The init,
 * query and observer methods return early when the native library is not loaded.
 */
package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.baijiayun.CalledByNative;
import com.baijiayun.ContextUtils;
import com.baijiayun.NativeLibrary;

import dalvik.system.PathClassLoader;

public class VloudEnhanceSrtp {

    private static native QsapError nativeChangeUserPin(String originUserPin, String expectUserPin);

    public static QsapError changeUserPin(String originUserPin, String expectUserPin) {
          return nativeChangeUserPin(originUserPin,expectUserPin);
    }

    /**
     *
     * @param keyType 0:硬件key，
     * @param keyLabelName 传入标记符字段，用于识别前端的USBKEY插件并取出对应pin码  USBKEY存在的情况下直接穿null
     * @param userPin 传入相对应key的pin，硬件key分过多个pin，此处应传入能通过qsapChangeUserPin操作的那一个，具体结合厂商对接，一般没自定义过，可以直接传空或者“”
     */
    private static native QsapError nativeLoadHardKey(int keyType, String keyLabelName, String userPin,String libraryName);

    public static QsapError loadHardKey(int keyType, String keyLabelName, String userPin) {
        // The hardware key path is resolved from the library named GDBapi. A null context or a
        // missing library yields a null path passed to native code.
        return nativeLoadHardKey(keyType,keyLabelName,userPin,findLibraryPath(ContextUtils.getApplicationContext(),"GDBapi"));
    }


    /**
     * @param keyLabelName 传入标记符字段，用于识别前端的USBKEY插件并取出对应pin码
     * @param keyPath 指定运行函数库的目录。当指定目录时，加载该目录下面的默认key文件，否则加载标记符字段keyLabelName指定的软key。
     * @param keyPin 传入相对应key的pin
     */
    private static native QsapError nativeLoadSoftKey(String keyLabelName, String keyPath, String keyPin,String libraryName);

    public static QsapError loadSoftKey(String keyLabelName, String keyPath, String keyPin) {
       // This works like loadHardKey but resolves the library named SoftKeySDK.
       return nativeLoadSoftKey(keyLabelName,keyPath,keyPin,findLibraryPath(ContextUtils.getApplicationContext(),"SoftKeySDK"));
    }

    // Resolves the absolute path of a bundled native library through the app's class loader.
    public static String findLibraryPath(Context context,String libraryName) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(libraryName)) {
            return null;
        }
        // The cast assumes the app class loader is a PathClassLoader, otherwise a
        // ClassCastException is thrown. findLibrary returns null when no such library is bundled.
        PathClassLoader cl = (PathClassLoader) context.getClassLoader();
        return cl.findLibrary(libraryName);
    }



    private static native boolean nativeInitializeEnhanced();

    public static boolean initializeEnhanced() {
        if (NativeLibrary.isLoaded()==false){
            return false;
        }
        return nativeInitializeEnhanced();
    }

    private static native boolean nativeIsInitializeEnhanced();

    public static boolean isEnhancedInitialized() {
        if (NativeLibrary.isLoaded()==false){
            return false;
        }
        return nativeIsInitializeEnhanced();
    }

    private static native boolean nativeUnInitializeEnhanced();

    public static boolean uninitializeEnhanced() {
        if (NativeLibrary.isLoaded()==false){
            // Without the native library nothing was set up, so teardown reports success.
            return true;
        }
        return nativeUnInitializeEnhanced();
    }

    public static class QsapError {
        public ErrorType errorType;
        public int errorValue;

        @CalledByNative("QsapError")
        public static QsapError create(int errorType, int errorValue) {
            QsapError error = new QsapError();
            // The native error type is an index in ErrorType declaration order, so 0 gives
            // kQsapNoError and 5 gives kQsapChangeUserPinError; an out-of-range index throws.
            error.errorType = ErrorType.values()[errorType];
            error.errorValue = errorValue;
            return error;
        }

        @Override
        public String toString() {
            return "QsapError{" +
                    "errorType=" + errorType +
                    ", errorValue=" + errorValue +
                    '}';
        }
    }

    public enum ErrorType {
        /**
         * Constant order must match the native indices used by QsapError.create, so reordering or
         * inserting constants changes how codes are mapped.
         */
        kQsapNoError, kQsapLoadSoftError, kQsapSetDrvDllNameError,
        kQsapInitQuantumKeyDevicesError, kQsapInitQuantumKeyDevicesPinError, kQsapChangeUserPinError,
        kQsapApplyQuantumEnhancedKeyError, kQsapGetQuantumEnhancedKeyError,kQsapNoImplement;
    }

    public interface QsapObserver{
        @CalledByNative("QsapObserver")
        void onError(QsapError error);
    }

    private static native void nativeRegisterObserver(QsapObserver observer);

    public static void registerObserver(QsapObserver observer){
        if (NativeLibrary.isLoaded()==false){
            return ;
        }
        nativeRegisterObserver(observer);
    }

    private static native void nativeUnRegisterObserver();

    /**
     * Only one observer slot is implied, since no observer is passed in to identify which one to
     * drop.
     */
    public static void unregisterObserver(){
        if (NativeLibrary.isLoaded()==false){
            return ;
        }
        nativeUnRegisterObserver();
    }

}
