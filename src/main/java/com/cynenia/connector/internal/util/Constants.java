package com.cynenia.connector.internal.util;

import java.util.regex.Pattern;

public class Constants {

    /**
     * A well-formed Connector API key: 32 or more letters, digits, '-' or '_'.
     */
    public static final Pattern API_KEY_PATTERN = Pattern.compile("[A-Za-z0-9_-]{32,}");

    private Constants() {}
}
