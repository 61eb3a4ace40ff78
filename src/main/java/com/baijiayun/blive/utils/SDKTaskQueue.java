/*
 * Runs tasks in sequence over a doubly linked chain that starts at a fixed header node, with
 * pointTaskItem marking the node in progress. start steps from the header to the first task and
 * runs it. The task reports back through a final set method, which calls setItemFinish, and that
 * advances to the next node and runs it on the same call stack. After every task the queue
 * listener is asked whether to pause, and it is told when the chain runs out.
 */
package com.baijiayun.blive.utils;

import com.baijiayun.blive.context.BLiveError;

/**
 * A singly driven linked list of tasks that run one at a time. A task moves the queue on by
 * calling setResult, setError or setCancel, or by throwing from run, which counts as setError.
 */
public class SDKTaskQueue {
    /**
     * 任务队列
     */
    private TaskItem<Object> taskQueue;

    /**
     * 当前正在执行的任务节点
     */
    private TaskItem pointTaskItem;

    /**
     * 任务队列状态
     */
    private TaskQueueState state;

    /**
     * 任务数
     */
    private int mTaskCount;

    /**
     * 任务队列监听
     */
    private BTaskQueueListener listener;

    public SDKTaskQueue(BTaskQueueListener listener) {
        state = TaskQueueState.Initial;
        mTaskCount = 0;
        this.listener = listener;

        // 队列头
        taskQueue = new TaskItem<Object>(null) {
            @Override
            public void run() {

            }

            @Override
            public String getTaskName() {
                return "Header of taskQueue";
            }
        };

        // 当前正在执行的任务
        pointTaskItem = taskQueue;
    }

    /**
     * 执行任务
     *
     * @param item 要执行的任务,为null表示队列已执行完毕
     */
    private void runTaskItem(TaskItem item) {
        // 判断是否执行完毕
        if (item == null) {
            // Running off the end of the chain is how the queue completes; from here start returns
            // early until restart or stop resets the state.
            state = TaskQueueState.Completed;
            if (listener != null) {
                listener.onTaskQueueFinished(this);
            }
        } else {
            if (item.listener != null) {
                // 回调 任务即将执行
                item.listener.onTaskShouldRun(item);
            }
            try {
                // 执行任务
                item.run();
            } catch (Exception e) {
                BLiveLogger.e(e);
                // A task that throws before it has set an error finishes with that exception, so
                // the queue listener can retry or stop it rather than the queue waiting for ever.
                if (item.error == null) {
                    item.setError(BLiveError.getNewError(e));
                }
            }
        }
    }

    /**
     * 设置任务队列取消
     *
     * @param item 任务队列item
     */
    private void setItemCancelled(TaskItem item) {
        // 重载 任务队列完成方法
        setItemFinish(item);
    }

    /**
     * 设置任务队列完成
     *
     * @param item 任务队列item
     */
    private void setItemFinish(TaskItem item) {
        // 判断是否为当前正在执行的任务
        if (pointTaskItem != item) {
            // Finish reports from a task that is not the current one are ignored and do not move
            // the queue.
            return;
        }
        if (item.listener != null) {
            // 回调 任务结束
            item.listener.onTaskCompleted(item);
        }
        boolean continue_next = false;
        // 通知监听队列 任务队列 是否需要暂停
        if (listener == null) {
            continue_next = true;
        } else {
            continue_next = !listener.areYouNeedPauseTheTaskQueue(this, item);
        }
        // A pause() made while the task was running also holds the queue here, even if the
        // listener says to go on. Because the next task runs inside this call, a task that
        // finishes synchronously in run nests the next one on the same stack.
        if (continue_next && state != TaskQueueState.Paused) {
            // 执行下一个任务(递归)
            pointTaskItem = pointTaskItem.next;
            runTaskItem(pointTaskItem);
        } else {
            // 暂停
            state = TaskQueueState.Paused;
        }
    }

    public <T> void addTaskItem(TaskItem<T> item) {
        // 判断是否已经执行任务队列
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }
        // 判断是否已属于其他队列
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }
        // 每次添加的任务对象都赋值给当前任务
        pointTaskItem.next = item;
        item.previous = pointTaskItem;
        item.next = null;
        item.parent = this;
        pointTaskItem = item;
        mTaskCount++;
    }

    public <T> void appendTaskItemAtTailDuringProcessing(TaskItem<T> item) {
        // 判断是否已经执行任务队列
        if (state != TaskQueueState.Initial && state != TaskQueueState.Paused) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }
        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }
        // Walks from the current node to the end of the chain and leaves pointTaskItem where it
        // is, so the tasks queued after the running one keep their place.
        TaskItem now = pointTaskItem;
        while (now.next != null) { //抵达Task队列尾，获取最后一个Task对象
            now = now.next;
        }
        now.next = item;
        item.previous = now;
        item.parent = this;
        mTaskCount++;
    }

    /**
     * 查看任务 index位置
     */
    public int getIndexOfTask(TaskItem item) {
        // Counts steps back through the previous links; the header has none, so it gives 0, and
        // for header, A, B the item B gives 2.
        int index = 0;
        while (item.previous != null) {
            index++;
            item = item.previous;
        }
        return index;
    }

    /**
     * 查看当前正在的执行的任务
     */
    public TaskItem getPointTaskItem() {
        return pointTaskItem;
    }

    public TaskQueueState getState() {
        return state;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    public void pause() {
        if (pointTaskItem == null) {
            return;
        }
        // The running task is not interrupted; setItemFinish sees Paused when that task finishes
        // and stops there.
        state = TaskQueueState.Paused;
    }

    public void restart() {
        // Going back to Initial makes start notify onTaskQueueShouldStart again and run from the
        // first task; results and errors left on the tasks are not cleared.
        pointTaskItem = taskQueue;
        state = TaskQueueState.Initial;
        start();
    }

    /**
     * 恢复 开启运行任务
     */
    public void resume() {
        // From Paused, start skips the Initial branch and moves to the node after the current one,
        // so the task that finished before the pause does not run again.
        start();
    }

    /**
     * 将 当前任务 设置无error并重新执行
     */
    public void retry() {
        // Runs the current task again without moving forward; a paused queue is started again so
        // it moves on when the task finishes. It does not check whether a task is current.
        pointTaskItem.error = null;
        if (state == TaskQueueState.Paused) {
            state = TaskQueueState.Started;
        }
        runTaskItem(pointTaskItem);
    }

    /**
     * 开启 任务队列
     */
    public void start() {
        // A running or finished queue is not started twice; a completed queue needs restart or
        // stop first.
        if (state == TaskQueueState.Started) {
            return;
        }
        if (state == TaskQueueState.Completed) {
            return;
        }
        if (state == TaskQueueState.Initial) {
            pointTaskItem = taskQueue;
            if (listener != null) {
                listener.onTaskQueueShouldStart(this);
            }
        }
        state = TaskQueueState.Started;
        // From Initial this steps from the header to the first task; with no tasks, next is null
        // and the queue completes at once.
        pointTaskItem = pointTaskItem.next;
        runTaskItem(pointTaskItem);
    }

    /**
     * 停止执行
     */
    public void stop() {
        // Each task is unlinked and loses its parent before setCancel, so setCancel only calls
        // onCancel and does not drive setItemFinish on the queue being torn down.
        pointTaskItem = taskQueue.next;
        while (pointTaskItem != null) {
            // 遍历所有任务,取消任务
            TaskItem curItem = pointTaskItem;
            pointTaskItem = pointTaskItem.next;
            curItem.previous = null;
            curItem.next = null;
            curItem.parent = null;
            curItem.result = null;
            curItem.listener = null;
            curItem.error = null;
            curItem.setCancel();
        }
        pointTaskItem = taskQueue;
        taskQueue.next = null;
        mTaskCount = 0;
        state = TaskQueueState.Initial;
    }

    public enum TaskQueueState {
        Initial,
        Started,
        Paused,
        Completed;
    }

    /**
     * Holds the task's outcome and its links in the chain; the queue sets the links and parent,
     * and stop clears them all.
     */
    public abstract static class TaskItem<T> {
        private BTaskItemListener listener;
        private BLiveError error;
        /**
         * 上/下一个执行任务
         */
        private TaskItem previous;
        private TaskItem next;
        /**
         * 执行结果
         */
        private T result;
        /**
         * SDKTaskQueue队列
         */
        private SDKTaskQueue parent;

        public TaskItem(BTaskItemListener listener) {
            this.listener = listener;
        }

        public BLiveError getError() {
            return error;
        }

        public TaskItem getNextTaskItem() {
            return next;
        }

        public TaskItem getPreviousTaskItem() {
            return previous;
        }

        public SDKTaskQueue getQueue() {
            return parent;
        }

        public abstract String getTaskName();

        public T getResult() {
            return result;
        }

        public void onCancel() {
        }

        /**
         * 设置 任务为 执行完成(取消静态状态 并且执行 队列方法)
         */
        public final void setCancel() {
            onCancel();
            if (parent != null) {
                // A cancelled task counts as finished, so the queue moves on just as it does after
                // setResult.
                parent.setItemCancelled(this);
            }
        }

        /**
         * 设置 任务为 执行完成(异常)
         */
        public final void setError(BLiveError error) {
            this.error = error;
            if (parent != null) {
                parent.setItemFinish(this);
            }
        }

        /**
         * 设置任务为 执行完成(正常)
         */
        public final void setResult(T result) {
            this.result = result;
            this.error = null;
            if (parent != null) {
                parent.setItemFinish(this);
            }
        }

        /**
         * 任务队列执行任务
         */
        public abstract void run();
    }

    /**
     * 任务队列 item 监听
     */
    public interface BTaskItemListener {
        void onTaskShouldRun(TaskItem taskItem);

        void onTaskCompleted(TaskItem taskItem);
    }

    public interface BTaskQueueListener {
        void onTaskQueueShouldStart(SDKTaskQueue queue);

        /**
         * Returning true holds the queue after the given task; resume or retry moves it on from
         * there.
         */
        boolean areYouNeedPauseTheTaskQueue(SDKTaskQueue queue, TaskItem item);

        void onTaskQueueFinished(SDKTaskQueue queue);
    }
}
