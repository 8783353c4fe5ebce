package com.music.youtube.playtube.tubeplayer.mv.stream.free.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the clients of the video API.
 */
public class ApiFactory {

    /**
     * The host of the video API, ending with a slash; runs and tests point it at another server.
     */
    public static String host = "https://www.googleapis.com/";

    /**
     * A new Retrofit for each call, so a changed host applies to clients created afterwards.
     */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(host + "youtube/v3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
