package app.chat.speech;

import app.prompt.RemoteScriptConfig;

/**
 * Runs the page script that waits for the whole answer; the page hands it to
 * WebChatBridge.onResult.
 */
public final class WaitForResultRunnable implements Runnable {
    public final ChatScreen screen;

    public WaitForResultRunnable(ChatScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.webView.evaluateJavascript(RemoteScriptConfig.getInstance().waitForResultScript, null);
    }
}
