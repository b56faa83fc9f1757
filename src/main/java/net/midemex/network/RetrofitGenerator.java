/*
 * Builds Retrofit clients that serialize request bodies to XML and deserialize responses from it.
 * It keeps one cached BaseInterfaceApi for the main URL and one for the repository URL. Both are
 * created lazily on first request. The OkHttp and Retrofit builders are shared static state, so
 * each createService call reconfigures them before it builds.
 */
package net.midemex.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitGenerator {

    /**
     * Both URLs end with "/", which Retrofit needs so that relative endpoint paths resolve under
     * WsService.
     */
    public static String BASE_URL = "https://api.cab-service.example/WsService/";
    public static String REPO_URL = "https://repository.cab-service.example/WsService/";

    /**
     * Cached instances. They stay null until the matching getter runs for the first time.
     */
    public static BaseInterfaceApi baseInterfaceApi;
    public static BaseInterfaceApi repoInterfaceApi;

    private static final Strategy strategy = new AnnotationStrategy();
    /**
     * The Persister uses AnnotationStrategy to serialize envelopes and parse responses.
     */
    private static final Serializer serializer = new Persister(strategy);

    /**
     * This single builder is reused, so the timeouts set by each createService call overwrite the
     * ones from earlier calls.
     */
    private static final OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

    /**
     * Retrofit consults converter factories in the order they were added, so the XML converter
     * gets the first chance at each body.
     */
    private static final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(SimpleXmlConverterFactory.create(serializer))
            .addConverterFactory(GsonConverterFactory.create());

    /**
     * Uses a 120-second timeout for connect, read and write.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl, 120);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl, int configTimeout) {
        OkHttpClient client = okHttpClient
                .connectTimeout(configTimeout, TimeUnit.SECONDS)
                .writeTimeout(configTimeout, TimeUnit.SECONDS)
                .readTimeout(configTimeout, TimeUnit.SECONDS)
                .connectTimeout(configTimeout, TimeUnit.SECONDS)
                .build();
        // The shared Retrofit builder's base URL and client are replaced on every call before it
        // builds.
        Retrofit retrofit = retrofitBuilder.baseUrl(baseUrl).client(client).build();
        return retrofit.create(serviceClass);
    }

    public static BaseInterfaceApi getBaseInterfaceApi() {
        if (baseInterfaceApi == null) {
            baseInterfaceApi = RetrofitGenerator.createService(BaseInterfaceApi.class, BASE_URL);
        }
        return baseInterfaceApi;
    }

    /**
     * The timeout applies only when this call creates the instance. For example, calling
     * getBaseInterfaceApi() and then getBaseInterfaceApi(30) still returns the 120-second client.
     */
    public static BaseInterfaceApi getBaseInterfaceApi(int configTimeout) {
        if (baseInterfaceApi == null) {
            baseInterfaceApi = RetrofitGenerator.createService(BaseInterfaceApi.class, BASE_URL, configTimeout);
        }
        return baseInterfaceApi;
    }

    public static BaseInterfaceApi getRepoInterfaceApi() {
        if (repoInterfaceApi == null) {
            repoInterfaceApi = RetrofitGenerator.createService(BaseInterfaceApi.class, REPO_URL);
        }
        return repoInterfaceApi;
    }

    /**
     * As with the base getter, the timeout is ignored once the repository instance exists.
     */
    public static BaseInterfaceApi getRepoInterfaceApi(int configTimeout) {
        if (repoInterfaceApi == null) {
            repoInterfaceApi = RetrofitGenerator.createService(BaseInterfaceApi.class, REPO_URL, configTimeout);
        }
        return repoInterfaceApi;
    }

}
