/*
 * Subclassing TypeToken captures WeatherInfo as the type getType returns for Gson.
 */
package com.branero.tv;

import com.google.gson.reflect.TypeToken;
import com.branero.tv.model.WeatherInfo;

class WeatherTypeToken extends TypeToken<WeatherInfo> {

    final WeatherCallback parent;

    WeatherTypeToken(WeatherCallback parent) {
        this.parent = parent;
    }
}
