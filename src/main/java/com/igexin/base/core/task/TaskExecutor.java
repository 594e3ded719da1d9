/*
 * Runs scheduled tasks and delivers events on one dispatch thread. Tasks enter taskQueue, ordered
 * by compare: earliest scheduledTime first, then higher priority, then lower sortKey.
 * DispatchThread takes each due task and either runs it itself or hands an async one to
 * WorkerPool, then puts back any task that is not yet done. Failed tasks and events enter
 * waitQueue through discardTask, and drainQueue delivers them under lock to the TaskHandlers
 * registered with addTask. As a BroadcastReceiver it reacts to actions that toggle interactive,
 * re-arm wakeups, interrupt dispatching or trigger ConnectionManager. initialize must run before
 * any of this.
 */
package com.igexin.base.core.task;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.log.LogUtil;
import com.igexin.b.a.socket.ConnectionManager;
import com.igexin.base.core.data.BaseData;
import com.igexin.base.core.task.api.Processable;
import com.igexin.base.core.task.api.TaskCallback;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.base.core.task.api.TaskListener;
import com.igexin.base.kit.net.impl.socket.SocketConnectionTask;
import com.igexin.base.kit.task.api.TaskFactory;
import com.igexin.push.core.event.QueueFlushTask;
import com.igexin.push.core.event.QueueResetTask;
import com.igexin.push.message.HeartbeatMessage;
import com.igexin.push.core.message.PriorityMessage;
import com.igexin.push.protocol.TimeoutPolicy;
import com.igexin.push.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class TaskExecutor extends BroadcastReceiver implements Comparator {

   /**
    * Fallback delay of 2000 ms, used by scheduleWakeAt and scheduleAlarm when they are given a
    * negative trigger time.
    */
   public static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2L);
   public static final String EMPTY_STRING_1 = "";
   public static final String EMPTY_STRING_2 = "";
   public static final String EMPTY_STRING_3 = "";
   public static final String EMPTY_STRING_4 = "";
   public static final String TAG = TaskExecutor.class.getName();
   public static final byte BYTE_NEG_ONE = -1;
   public static final byte BYTE_ZERO = 0;
   public static final byte BYTE_ONE = 1;
   public static final byte BYTE_TWO = 2;
   public static final byte BYTE_MIN_VALUE = -128;
   public static final byte BYTE_SEVEN = 7;
   /**
    * Set only by initialize, and only when DeviceInfo.isBrandInList() is false; otherwise this
    * field and the alarm and intent fields below stay null.
    */
   public PowerManager powerManager;
   public AlarmManager alarmManager;
   /**
    * Guards pendingTasks. addTask only tries it and gives up when it is busy, while drainQueue
    * waits for it.
    */
   public final ReentrantLock lock = new ReentrantLock();
   public boolean initialized = false;
   /**
    * Registered handlers keyed by handler id. drainQueue routes each event here by getHandlerId,
    * and id 0 means any handler.
    */
   public final HashMap<Long, TaskHandler> pendingTasks = new HashMap<>(7);
   /**
    * This object is passed both as owner and as comparator, so queued tasks are sorted by
    * compareTasks.
    */
   public final TaskQueue<Task> taskQueue = new TaskQueue<>(this, this);
   /**
    * Events and failed tasks waiting for drainQueue to hand them to a handler.
    */
   public final EventQueue waitQueue = new EventQueue();
   public final DispatchThread dispatchThread = new DispatchThread();
   public String alarmAction;
   public Intent wakeIntent;
   public PendingIntent wakePendingIntent;
   public Intent alarmIntent;
   public PendingIntent alarmPendingIntent;
   public volatile long wakeTime;
   /**
    * Set true by initialize and by one receiver action, and false by another. scheduleWakeAt does
    * nothing while it is false.
    */
   public volatile boolean interactive;
   /**
    * Builds the task for each send. While it is null, every send returns null.
    */
   public TaskFactory taskFactory;

   public TaskExecutor() {
      // Task.setDelay re-sorts queued tasks through this static field, so each new instance
      // replaces the previous one there.
      Task.dispatcher = this;
   }

   /**
    * The single instance is created on the first call, when the Holder class is initialized.
    */
   public static TaskExecutor getInstance() {
      return Holder.INSTANCE;
   }

   /** Queues {@code data} for the socket at {@code address}; null when the factory makes no task for it. */
   public final SocketConnectionTask send(String address, com.igexin.base.kit.net.TaskQueue codec, Object data) {
      return this.send(address, codec, data, 0, null);
   }

   /** As send, with a response expected within {@code timeoutSeconds}, checked by {@code policy}. */
   public final SocketConnectionTask send(String address, com.igexin.base.kit.net.TaskQueue codec, Object data, int timeoutSeconds, TimeoutPolicy policy) {
      TaskFactory factory = this.taskFactory;
      // A null factory gives a null task, and the instanceof check below turns that into a null
      // result.
      Task task = factory == null ? null : factory.newTask(address, codec);
      if(!(task instanceof SocketConnectionTask)) {
         return null;
      }

      SocketConnectionTask socketTask = (SocketConnectionTask)task;
      socketTask.data = data;
      socketTask.timeout = timeoutSeconds;
      socketTask.policy = policy;
      // The task is queued without a priority boost. The result is null if the queue refuses it or
      // the task is already removed or done.
      return this.enqueueTask(socketTask, false) ? socketTask : null;
   }

   /**
    * Orders by earlier scheduledTime, then higher priority, then smaller sortKey, then hash
    * difference. Example: two tasks due at 0 with priorities 5 and 3 give -1, so the priority-5
    * task is taken first.
    */
   private static int compareTasks(Task first, Task second) {
      if(first.scheduledTime < second.scheduledTime) {
         return -1;
      } else if(first.scheduledTime > second.scheduledTime) {
         return 1;
      } else {
         int firstPriority = first.priority;
         int secondPriority = second.priority;
         if(firstPriority > secondPriority) {
            return -1;
         } else if(firstPriority < secondPriority) {
            return 1;
         } else if(first.sortKey < second.sortKey) {
            return -1;
         } else if(first.sortKey > second.sortKey) {
            return 1;
         } else {
            return first.hashCode() - second.hashCode();
         }
      }
   }

   /**
    * Does nothing until initialize has set wakePendingIntent, and swallows any exception from
    * AlarmManager.
    */
   private void cancelWakeAlarm() {
      try {
         if (this.wakePendingIntent != null) {
            this.alarmManager.cancel(this.wakePendingIntent);
         }
      } catch (Throwable ignored) {
      }
   }

   private void setDispatchInterval(int interval, TimeUnit unit) {
      // Stores the interval in milliseconds; 3 SECONDS becomes 3000.
      this.dispatchThread.intervalMillis = TimeUnit.MILLISECONDS.convert((long)interval, unit);
   }

   public void initialize(Context context) {
      // The flag is set only at the end, after the dispatch thread has started, so later calls do
      // nothing.
      if(!this.initialized) {
         // When DeviceInfo.isBrandInList() is true, all receiver and alarm setup is skipped, but
         // the dispatch thread still starts.
         if(!DeviceInfo.isBrandInList()) {
            this.powerManager = (PowerManager)context.getSystemService(StringDecoder._se_v1("").intern());
            this.interactive = true;
            this.alarmManager = (AlarmManager)context.getSystemService(StringDecoder._se_v1("").intern());
            String wakeActionPrefix = StringDecoder._se_v1("").intern();
            // Registers this receiver for actions scoped to the package and for global ones;
            // onReceive tells them apart by action string.
            context.registerReceiver(this, new IntentFilter(wakeActionPrefix + context.getPackageName()));
            context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern() + context.getPackageName()));
            context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));
            context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));
            this.alarmAction = StringDecoder._se_v1("").intern() + context.getPackageName();
            context.registerReceiver(this, new IntentFilter(this.alarmAction));
            this.wakeIntent = new Intent(wakeActionPrefix + context.getPackageName());
            // Request codes hashCode() and hashCode()+2 keep the two PendingIntents apart. Flag
            // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT, so an existing intent is updated
            // rather than duplicated.
            this.wakePendingIntent = PendingIntent.getBroadcast(context, this.hashCode(), this.wakeIntent, 134217728);
            this.alarmIntent = new Intent(this.alarmAction);
            this.alarmPendingIntent = PendingIntent.getBroadcast(context, this.hashCode() + 2, this.alarmIntent, 134217728);
         }

         // Thread.start throws if called a second time, and the initialized flag keeps that from
         // happening here.
         this.dispatchThread.start();

         try {
            // Gives the new dispatch thread a chance to run before initialize returns.
            Thread.yield();
         } catch (Throwable ignored) {
         }

         this.initialized = true;
      }
   }

   /**
    * The type code tells the two kinds apart. Negative codes are Tasks and are cast; non-negative
    * codes are data events. Integer.MIN_VALUE and Integer.MAX_VALUE reach no handler and return
    * false.
    */
   private static boolean dispatchTask(Processable event, TaskHandler handler) {
      int code = event.getTypeCode();
      boolean handled = false;
      // negative codes belong to tasks, which complete once a handler accepts them
      if(code > Integer.MIN_VALUE && code < 0) {
         Task task = (Task)event;
         // A failed task is never handed to a handler, so for it this returns false.
         if(!task.failed) {
            handled = handler.handle(event);
         }

         if(handled) {
            task.complete();
         }

         return handled;
      }

      // A data event has no completion step, so the handler's answer is returned as is.
      if(code >= 0 && code < Integer.MAX_VALUE) {
         return handler.handle(event);
      }

      return false;
   }

   private boolean offerTask(Task task) {
      TaskQueue<Task> queue = this.taskQueue;
      // Returns false when there is no queue or the queue refuses the task.
      return queue != null && queue.offerTask(task);
   }

   /**
    * Fills every scheduling field and then enqueues. setDelay runs before enqueueTask so the queue
    * sorts by the new time; a delayMillis of 0 makes the task due at once.
    */
   private boolean scheduleTask(Task task, boolean prioritized, int taskType, long delayMillis, byte state, Object attachment, TaskCallback callback, int listenerCode, TaskListener listener) {
      task.taskType = taskType;
      task.setState(state);
      task.attachment = attachment;
      task.callback = callback;
      task.setDelay(delayMillis, TimeUnit.MILLISECONDS);
      task.setListener(listenerCode, listener);
      return this.enqueueTask(task, prioritized);
   }

   private boolean containsTaskOf(Class taskClass) {
      TaskQueue<Task> queue = this.taskQueue;
      return queue != null && queue.containsTaskOf(taskClass);
   }

   private boolean clearQueue() {
      TaskQueue<Task> queue = this.taskQueue;
      if(queue != null) {
         // Empties the queue's backing collection directly. It returns false only when there is no
         // queue.
         queue.tasks.clear();
         return true;
      }

      return false;
   }

   /**
    * Sets an RTC_WAKEUP alarm (type 0) at triggerAt, but only while interactive. A negative time
    * becomes now plus 2 s. setExact needs API 19; if it throws, set is used instead, and the
    * system may deliver that later than asked.
    */
   @TargetApi(19)
   public final void scheduleWakeAt(long triggerAt) {
      if(this.interactive) {
         StringBuilder message = new StringBuilder(StringDecoder._se_v1("").intern());
         Locale locale = Locale.getDefault();
         String pattern = StringDecoder._se_v1("").intern();
         LogUtil.log(message.append(new SimpleDateFormat(pattern, locale).format(new Date(triggerAt))).toString());
         if(triggerAt < 0L) {
            triggerAt = System.currentTimeMillis() + DELAY_MILLIS;
         }

         try {
            PendingIntent pendingIntent = this.wakePendingIntent;
            // Stays null when initialize skipped alarm setup, so no alarm is set then.
            if(pendingIntent != null) {
               try {
                  this.alarmManager.setExact(0, triggerAt, pendingIntent);
               } catch (Throwable setExactFailure) {
                  this.alarmManager.set(0, triggerAt, this.wakePendingIntent);
               }
            }
         } catch (Throwable failure) {
            LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
         }
      }
   }

   /**
    * Registers a handler unless its id is already present or the lock is busy right now. Because
    * it uses tryLock, a call that overlaps drainQueue returns false instead of waiting.
    */
   public final boolean addTask(TaskHandler handler) {
      ReentrantLock lock = this.lock;
      if(!lock.tryLock()) {
         return false;
      }

      try {
         if(this.pendingTasks.containsKey(handler.getId())) {
            return false;
         }

         this.pendingTasks.put(handler.getId(), handler);
         return true;
      } catch (Throwable failure) {
         LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
         return false;
      } finally {
         lock.unlock();
      }
   }

   /**
    * Refuses removed or done tasks, then sets the priority and adds the task. Tasks that are not
    * prioritized get 0. Prioritized ones get the next sequence number, so a later one outranks an
    * earlier one due at the same time. A prioritized PriorityMessage gets Integer.MAX_VALUE.
    */
   public final boolean enqueueTask(Task task, boolean prioritized) {
      if(!task.removed && !task.done) {
         TaskQueue<Task> queue = this.taskQueue;
         int priority = 0;
         // priority messages go ahead of every other prioritized task
         if(task instanceof SocketConnectionTask && ((SocketConnectionTask)task).data instanceof PriorityMessage) {
            if(prioritized) {
               priority = Integer.MAX_VALUE;
            }
         } else if(prioritized) {
            priority = queue.sequence.incrementAndGet();
         }

         task.priority = priority;
         return queue.add(task);
      }

      return false;
   }

   /**
    * With immediate set and enqueue not set, the task runs now on the caller's thread. With both
    * set, it is queued as prioritized; in every other case it is queued at priority 0. Disabled
    * tasks are refused.
    */
   public final boolean submit(Task task, boolean immediate, boolean enqueue) {
      if(task.disabled) {
         return false;
      }

      if(immediate && !enqueue) {
         task.prepare();
         try {
            task.process();
            task.afterProcess();
         } catch (Exception failure) {
            // On failure the task is marked done by cleanup, passed to waitQueue so handlers learn
            // of it, and the dispatch thread is interrupted to deliver it.
            task.failed = true;
            task.exception = failure;
            task.cleanup();
            task.onException();
            this.discardTask(task);
            this.interruptDispatch();
            return false;
         } finally {
            // A failed task was already marked done by cleanup, so only a successful run calls
            // complete.
            if(!task.failed) {
               task.complete();
            }
         }

         return true;
      }

      return this.enqueueTask(task, enqueue && immediate);
   }

   /**
    * Queues a Processable for drainQueue to deliver. Null and invalid (removed) objects are
    * refused, and any other type throws ClassCastException.
    */
   public final boolean discardTask(Object object) {
      if(object == null) {
         return false;
      }

      object.hashCode();

      try {
         if(object instanceof BaseData) {
            object.hashCode();
         }
      } catch (Exception ignored) {
      }

      object.hashCode();
      LogUtil.log(StringDecoder._se_v1("").intern() + object.getClass().getName()
            + StringDecoder._se_v1("").intern() + object.hashCode());
      if(!(object instanceof Processable)) {
         throw new ClassCastException(StringDecoder._se_v1("").intern());
      }

      Processable event = (Processable)object;
      if(event.isInvalid()) {
         return false;
      }

      // The flag stays false until drainQueue takes the event.
      event.setDispatched(false);
      // A reset or flush task first empties waitQueue, dropping every event queued before it.
      if(object instanceof QueueResetTask || object instanceof QueueFlushTask) {
         this.waitQueue.reset();
         LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
      }

      this.waitQueue.offer(event);
      return true;
   }

   @TargetApi(19)
   public final void scheduleAlarm(long triggerAt) {
      if(DeviceInfo.isBrandInList()) {
         return;
      }

      StringBuilder message = new StringBuilder(StringDecoder._se_v1("").intern());
      Locale locale = Locale.getDefault();
      String pattern = StringDecoder._se_v1("").intern();
      LogUtil.log(message.append(new SimpleDateFormat(pattern, locale).format(new Date(triggerAt))).toString());
      if(triggerAt < 0L) {
         triggerAt = System.currentTimeMillis() + DELAY_MILLIS;
      }

      try {
         try {
            this.alarmManager.setExact(0, triggerAt, this.alarmPendingIntent);
         } catch (Exception setExactFailure) {
            this.alarmManager.set(0, triggerAt, this.alarmPendingIntent);
         }
      } catch (Throwable ignored) {
      }
   }

   @Override
   public int compare(Object first, Object second) {
      // Both arguments must be Tasks, or the cast throws ClassCastException.
      return compareTasks((Task)first, (Task)second);
   }

   /**
    * Does nothing before initialize sets alarmPendingIntent; failures are ignored.
    */
   public final void cancelAlarm() {
      try {
         PendingIntent pendingIntent = this.alarmPendingIntent;
         if (pendingIntent != null) {
            this.alarmManager.cancel(pendingIntent);
         }
      } catch (Throwable ignored) {
      }
   }

   /**
    * The interrupt makes the dispatch thread's blocking take end early. It is skipped while an
    * interrupt is already pending.
    */
   public final void interruptDispatch() {
      Thread thread = this.dispatchThread;
      if(thread != null && !thread.isInterrupted()) {
         this.dispatchThread.interrupt();
      }
   }

   /**
    * Delivers queued events one at a time under lock. An event with handler id 0 goes to each
    * handler in turn until one accepts it; any other id goes only to its own handler, or to none
    * if that id is not registered.
    */
   public final void drainQueue() {
      while(!this.waitQueue.isEmpty()) {
         Processable event = this.waitQueue.poll();
         // Another thread may empty the queue between isEmpty and poll, so a null ends the loop.
         if(event == null) {
            return;
         }

         event.setDispatched(true);
         ReentrantLock lock = this.lock;
         lock.lock();
         boolean handled = false;
         try {
            try {
               if(!this.pendingTasks.isEmpty()) {
                  long handlerId = event.getHandlerId();
                  if(handlerId == 0L) {
                     // no target handler: offer the event to every registered one
                     Iterator<TaskHandler> iterator = this.pendingTasks.values().iterator();
                     while(iterator.hasNext()) {
                        handled = dispatchTask(event, iterator.next());
                        if(handled) {
                           break;
                        }
                     }
                  } else {
                     TaskHandler handler = this.pendingTasks.get(handlerId);
                     if(handler != null) {
                        handled = dispatchTask(event, handler);
                     } else {
                        handled = false;
                     }
                  }
               }
            } catch (Throwable failure) {
               // A handler's exception is logged and the event counts as not handled; the loop
               // goes on to the next event.
               LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
            }
         } finally {
            // A task that no handler accepted is still completed, so the dispatch thread does not
            // queue it again unless it is cyclic.
            if(!handled) {
               int code = event.getTypeCode();
               if(code > Integer.MIN_VALUE && code < 0) {
                  ((Task)event).complete();
               }
            }

            lock.unlock();
         }

         // A heartbeat wakes every thread waiting on waitQueue's monitor.
         if(event instanceof HeartbeatMessage) {
            this.waitQueue.release();
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
         }
      }
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if(StringDecoder._se_v1("").intern().equals(action)) {
         this.interactive = true;
         LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
         // A wakeup is set again only when the queue has a positive next alarm time.
         if(this.taskQueue.nextAlarmTime.get() > 0L) {
            this.scheduleWakeAt(this.taskQueue.nextAlarmTime.get());
         }
      } else {
         action = intent.getAction();
         if(StringDecoder._se_v1("").intern().equals(action)) {
            this.interactive = false;
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
         } else if(intent.getAction().startsWith(StringDecoder._se_v1("").intern()) || intent.getAction().startsWith(StringDecoder._se_v1("").intern())) {
            LogUtil.log(StringDecoder._se_v1("").intern() + this.interactive);
            this.interruptDispatch();
         } else if(this.alarmAction.equals(intent.getAction())) {
            Calendar calendar = Calendar.getInstance();
            Log.i(TAG, StringDecoder._se_v1("").intern() + calendar.getTime().toLocaleString());
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);

            try {
               LogUtil.log(StringDecoder._se_v1("").intern());
               // Any exception from ConnectionManager is ignored, so the receiver always returns
               // normally.
               ConnectionManager.getInstance().a(TAG);
            } catch (Exception ignored) {
            }
         }
      }
   }

   private static final class Holder {
      private static final TaskExecutor INSTANCE = new TaskExecutor();
   }

   /**
    * The single consumer of taskQueue. It loops until running is false, then clears the queue and
    * ends.
    */
   public final class DispatchThread extends Thread {

      public long intervalMillis;
      public long lastDispatch;
      /**
       * Created on the first async task, so only this thread touches it.
       */
      public WorkerPool workerPool;
      public volatile boolean running = true;

      public DispatchThread() {
         this.setName(StringDecoder._se_v1("").intern());
      }

      private static void doNothing() {}

      @Override
      public final void run() {
         // -2 matches Process.THREAD_PRIORITY_FOREGROUND, a little above the default of 0.
         android.os.Process.setThreadPriority(-2);
         TaskQueue<Task> queue = TaskExecutor.this.taskQueue;
         nextTask:
         while(true) {
            Task task = null;
            restart:
            while(true) {
               // -1: examine the taken task, 0: run it here, 1: take the next task, 2: drain events
               int state = 1;
               while(this.running) {
                  switch(state) {
                     case -1:
                        try {
                           task.prepare();
                           task.hashCode();
                           // An async task is handed off after prepare. The outer loop then starts
                           // again, so this thread never runs the task or requeues it.
                           if(task.isAsync()) {
                              if(this.workerPool == null) {
                                 this.workerPool = new WorkerPool();
                              }

                              this.workerPool.submitTask(task);
                              continue nextTask;
                           }

                           // A cyclic task with no scheduled time is logged and skipped. This path
                           // does not run it or put it back in the queue.
                           if(task.cyclic && task.scheduledTime == 0L) {
                              LogUtil.log(StringDecoder._se_v1("").intern() + task + StringDecoder._se_v1("").intern());
                              continue restart;
                           }
                        } catch (Exception failure) {
                           LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
                           // If prepare throws, the task is dropped from this round and the next
                           // task is taken.
                           continue restart;
                        }
                        // fall through: run the task on this thread
                     case 0:
                        try {
                           task.process();
                           task.afterProcess();
                        } catch (Exception failure) {
                           LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
                           // onException runs before cleanup marks the task done, and the task is
                           // then queued for handlers.
                           task.failed = true;
                           task.exception = failure;
                           task.onException();
                           task.cleanup();
                           TaskExecutor.this.waitQueue.offer(task);
                        } finally {
                           // Pending events, including a failed task just offered, are delivered
                           // before deciding whether to requeue.
                           TaskExecutor.this.drainQueue();
                           if(!task.failed) {
                              task.complete();
                           }

                           // A cyclic task that is not done goes back at priority 0, sorted by the
                           // scheduledTime its run set.
                           if(!task.done && !task.removed) {
                              task.priority = 0;
                              queue.add(task);
                           }
                        }

                        task = null;
                        state = 1;
                        // fall through
                     case 1:
                        try {
                           // take blocks until a task is due. An interrupt or other exception
                           // leaves task null, and control falls through to event delivery.
                           task = queue.take();
                        } catch (Exception ignored) {
                        }

                        if(task != null) {
                           // Done or disabled tasks are dropped without running.
                           if(!task.done && !task.disabled) {
                              state = -1;
                              continue;
                           }

                           task = null;
                           continue;
                        }
                        // fall through
                     case 2:
                        break;
                     default:
                        continue;
                  }

                  // After events are delivered, the loop starts again in state 1.
                  TaskExecutor.this.drainQueue();
                  continue restart;
               }

               // Reached only after running turns false: all pending tasks are thrown away.
               queue.tasks.clear();
               return;
            }
         }
      }
   }

   /**
    * Runs async tasks off the dispatch thread and creates threads on demand. corePoolSize is 0 and
    * the maximum is unbounded, work is passed through a SynchronousQueue, and idle workers wait 60
    * s. Tasks with a nonzero groupId go to the worker already serving that group, so one group's
    * tasks run in order on one thread.
    */
   public final class WorkerPool {

      /**
       * Guards activeCount and workersByKey.
       */
      public final ReentrantLock lock = new ReentrantLock();
      public final BlockingQueue<Task> taskQueue;
      public final HashMap<Integer, Worker> workersByKey;
      public volatile long keepAliveNanos;
      public volatile int corePoolSize;
      public volatile int maxPoolSize;
      public volatile int activeCount;
      public ThreadFactory threadFactory;

      public WorkerPool() {
         // offer on this queue succeeds only when a worker is already waiting in take or poll.
         this.taskQueue = new SynchronousQueue<>();
         this.workersByKey = new HashMap<>();
         this.keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
         this.corePoolSize = 0;
         this.threadFactory = new WorkerThreadFactory();
         this.maxPoolSize = Integer.MAX_VALUE;
      }

      /**
       * Routes a group task to its worker first. Otherwise it tries a core worker, then a waiting
       * worker, then a new thread. Example: with corePoolSize 0 and no waiting worker, offer fails
       * and addWorkerOrQueue starts a thread that gets this task first.
       */
      private void submitTask(Task task) {
         // tasks of one group go to the worker already serving that group
         if(task.groupId != 0) {
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
               Worker worker = this.workersByKey.get(task.groupId);
               if(worker != null) {
                  // A bound worker reads its localQueue through pollTask, so this task runs after
                  // the group's earlier ones.
                  worker.localQueue.offer(task);
                  return;
               }
            } finally {
               lock.unlock();
            }
         }

         if(this.activeCount >= this.corePoolSize || !this.startWorkerFor(task)) {
            if(this.taskQueue.offer(task)) {
               if(this.activeCount == 0) {
                  this.startIdleWorker();
               }
            } else {
               this.addWorkerOrQueue(task);
            }
         }
      }

      private void dispatchTask(Task task) {
         // Same path as submitTask, but without group routing.
         if(this.activeCount < this.corePoolSize) {
            if(this.startWorkerFor(task)) {
               return;
            }
         }

         if(!this.taskQueue.offer(task)) {
            this.addWorkerOrQueue(task);
         } else if(this.activeCount == 0) {
            this.startIdleWorker();
         }
      }

      /**
       * Called with the lock held. It records the worker under its group and counts it active once
       * a thread exists; the caller starts the thread after unlocking.
       */
      private Thread newWorkerThread(Task task) {
         Worker worker = new Worker(task);
         if(task != null) {
            int key = task.groupId;
            if(key != 0) {
               this.workersByKey.put(key, worker);
            }
         }

         Thread thread = this.threadFactory.newThread(worker);
         if(thread != null) {
            ++this.activeCount;
         }

         return thread;
      }

      /**
       * Starts a worker with no first task when fewer than max(corePoolSize, 1) workers are active
       * and the hand-off queue holds tasks. With corePoolSize 0 that limit is 1.
       */
      public final void startIdleWorker() {
         ReentrantLock lock = this.lock;
         lock.lock();
         Thread thread;
         try {
            int active = this.activeCount;
            int limit = Math.max(this.corePoolSize, 1);
            thread = null;
            if(active < limit && !this.taskQueue.isEmpty()) {
               thread = this.newWorkerThread(null);
            }
         } finally {
            lock.unlock();
         }

         if(thread != null) {
            thread.start();
         }
      }

      /**
       * Starts a worker whose first task is this one, but only below corePoolSize; false means the
       * caller must find another route.
       */
      public final boolean startWorkerFor(Task task) {
         ReentrantLock lock = this.lock;
         lock.lock();
         Thread thread;
         try {
            if(this.activeCount < this.corePoolSize) {
               thread = this.newWorkerThread(task);
            } else {
               thread = null;
            }
         } finally {
            lock.unlock();
         }

         if(thread == null) {
            return false;
         }

         thread.start();
         return true;
      }

      /**
       * Called when a worker's loop ends, and lowers activeCount by one. If that was the last
       * worker and the hand-off queue still has tasks, a replacement starts. Otherwise, true is
       * returned while the worker's group queue still holds tasks, so the worker loops again. In
       * the other cases its group mapping is removed and false is returned.
       */
      public final boolean onWorkerExit(Worker worker) {
         ReentrantLock lock = this.lock;
         lock.lock();
         try {
            if(--this.activeCount == 0 && !this.taskQueue.isEmpty()) {
               Thread thread = this.newWorkerThread(null);
               if(thread != null) {
                  thread.start();
               }
            } else if(!worker.localQueue.isEmpty()) {
               return true;
            }

            this.workersByKey.remove(Integer.valueOf(worker.workerKey));
         } finally {
            lock.unlock();
         }

         return false;
      }

      /**
       * Above corePoolSize a worker waits at most keepAliveNanos (60 s) and gets null on timeout,
       * so it can exit; at or below corePoolSize it blocks until work arrives.
       */
      public final Task takeTask() {
         while(true) {
            try {
               do {
                  Task task = this.activeCount > this.corePoolSize
                        ? this.taskQueue.poll(this.keepAliveNanos, TimeUnit.NANOSECONDS)
                        : this.taskQueue.take();
                  if(task != null) {
                     return task;
                  }
               } while(!this.taskQueue.isEmpty());

               return null;
            } catch (InterruptedException ignored) {
               // interrupted while waiting: wait again
            }
         }
      }

      /**
       * Starts a new worker with this task as its first while activeCount is under maxPoolSize.
       * False means nothing was started and the task is held nowhere.
       */
      public final boolean addWorkerOrQueue(Task task) {
         ReentrantLock lock = this.lock;
         lock.lock();
         Thread thread;
         try {
            if(this.activeCount < this.maxPoolSize) {
               thread = this.newWorkerThread(task);
            } else {
               thread = null;
            }
         } finally {
            lock.unlock();
         }

         if(thread == null) {
            return false;
         }

         thread.start();
         return true;
      }

      /**
       * A single pool thread. localQueue holds the later tasks of its group, and workerKey is the
       * groupId it serves, with 0 meaning none.
       */
      public final class Worker implements Runnable {

         public Task currentTask;
         public volatile int workerKey;
         public volatile boolean exit;
         public Task firstTask;
         public final BlockingQueue<Task> localQueue;

         public Worker(Task firstTask) {
            this.firstTask = firstTask;
            this.localQueue = new LinkedBlockingQueue<>();
         }

         private void clearTasks() {
            this.localQueue.clear();
            this.currentTask = null;
         }

         /**
          * Binds the worker to the task's group if it has none, then runs the task the same way
          * run does.
          */
         private void runTaskLoop(Task task) {
            if(this.workerKey == 0) {
               this.workerKey = task.groupId;
            }

            boolean repeat = true;
            while(repeat) {
               try {
                  task.process();
                  task.afterProcess();
               } catch (Exception failure) {
                  LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
                  task.failed = true;
                  task.exception = failure;
                  task.onException();
                  task.cleanup();
                  TaskExecutor.this.discardTask(task);
                  TaskExecutor.this.interruptDispatch();
               } finally {
                  if(!task.failed) {
                     task.complete();
                  }

                  // cyclic tasks with a next run time run again right away
                  if(!task.done && task.cyclic && task.scheduledTime != 0L) {
                     continue;
                  }
               }

               task = null;
               repeat = false;
            }
         }

         /**
          * Only a worker bound to a group reads its localQueue, waiting up to keepAliveNanos. On
          * timeout with the queue still empty, it unbinds under the pool lock so submitTask stops
          * routing to it. The check under the lock catches a task offered just before the
          * unbinding.
          */
         private Task pollTask() {
            while(this.workerKey != 0) {
               try {
                  Task task = this.localQueue.poll(WorkerPool.this.keepAliveNanos, TimeUnit.NANOSECONDS);
                  if(task != null) {
                     return task;
                  }

                  if(this.localQueue.isEmpty()) {
                     ReentrantLock poolLock = WorkerPool.this.lock;
                     poolLock.lock();
                     try {
                        if(!this.localQueue.isEmpty()) {
                           continue;
                        }

                        WorkerPool.this.workersByKey.remove(Integer.valueOf(this.workerKey));
                        this.workerKey = 0;
                     } finally {
                        poolLock.unlock();
                     }

                     return null;
                  }
               } catch (InterruptedException ignored) {
                  // interrupted while waiting: poll again
               }
            }

            return null;
         }

         /**
          * Runs its first task, then group tasks from pollTask, then hand-off tasks from takeTask,
          * until both return null. onWorkerExit then decides whether to loop again. An Exception
          * is logged and ends the loop. An Error updates the exit bookkeeping and is rethrown,
          * ending the thread.
          */
         @Override
         public final void run() {
            boolean keepRunning = true;
            while(keepRunning) {
               try {
                  try {
                     Task task = this.firstTask;
                     this.firstTask = null;
                     while(true) {
                        if(task == null) {
                           task = this.pollTask();
                           if(task == null) {
                              task = WorkerPool.this.takeTask();
                              if(task == null) {
                                 break;
                              }
                           }
                        }

                        this.currentTask = null;
                        // The first task with a nonzero groupId binds this worker to that group.
                        if(this.workerKey == 0) {
                           this.workerKey = task.groupId;
                        }

                        boolean repeat = true;
                        Task running = task;
                        while(repeat) {
                           try {
                              running.process();
                              running.afterProcess();
                           } catch (Exception failure) {
                              LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
                              running.failed = true;
                              running.exception = failure;
                              running.onException();
                              running.cleanup();
                              TaskExecutor.this.discardTask(running);
                              TaskExecutor.this.interruptDispatch();
                           } finally {
                              if(!running.failed) {
                                 running.complete();
                              }

                              // cyclic tasks with a next run time run again right away
                              if(!running.done && running.cyclic && running.scheduledTime != 0L) {
                                 continue;
                              }
                           }

                           repeat = false;
                           running = null;
                        }

                        // Remembers the last finished task and clears the local reference so the
                        // loop polls for the next one.
                        this.currentTask = task;
                        task = null;
                     }
                  } catch (Exception failure) {
                     LogUtil.log(StringDecoder._se_v1("").intern() + failure.toString());
                  }
               } catch (Throwable failure) {
                  // The exit bookkeeping still runs before the Error ends the thread, so
                  // activeCount and group routing stay in step with the live workers.
                  if(!WorkerPool.this.onWorkerExit(this)) {
                     this.clearTasks();
                  }

                  throw failure;
               }

               // A true result means the group queue refilled during exit, so the worker goes
               // around again.
               keepRunning = WorkerPool.this.onWorkerExit(this);
               if(!keepRunning) {
                  this.clearTasks();
               }
            }
         }
      }

      public final class WorkerThreadFactory implements ThreadFactory {

         /**
          * Numbers worker thread names 1, 2, 3 and so on, counting every thread this factory
          * creates.
          */
         public final AtomicInteger threadCounter = new AtomicInteger(0);

         @Override
         public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, StringDecoder._se_v1("").intern() + this.threadCounter.incrementAndGet());
         }
      }
   }
}
