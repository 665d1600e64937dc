// Stand-in for the Blankj RxBus event bus: a PublishSubject; each callback gets only events of its type argument, synchronously on the posting thread.
package com.blankj.rxbus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Event types come from the callback's generic superclass; if the type argument can't be resolved
 * to a class, the callback gets every posted event.
 */
public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private RxBus() {}

    public static RxBus getDefault() { return DEFAULT; }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        Class<T> type = eventType(callback);
        CompositeDisposable group;
        synchronized (subscriptions) {
            group = subscriptions.get(subscriber);
            if (group == null) subscriptions.put(subscriber, group = new CompositeDisposable());
        }
        group.add(subject.ofType(type).subscribe(callback::onEvent));
    }

    public void unregister(Object subscriber) {
        CompositeDisposable group;
        synchronized (subscriptions) { group = subscriptions.remove(subscriber); }
        if (group != null) group.dispose();
    }

    public void post(Object event) { subject.onNext(event); }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> eventType(Callback<T> callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == Callback.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                if (arg instanceof Class) return (Class<T>) arg;
                break;
            }
        }
        return (Class<T>) Object.class;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
