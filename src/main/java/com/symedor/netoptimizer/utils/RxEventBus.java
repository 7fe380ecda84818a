package com.symedor.netoptimizer.utils;

/**
 * Event bus that relays posted events to its subscribers.
 */
public class RxEventBus {
    /**
     * The subject both receives posted events and is handed out to observers.
     */
    private io.reactivex.e.a_2<Object> subject = io.reactivex.e.a_2.b();

    /**
     * Pass any event down to event listeners.
     *
     * @param object the event to post
     */
    public void post(Object object) {
        subject.a(object);
    }

    /**
     * Returns the stream of posted events.
     */
    public io.reactivex.a_2<Object> observe() {
        return subject;
    }
}
