/*
 * Passes a Context and an id string, optionally with a Class, to static methods of a class
 * resolved by reflection at run time. The class and method names are looked up in decodedStrings.
 * The public notify methods only delegate to private helpers, which call Class.forName and
 * getMethod on every call. Any failure, including an exception thrown by the target, is reported
 * through ErrorLog.log under the tag at index 3 and not rethrown.
 */
package com.dorvato.android;

import android.content.Context;

import java.lang.reflect.Method;

class SdkNotifier {

    /**
     * Four entries: indexes 0 and 1 are method names, index 2 is the class name and index 3 is the
     * log tag.
     */
    private static final String[] decodedStrings;


    private SdkNotifier() {
        super();
    }

    private static void invokeSdkMethod(final Context context, final String sdkId) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            Method method = clazz.getMethod(decodedStrings[0],
               new Class[]{Context.class, String.class});
            // The Class object is passed as receiver, which Method.invoke ignores for a static
            // method.
            method.invoke(clazz, context, sdkId);
        }
        catch (Exception e) {
            ErrorLog.log(decodedStrings[3], e);
        }
    }

    private static void invokeSdkMethodWithClass(final Context context, final String sdkId,
                                                 final Class<?> clazz) {
        try {
            Class<?> targetClass = Class.forName(decodedStrings[2]);
            // The reflected method takes (Context, Class, String), unlike the caller's order of
            // context, id, class.
            Method method = targetClass.getMethod(decodedStrings[1],
               new Class[]{Context.class, Class.class, String.class});
            // Arguments are reordered to match that declaration; passing them in the caller's
            // order would make invoke throw IllegalArgumentException.
            method.invoke(targetClass, context, clazz, sdkId);
        }
        catch (Exception e) {
            ErrorLog.log(decodedStrings[3], e);
        }
    }


    static void notifySdk(final Context context, final String sdkId) {
        invokeSdkMethod(context, sdkId);
    }


    static void notifySdkWithClass(final Context context, final String sdkId,
                                   final Class<?> clazz) {
        invokeSdkMethodWithClass(context, sdkId, clazz);
    }

    // Decodes the obfuscated string table from two encoded sources.
    static {
        // One slot per entry; each decoded chunk goes into the next slot in order.
        String[] strings = new String[4];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk of the first source; every later length is read from the char
        // right after the previous chunk.
        char chunkLength = '\u0013';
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
                    // Each char is XORed with one of seven constants picked by its position mod 7,
                    // so for example the char at position 8 uses the key from case 1.
                    switch (j % 7) {
                        case 0:
                            key = 74;
                            break;
                        case 1:
                            key = 114;
                            break;
                        case 2:
                            key = 62;
                            break;
                        case 3:
                            key = 59;
                            break;
                        case 4:
                            key = 93;
                            break;
                        case 5:
                            key = 74;
                            break;
                        default:
                            key = 37;
                            break;
                    }
                    chars[j] = (char) (key ^ chars[j]);
                }
                String decoded = new String(chars).intern();
                int nextIndex;
                int next;
                // pass is -1 while the first source is read and 0 while the second is read.
                switch (pass) {
                    case 0:
                        nextIndex = index + 1;
                        strings[index] = decoded;
                        next = start + chunkLength;
                        if (next < encodedLength) {
                            chunkLength = encoded.charAt(next);
                            break;
                        }
                        // The table is assigned only after the second source's last chunk has been
                        // stored.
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
                        // First source used up: switch to the second source, with its own first
                        // chunk length, read from position 0.
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '%';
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
