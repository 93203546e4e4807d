package com.nd.up91.view.quiz;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps OnModeChangedListeners in a list (a listener registered twice is called twice) and
 * notifies them in registration order.
 */
public class OnModeChangedListenable {
    private List<OnModeChangedListener> mListeners = new ArrayList<OnModeChangedListener>();

    public void registerOnModeChangedListener(OnModeChangedListener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes one registration of the listener.
     */
    public void unregisterOnModeChangedListener(OnModeChangedListener listener) {
        // Removes only the first registration, matched by equals.
        mListeners.remove(listener);
    }

    public void notifyOnModeChanged(QuizMode currQuizMode) {
        // Iterates a copy, so a listener may register or unregister during the call; the change
        // applies from the next notification.
        for (OnModeChangedListener listener : new ArrayList<OnModeChangedListener>(mListeners)) {
            listener.onModeChanged(currQuizMode);
        }
    }

    public void clearListener() {
        mListeners.clear();
    }
}
