package com.alvevan.book.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands a large bean from one screen to the next. The sender stores it under a key (a millisecond
 * timestamp put in the intent as "data_key"), the receiver reads it and then cleans it.
 */
public class BitIntentDataManager {

    private static volatile BitIntentDataManager instance;

    /**
     * A HashMap accepts a null key, so a missing "data_key" extra simply finds nothing.
     */
    private final Map<String, Object> dataMap = Collections.synchronizedMap(new HashMap<String, Object>());

    private BitIntentDataManager() {
    }

    public static BitIntentDataManager getInstance() {
        if (instance == null) {
            synchronized (BitIntentDataManager.class) {
                if (instance == null) {
                    instance = new BitIntentDataManager();
                }
            }
        }
        return instance;
    }

    public void putData(String key, Object data) {
        dataMap.put(key, data);
    }

    /**
     * Returns null for an unknown key.
     */
    public Object getData(String key) {
        return dataMap.get(key);
    }

    public void cleanData(String key) {
        dataMap.remove(key);
    }
}
