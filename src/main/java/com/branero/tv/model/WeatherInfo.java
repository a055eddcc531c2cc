package com.branero.tv.model;

import java.util.List;

/**
 * Reply of the weather service's now.json.
 */
public class WeatherInfo {

    private List<WeatherResult> results;

    public List<WeatherResult> getResults() {
        return results;
    }
}
