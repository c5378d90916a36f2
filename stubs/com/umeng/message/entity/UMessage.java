// Stand-in for Umeng push's entity.UMessage (com.umeng.message.entity): the served SDK ships native
// code and reaches outside hosts. A push message with its extra key/value pairs.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
}
