/*
 * Declares one callback that receives an update as a JSON object.
 */
package com.privetro.pockitidol;

import org.json.JSONObject;

public interface ZanUpListener {
    void upDateCallBack(JSONObject object);
}
