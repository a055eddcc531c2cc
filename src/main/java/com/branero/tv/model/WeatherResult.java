package com.branero.tv.model;

/**
 * One place of the weather reply.
 */
public class WeatherResult {

    private WeatherNow now;

    public WeatherNow getNow() {
        return now;
    }
}
