package api2;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each AppApi call to the host of its "domain:" header (AppApi.domainMain, domainUser, ...),
 * taken from {@link ApiConfig#getDomainHost(String)}, and drops that header. Calls without it
 * (downloads by full URL) go out unchanged.
 */
public class HeaderInterceptor implements Interceptor {

    public static final String DOMAIN = "domain";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String domain = request.header(DOMAIN);
        if (domain == null) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException when the host is not an http or https URL.
        // Only the scheme, host and port are replaced; the call's own path and query are kept, and
        // any path in the host is dropped.
        HttpUrl host = HttpUrl.get(ApiConfig.getDomainHost(domain));
        HttpUrl url = request.url().newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build();
        // The header only picks the host, so it is removed before the request is sent.
        return chain.proceed(request.newBuilder().removeHeader(DOMAIN).url(url).build());
    }
}
