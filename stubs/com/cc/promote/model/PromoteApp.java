// Stand-in for the promotion library's promoted-app record (not served).
package com.cc.promote.model;

public class PromoteApp {
    public String target;
    public String label;
}
