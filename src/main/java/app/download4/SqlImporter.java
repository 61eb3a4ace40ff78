/*
 * Fetches a remote SQL script with Retrofit and replays it line-assembled statement by statement
 * against a SQLiteDatabase inside one transaction, reporting through a DownloadCallback. The
 * constructor gives the same listener to a ProgressInterceptor on the OkHttp client and keeps it
 * in callback for the start, success and failure calls made here. downloadAndImport sends the
 * request on the io scheduler, maps the response body to its BufferedSource, and parses it on the
 * computation scheduler in runSqlStatements. writeToFile copies a stream to a local file and
 * reports through the same callback.
 */
package app.download4;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import util.LogUtils;

import observer.RxObserver;

import schedulers.RxSchedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import api2.AppApi;

import reactive.HttpObservable;

/**
 * Downloads an SQL script and executes its statements against a database.
 */
public class SqlImporter {

    /**
     * In seconds; only the connect timeout is set, so the read and write timeouts stay at OkHttp's
     * defaults.
     */
    public static final int CONNECT_TIMEOUT = 15;

    public DownloadCallback callback;
    public Retrofit retrofit;

    public SqlImporter(String baseUrl, DownloadCallback listener) {
        this.callback = listener;
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).build();
        // Retrofit consults call adapter factories in the order they are added, so
        // RxJava2CallAdapterFactory gets the first chance to adapt each AppApi return type.
        retrofit = new Retrofit.Builder().client(client).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(HttpObservable.callAdapterFactory())
                .baseUrl(baseUrl).build();
    }

    /**
     * The source is not closed here; runSqlStatements closes it in its finally block.
     */
    public static BufferedSource extractSource(ResponseBody t) throws Exception {
        return t.source();
    }

    /**
     * localUrl is passed to downloadFile as the request path, resolved against the baseUrl given
     * to the constructor.
     */
    public void downloadAndImport(@NonNull final String localUrl, final SQLiteDatabase  database) {
        retrofit.create(AppApi.class).downloadFile(localUrl)
                .map(SqlImporter::extractSource)
                .subscribeOn(RxSchedulers.io())
                .unsubscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.computation())
                .subscribe(new RxObserver<BufferedSource>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        callback.onStart();
                    }

                    @Override
                    public void onNext(BufferedSource source) {
                        // Success and SQL failures are both reported from inside runSqlStatements,
                        // which is why onComplete is left empty.
                        runSqlStatements(database, source);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors from the request or the map step arrive here; exceptions
                        // thrown while executing SQL are caught inside runSqlStatements.
                        callback.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * Example: the lines "INSERT INTO t VALUES (1," and "2);" accumulate to "INSERT INTO t VALUES
     * (1,2);", and it runs as "INSERT INTO t VALUES (1,2)". Text after the last line ending in ';'
     * is never executed.
     */
    public void runSqlStatements(SQLiteDatabase database, BufferedSource source) {
        try {
            database.beginTransaction();
            String stmt = "";

            // A statement may span several lines and ends with a line ending in ';'
            while (true) {
                String line = source.readUtf8Line();
                if (line == null) {
                    break;
                }

                stmt += line;
                if (!line.trim().endsWith(";"))
                    continue;
                // Every ';' in the accumulated text is removed before execSQL, which runs a single
                // statement.
                stmt = stmt.replace(";", "");
                database.execSQL(stmt);
                stmt = "";
            }
            // Reached only when every statement succeeded; any exception skips it, so
            // endTransaction rolls the whole script back.
            database.setTransactionSuccessful();
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailure(e.getMessage());
        } finally {
            try {
                // Placed in finally so the transaction is always ended; it commits only if
                // setTransactionSuccessful was called.
                database.endTransaction();
            } catch (Exception e) {
                LogUtils.log("事务结束失败" + e.getMessage());
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Any existing file at localUrl is deleted first, and missing parent directories are created.
     * The stream is then copied in 1024-byte chunks until read returns -1.
     */
    public final void writeToFile(InputStream inputStream, String localUrl) {
        File file = new File(localUrl);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            inputStream.close();
            fos.close();
            callback.onSuccess();
        } catch (FileNotFoundException e) {
            callback.onFailure("FileNotFoundException");
        } catch (IOException e) {
            callback.onFailure("IOException");
            LogUtils.log("出错了////////");
        }
    }

}
