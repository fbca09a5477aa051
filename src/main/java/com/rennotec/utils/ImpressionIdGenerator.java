package com.rennotec.utils;

import java.util.UUID;

public class ImpressionIdGenerator {

    /**
     * The same six values always give the same id; the UUID form is safe inside a URL.
     */
    public static String generate(String rewardId, String packageName, String androidId, String advertiserId, String channel, String date) {
        // String concatenation turns a null value into "null", so a null and the text "null" give
        // the same id.
        String seed = rewardId + "|" + packageName + "|" + androidId + "|" + advertiserId + "|" + channel + "|" + date;
        // nameUUIDFromBytes hashes the seed into a name-based UUID of version 3.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }
}
