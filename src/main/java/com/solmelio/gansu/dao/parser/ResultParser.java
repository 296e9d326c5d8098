/*
 * Gives version and splash results whose only content is _success, found by checking that the
 * downloaded text is a JSON object.
 */
package com.solmelio.gansu.dao.parser;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.utils.Logger;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static JSON file has no success flag: _success says whether its text is a JSON object.
 */
public class ResultParser {

    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, new VersionUpdateResult());
    }

    public static SplashADResult parseSplashAd(String json) {
        return parse(json, new SplashADResult());
    }

    private static <T extends CommonResponse> T parse(String json, T result) {
        // A null text, as from a failed download, skips parsing and leaves _success false.
        if (json != null) {
            try {
                // Built only to validate and then dropped: "{}" passes, while an array such as
                // ["x"] throws.
                new JSONObject(json);
                result._success = true;
            } catch (JSONException e) {
                Logger.error("ResultParser " + e.getMessage());
            }
        }
        return result;
    }
}
