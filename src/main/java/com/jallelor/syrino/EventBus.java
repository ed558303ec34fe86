package com.jallelor.syrino;

import com.jallelor.syrino.database.StringMatcher;
import com.jallelor.syrino.util.Disposer;
import com.jallelor.syrino.util.RxHelper;

import d.c.c0.a_2;
import d.c.c0.c_2;
import d.c.j;
import d.c.o;
import d.c.v.b_2;
import d.c.x.g_2;

public class EventBus {

  private static EventBus instance;

  private c_2<Object> subject;

  public static EventBus getInstance() {
    // Checked again inside the lock, so two racing first callers create only one bus.
    if (instance == null) {
      synchronized (EventBus.class) {
        if (instance == null) {
          EventBus eventBus = new EventBus();
          eventBus.subject = a_2.e().d();
          instance = eventBus;
        }
      }
    }
    return instance;
  }

  private EventBus() {
  }

  public <T> b_2 subscribe(Class<T> tClass, g_2<T> actionConsumer) {
    // Delivers on the scheduler from d.c.u.b.a_2.a() when the caller gives none.
    return subscribe(tClass, actionConsumer, d.c.u.b.a_2.a());
  }

  /**
   * Only events that are instances of tClass reach the consumer.
   */
  public <T> b_2 subscribe(Class<T> tClass, g_2<T> actionConsumer, o scheduler) {
    return this.ofType(tClass)
        .a(scheduler)
        .b(actionConsumer);
  }

  public void unsubscribe(b_2 disposable) {
    RxHelper.disposeAll(disposable);
  }

  /**
   * Subscribers get the event before it is logged. A null object fails at the latest in the
   * toString() call.
   */
  public void post(Object object) {
    subject.onNext(object);
    if (object instanceof StringMatcher) {
      StringMatcher daoEvent = (StringMatcher) object;
      Disposer.release("post an DaoEvent, table name: " + daoEvent.matches + ", extra: " + daoEvent.extra);
    } else {
      Disposer.release("post an event: " + object.toString());
    }
  }

  private <T> j<T> ofType(Class<T> tClass) {
    return subject.b(tClass);
  }
}
