package com.symedor.netoptimizer.utils;

/**
 * Event bus that relays posted events to its subscribers.
 */
public class RxEventBus {
    /**
     * The subject both receives posted events and is handed out to observers.
     */
    private io.reactivex.subjects.PublishSubject<Object> subject = io.reactivex.subjects.PublishSubject.create();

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
    public io.reactivex.Observable<Object> observe() {
        return subject;
    }
}
