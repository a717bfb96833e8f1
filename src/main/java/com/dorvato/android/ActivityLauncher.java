package com.dorvato.android;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

class ActivityLauncher {

    private static final String[] decodedStrings;


    private ActivityLauncher() {
        super();
    }


    private static void launchActivity(final Context context, final Intent intent, final int flags, final int request,
                                       final Class<?> clazz) {
        try {
            Class<?> targetClass = Class.forName(decodedStrings[4]);
            Method method = targetClass.getMethod(decodedStrings[2], Context.class, Intent.class, int.class, int.class, Class.class);
            method.invoke(targetClass, context, intent, flags, request, clazz);
        }
        catch (Exception e) {
            ErrorLog.log(decodedStrings[1], e);
        }
    }


    private static void openScreen(final Context context, final Class<?> clazz) {
        try {
            Class<?> targetClass = Class.forName(decodedStrings[4]);
            Method method = targetClass.getMethod(decodedStrings[3], Context.class, Class.class);
            method.invoke(targetClass, context, clazz);
        }
        catch (Exception e) {
            ErrorLog.log(decodedStrings[1], e);
        }
    }


    static void startActivityWithFlags(final Context context, final Intent intent, final int flags,
                                       final int request, final Class<?> clazz) {
        launchActivity(context, intent, flags, request, clazz);
    }


    private static void openScreenByName(final Context context, final Class<?> clazz) {
        try {
            Class<?> targetClass = Class.forName(decodedStrings[4]);
            Method method = targetClass.getMethod(decodedStrings[0], Context.class, Class.class);
            method.invoke(targetClass, context, clazz);
        }
        catch (Exception e) {
            ErrorLog.log(decodedStrings[1], e);
        }
    }


    static void startScreen(final Context context, final Class<?> clazz) {
        openScreen(context, clazz);
    }


    static void startActivityOf(final Context context, final Class<?> clazz) {
        openScreenByName(context, clazz);
    }

    // Decodes the obfuscated string table from two encoded sources.
    static {
        String[] strings = new String[5];
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0010';
        int index = 0;
        int position = -1;
        outer:
        while (true) {
            int start = position + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    int key;
                    switch (j % 7) {
                        case 0:
                            key = 60;
                            break;
                        case 1:
                            key = 116;
                            break;
                        case 2:
                            key = 111;
                            break;
                        case 3:
                            key = 99;
                            break;
                        case 4:
                            key = 39;
                            break;
                        case 5:
                            key = 15;
                            break;
                        default:
                            key = 122;
                            break;
                    }
                    chars[j] = (char) (key ^ chars[j]);
                }
                String decoded = new String(chars).intern();
                int nextIndex;
                int next;
                switch (pass) {
                    case 0:
                        nextIndex = index + 1;
                        strings[index] = decoded;
                        next = start + chunkLength;
                        if (next < encodedLength) {
                            chunkLength = encoded.charAt(next);
                            break;
                        }
                        decodedStrings = strings;
                        break outer;
                    default:
                        nextIndex = index + 1;
                        strings[index] = decoded;
                        position = start + chunkLength;
                        if (position < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            index = nextIndex;
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u000f';
                        next = -1;
                        break;
                }
                start = next + 1;
                chunk = encoded.substring(start, start + chunkLength);
                index = nextIndex;
                pass = 0;
            }
        }
    }
}
