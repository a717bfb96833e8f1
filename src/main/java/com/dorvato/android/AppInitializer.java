package com.dorvato.android;

import android.app.Application;

import java.lang.reflect.Method;

class AppInitializer {

    private static final String[] decodedStrings;


    private AppInitializer() {}


    private static void initApplication(final Application application) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[1]);
            Method method = clazz.getMethod(decodedStrings[2], new Class[]{ Application.class });
            method.invoke(clazz, application);
        }
        catch (Exception e) {
            ErrorLog.log(decodedStrings[0], e);
        }
    }


    static void setUpApplication(final Application application) {
        initApplication(application);
    }

    // Decodes the obfuscated string table.
    static {
        String[] strings = new String[3];
        int encodedLength = "".length();
        int position = -1;
        char chunkLength = '\u000e';
        int index = 0;
        while (true) {
            int start = position + 1;
            char[] chars = "".substring(start, start + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 83;
                        break;
                    case 4:
                        key = 33;
                        break;
                    case 5:
                        key = 32;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[j] = (char) (key ^ chars[j]);
            }
            strings[index++] = new String(chars).intern();
            position = chunkLength + start;
            if (position >= encodedLength) {
                decodedStrings = strings;
                break;
            }
            chunkLength = "".charAt(position);
        }
    }
}
