/* Stand-in for YSDK's task runner: runs a task after a delay (ms) on a background thread of its own. */
package a.a.a.a.b.f;

public class a_2 {

    public static final String THREAD_NAME = "ysdk-delayed-task";
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void b(final Runnable task, final int delayMillis) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    return;
                }
                task.run();
            }
        }, THREAD_NAME).start();
    }
}
