package com.calsalin.weather;

import app.weather.storage.WeatherCache;

import com.calsalin.weather.base.AppConfig;
import com.calsalin.weather.base.DatabaseHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import replacement.ReplacementServer;

/**
 * Tests that talk to the replacement weather server: one server a class; before each test the
 * SDK points at it and the cache and database are dropped.
 */
public abstract class WeatherServerTestBase {

    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() throws Exception {
        // The server outlives each test, so only the URL is repointed and the database and cache
        // singletons dropped, keeping one test's data out of the next.
        AppConfig.weatherBaseUrl = server.baseUrl();
        WeatherTests.resetSingletons(DatabaseHelper.class, WeatherCache.class);
    }
}
