/*
 * Subclassing TypeToken fixes TaskInfos as the type getType returns for Gson.
 */
package com.branero.tv;

import com.google.gson.reflect.TypeToken;
import com.branero.tv.model.TaskInfos;

class AdvTypeToken extends TypeToken<TaskInfos> {

    final AdvCallback parent;

    AdvTypeToken(AdvCallback parent) {
        this.parent = parent;
    }
}
