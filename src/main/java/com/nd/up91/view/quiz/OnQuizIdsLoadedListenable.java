/*
 * Passes the session's quiz ids and start index to each listener in its list.
 */
package com.nd.up91.view.quiz;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps OnQuizIdsLoadedListeners and notifies them in registration order.
 */
public class OnQuizIdsLoadedListenable {
    private List<OnQuizIdsLoadedListener> mListeners = new ArrayList<OnQuizIdsLoadedListener>();

    public void registerOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnQuizIdsLoadedListener(OnQuizIdsLoadedListener listener) {
        // Removes only the first registration of a listener added twice.
        mListeners.remove(listener);
    }

    public void notifyOnQuizIdsLoaded(List<Integer> quizIds, int currIndex) {
        // Iterates a copy, so a listener can unregister during the call without a
        // ConcurrentModificationException. Listeners removed mid-pass are still called this time.
        for (OnQuizIdsLoadedListener listener : new ArrayList<OnQuizIdsLoadedListener>(mListeners)) {
            listener.onQuizIdsLoaded(quizIds, currIndex);
        }
    }
}
