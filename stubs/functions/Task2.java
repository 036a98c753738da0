// Stand-in for an RxJava internal: an action.
package functions;

public interface Task2 {
    void run();
}
