package com.symedor.netoptimizer.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Event bus that relays posted events to its subscribers.
 */
public class RxEventBus {
    /**
     * The subject both receives posted events and is handed out to observers.
     */
    private PublishSubject<Object> subject = PublishSubject.create();

    /**
     * Pass any event down to event listeners.
     *
     * @param object the event to post
     */
    public void post(Object object) {
        subject.onNext(object);
    }

    /**
     * Returns the stream of posted events.
     */
    public Observable<Object> observe() {
        return subject;
    }
}
