/*
 * Process-wide publish/subscribe bus built on one RxJava PublishSubject. post pushes any object
 * into the subject and logs it. Each subscriber receives only events of its requested class that
 * are posted after it subscribes. Callers keep the returned Disposable and release it through
 * unsubscribe.
 */
package com.jallelor.syrino;

import com.jallelor.syrino.database.StringMatcher;
import com.jallelor.syrino.util.AppLog;
import com.jallelor.syrino.util.RxHelper;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class EventBus {

  /**
   * volatile makes the double-checked creation in getInstance publish a fully built instance,
   * subject included, to other threads.
   */
  private static volatile EventBus instance;

  private Subject<Object> subject;

  public static EventBus getInstance() {
    if (instance == null) {
      synchronized (EventBus.class) {
        if (instance == null) {
          EventBus eventBus = new EventBus();
          // toSerialized lets post be called from several threads at once without overlapping
          // onNext calls.
          eventBus.subject = PublishSubject.create().toSerialized();
          instance = eventBus;
        }
      }
    }
    return instance;
  }

  private EventBus() {
  }

  public <T> Disposable subscribe(Class<T> tClass, Consumer<T> actionConsumer) {
    // Delivers on the scheduler from AndroidSchedulers.mainThread() when the caller gives none.
    return subscribe(tClass, actionConsumer, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
  }

  public <T> Disposable subscribe(Class<T> tClass, Consumer<T> actionConsumer, Scheduler scheduler) {
    return this.ofType(tClass)
        .observeOn(scheduler)
        .subscribe(actionConsumer);
  }

  public void unsubscribe(Disposable disposable) {
    RxHelper.disposeAll(disposable);
  }

  public void post(Object object) {
    subject.onNext(object);
    if (object instanceof StringMatcher) {
      StringMatcher daoEvent = (StringMatcher) object;
      AppLog.info("post an DaoEvent, table name: " + daoEvent.target + ", extra: " + daoEvent.extra);
    } else {
      AppLog.info("post an event: " + object.toString());
    }
  }

  /**
   * ofType passes an event whenever it is an instance of tClass, so a subscriber to a supertype
   * also receives events of its subclasses.
   */
  private <T> Observable<T> ofType(Class<T> tClass) {
    return subject.ofType(tClass);
  }
}
