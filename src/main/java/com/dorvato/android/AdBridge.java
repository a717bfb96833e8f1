/*
 * Forwards ad show, load, hide and setup requests to a class found only at run time, calling its
 * public static methods by reflection. The class name and every method name come from
 * decodedStrings, which the static block fills once when the class loads. Each method resolves the
 * class and method again on every call. Any failure is printed as a stack trace and not rethrown,
 * so callers never learn whether the call reached the target.
 */
package com.dorvato.android;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Method;

class AdBridge {

    /**
     * Filled by the static block: index 2 holds the target class name and the other six slots hold
     * method names.
     */
    private static final String[] decodedStrings;


    private AdBridge() {
        super();
    }


    static void showAd(final Context context, final ViewGroup adaptedLayout) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            // getMethod matches the exact parameter list, so the target must declare (Context,
            // ViewGroup); a method declared with a subtype of either would not be found.
            Method method = clazz.getMethod(decodedStrings[6], Context.class, ViewGroup.class);
            // The Class object is passed as receiver, which Method.invoke ignores for a static
            // method; an instance method would raise IllegalArgumentException here and end up in
            // the catch.
            method.invoke(clazz, context, adaptedLayout);
        }
        catch (Exception e) {
            // ClassNotFoundException, NoSuchMethodException, IllegalAccessException and
            // InvocationTargetException all land here, so an error thrown inside the target is
            // also only printed.
            e.printStackTrace();
        }
    }


    static void showAdWithId(final Context context, final ViewGroup containerLayout, final String advertisementId) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            Method method = clazz.getMethod(decodedStrings[5],
               new Class[]{Context.class, ViewGroup.class, String.class});
            method.invoke(clazz, context, containerLayout, advertisementId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    static void loadAd(final Context context, final String advertisementId) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            // loadAd and loadAdWithListener look up the same name at index 4 and differ only in
            // their parameter lists, which is how getMethod picks the overload.
            Method method = clazz.getMethod(decodedStrings[4],
               new Class[]{Context.class, String.class});
            method.invoke(clazz, context, advertisementId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    static void loadAdWithListener(final Context context, final String livingId, final InsideAdListener callback) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            // The listener travels as a plain Object parameter, so the target must declare that
            // slot as Object for this lookup to succeed.
            Method method = clazz.getMethod(decodedStrings[4],
               new Class[]{Context.class, String.class, Object.class});
            method.invoke(clazz, context, livingId, callback);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    static void hideAd(final Context context, final ViewGroup viewLayout) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            // Hiding uses the name at index 1 and the variant with an id uses index 3, so the two
            // are separate methods on the target.
            Method method = clazz.getMethod(decodedStrings[1],
               new Class[]{Context.class, ViewGroup.class});
            method.invoke(clazz, context, viewLayout);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    static void hideAdWithId(final Context context, final ViewGroup hideLayout, final String liveId) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            Method method = clazz.getMethod(decodedStrings[3],
               new Class[]{Context.class, ViewGroup.class, String.class});
            method.invoke(clazz, context, hideLayout, liveId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    static void initAd(final Context context, final String liveId) {
        try {
            Class<?> clazz = Class.forName(decodedStrings[2]);
            Method method = clazz.getMethod(decodedStrings[0], Context.class, String.class);
            method.invoke(clazz, context, liveId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes the obfuscated string table from two encoded sources.
    static {
        // One slot per name used above; the loop fills them in order, one decoded chunk per slot.
        String[] strings = new String[7];
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk of the first source; every later chunk length is read from the
        // char right after the previous chunk.
        char chunkLength = '\u0012';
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
                    // Each char is XORed with one of seven constants picked by its position mod 7,
                    // so for example the char at position 9 uses the key from case 2.
                    switch (j % 7) {
                        case 0:
                            key = 47;
                            break;
                        case 1:
                            key = 109;
                            break;
                        case 2:
                            key = 52;
                            break;
                        case 3:
                            key = 70;
                            break;
                        case 4:
                            key = 37;
                            break;
                        case 5:
                            key = 95;
                            break;
                        default:
                            key = 112;
                            break;
                    }
                    chars[j] = (char) (key ^ chars[j]);
                }
                String decoded = new String(chars).intern();
                int nextIndex;
                int next;
                // pass stays -1 while the first source is read and becomes 0 once the loop has
                // moved on to the second source.
                switch (pass) {
                    case 0:
                        nextIndex = index + 1;
                        strings[index] = decoded;
                        next = start + chunkLength;
                        if (next < encodedLength) {
                            chunkLength = encoded.charAt(next);
                            break;
                        }
                        // The table is published only after the last chunk of the second source
                        // has been stored.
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
                        // chunk length, and read it from position 0.
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\f';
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
