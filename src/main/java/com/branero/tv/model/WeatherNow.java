package com.branero.tv.model;

/**
 * The "now" object of a weather result: text, icon code (0..38, 99) and temperature.
 */
public class WeatherNow {

    private String text;
    private String code;
    private String temperature;

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }

    public String getTemperature() {
        return temperature;
    }
}
