// Stand-in for the in-app ad SDK's record of a failed reflective lookup (not served).
package com.dorvato.android;

class ReflectionFailure {
    private final Throwable cause;
    private final Class<?> targetClass;
    private final String fieldName;
    private final String methodName;

    ReflectionFailure(Throwable cause, Class<?> targetClass, String fieldName, String methodName) {
        this.cause = cause;
        this.targetClass = targetClass;
        this.fieldName = fieldName;
        this.methodName = methodName;
    }

    Throwable getCause() {
        return cause;
    }

    Class<?> getTargetClass() {
        return targetClass;
    }

    String getFieldName() {
        return fieldName;
    }

    String getMethodName() {
        return methodName;
    }

    @Override
    public String toString() {
        return String.valueOf(cause);
    }
}
