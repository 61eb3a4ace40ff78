/*
 * AsyncTask that loads video info for its first string argument through the SDK on a background
 * thread and hands the result to the callback on the UI thread.
 */
package video.polyv;

import android.os.AsyncTask;

import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

public class GetVideoInfoTask extends AsyncTask<String,Void, PolyvVideoVO> {
    public final Callback callback;

    public GetVideoInfoTask(Callback callback){
        this.callback = callback;
    }

    @Override
    public void onPostExecute(PolyvVideoVO responseBean) {
        super.onPostExecute(responseBean);
        callback.onResult(responseBean);
    }

    @Override
    public PolyvVideoVO doInBackground(String... params) {
        // Any exception, including a call with no arguments, yields null, so onResult must accept
        // null.
        try {
            return PolyvSDKUtil.loadVideoJSON2Video(params[0]);
        } catch (Exception e) {
            return null;
        }

    }

    public interface Callback{
        void onResult(PolyvVideoVO result);
    }
}
