package com.dorvato.android;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({ "rawtypes" })
class ExceptionChain extends Exception {

    private static final long serialVersionUID = 1L;

    private List entries = new ArrayList();

    private static final String[] decodedStrings;


    protected ExceptionChain(String s) {
        super(s);
    }

    protected static ExceptionChain merge(ExceptionChain e1, ExceptionChain e2) {
        ExceptionChain result = e2;
        if (e1 != null) {
            if (e2 == null) {
                result = e1;
            }
            else {
                result = new ExceptionChain(e1.getMessage() + "" + e2.getMessage());
                result.addEntries(e1.getEntries());
                result.addEntries(e2.getEntries());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        int carat;
        StringBuilder str = new StringBuilder();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            ReflectionFailure entry = (ReflectionFailure)it.next();
            str.append(entry.toString()).append("");
            try {
                if (entry.getCause() instanceof NoSuchFieldException) {
                    Field[] declaredFields = entry.getTargetClass().getDeclaredFields();
                    str.append(entry.getTargetClass().getName()).append("").append(
                       entry.getFieldName()).append("");
                    for (carat = 0; carat < declaredFields.length; carat++) {
                        str.append(declaredFields[carat].getName()).append(File.separator);
                    }
                }
                else if (entry.getCause() instanceof NoSuchMethodException) {
                    Method[] declaredMethods = entry.getTargetClass().getDeclaredMethods();
                    str.append(entry.getTargetClass().getName()).append(decodedStrings[1]).append(
                       entry.getMethodName()).append("");
                    for (carat = 0; carat < declaredMethods.length; carat++) {
                        if (entry.getMethodName().equals(declaredMethods[carat].getName())) {
                            str.append(declaredMethods[carat].toGenericString()).append(File.separator);
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            str.append(decodedStrings[0]);
        }
        return str.toString();
    }


    protected List getEntries() {
        return entries;
    }

    protected void addEntry(ReflectionFailure entry) {
        entries.add(entry);
    }


    protected void addEntries(List list) {
        entries.addAll(list);
    }

    // Decodes the obfuscated string table.
    static {
        String[] strings = new String[2];
        int encodedLength = "".length();
        int position = -1;
        char chunkLength = '\u0004';
        int index = 0;
        while (true) {
            int start = position + 1;
            char[] chars = "".substring(start, start + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 114;
                        break;
                    case 4:
                        key = 123;
                        break;
                    case 5:
                        key = 85;
                        break;
                    default:
                        key = 27;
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
