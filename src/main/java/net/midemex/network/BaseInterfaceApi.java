/*
 * Declares the Retrofit endpoints of the web service. Each method POSTs an XML request envelope to
 * a different .asmx path and parses the reply as the same generic response envelope. The paths
 * have no leading slash, so they resolve under the base URL's directory: with a base ending in
 * "/WsService/", "Ws.asmx" becomes ".../WsService/Ws.asmx". RetrofitGenerator builds this one
 * interface against two base URLs, so any method can be called on either instance.
 */
package net.midemex.network;

import net.midemex.request.generic.RequestGenericEnvelope;
import net.midemex.response.generic.GenericResponseEnvelope;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BaseInterfaceApi {
    /**
     * Each endpoint sends this header so that the body is labeled as UTF-8 XML.
     */
    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("Ws.asmx")
    Call<GenericResponseEnvelope> requestWS(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsApp.asmx")
    Call<GenericResponseEnvelope> requestWsApp(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsAtesto.asmx")
    Call<GenericResponseEnvelope> requestWsAtesto(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsCartaoCredito.asmx")
    Call<GenericResponseEnvelope> requestWsCartaoCredito(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsConta.asmx")
    Call<GenericResponseEnvelope> requestWsConta(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsMensagem.asmx")
    Call<GenericResponseEnvelope> requestWsMensagem(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsNFinalizado.asmx")
    Call<GenericResponseEnvelope> requestWsNFinalizado(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsPreAut.asmx")
    Call<GenericResponseEnvelope> requestWsPreAut(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsRepositorio.asmx")
    Call<GenericResponseEnvelope> requestWsRepositorio(@Body RequestGenericEnvelope body);

    @Headers(value = "Content-Type: text/xml;charset=UTF-8")
    @POST("WsTerminal.asmx")
    Call<GenericResponseEnvelope> requestWsTerminal(@Body RequestGenericEnvelope body);
}
