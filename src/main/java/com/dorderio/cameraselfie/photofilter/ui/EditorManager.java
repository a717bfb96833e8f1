/*
 * Process-wide holder of one EditorSession. getSession returns null before setCurrentItem and
 * after clear, and ItemEditView reads it on every draw and touch.
 */
package com.dorderio.cameraselfie.photofilter.ui;

/** The background editor's current session. */
public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();
    private EditorSession session;

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentItem(EditorSession session) {
        this.session = session;
    }

    public EditorSession getSession() {
        return session;
    }

    public void clear() {
        session = null;
    }
}
