package com.symedor.netoptimizer.utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Holds one long-lived "sh" process shared by all callers. stderr is merged into stdout, so the
 * output holds both streams.
 */
final class ShellExecutor {

    private Process shellProcess;
    private DataOutputStream stdinStream;
    private DataInputStream stdoutStream;

    private static ShellExecutor instance;

    private ShellExecutor() {
        startShell();
    }

    /**
     * Lazy singleton. The lock makes sure only one shell process is started, even under concurrent
     * first calls.
     */
    public static synchronized ShellExecutor getInstance() {
        if (instance == null)
            instance = new ShellExecutor();
        return instance;
    }

    /**
     * Starts the shell only while a stream is missing, so repeated calls reuse the running
     * process. Failures are only printed, which leaves the streams null.
     */
    private synchronized void startShell() {
        try {
            if (stdinStream == null || stdoutStream == null) {
                shellProcess = new ProcessBuilder().command("sh").redirectErrorStream(true).start();
                stdinStream = new DataOutputStream(shellProcess.getOutputStream());
                stdoutStream = new DataInputStream(shellProcess.getInputStream());
                // Wait until the shell echoes the marker back, so it is ready for commands
                stdinStream.writeBytes("echo finish\n");
                stdinStream.flush();
                String line;
                BufferedReader stdout = new BufferedReader(new InputStreamReader(stdoutStream));
                // Reading lines until "finish" blocks the caller until the shell has started and
                // answered.
                while ((line = stdout.readLine()) != null)
                    if (line.equals("finish")) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only cmd[0] is sent, and any extra arguments are ignored. Returns the lines printed before
     * the end marker, each ending in "\n". The result is empty if the shell could not be started
     * or has exited. Calls run one at a time, so callers never share the shell's streams.
     */
    public final synchronized StringBuffer execute(String... cmd) {
        StringBuffer stdoutString = new StringBuffer();
        startShell();
        if (stdinStream != null) {
            ExitCodeHolder exitCode = new ExitCodeHolder();
            exitCode.exitCode = 0;
            int written = 0;
            // Keeps retrying until one write succeeds, unless the shell has exited.
            while (written <= 0) {
                try {
                    stdinStream.writeBytes(cmd[0] + "\n");
                    written++;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    exitCode.exitCode = -1;
                } catch (IOException e) {
                    e.printStackTrace();
                    exitCode.exitCode = 255;
                    // The streams are dropped, so the next call starts a new shell.
                    stdinStream = null;
                    stdoutStream = null;
                    return stdoutString;
                } catch (Exception e) {
                    exitCode.exitCode = 255;
                    e.printStackTrace();
                }
            }
            try {
                // Collect the command output up to the end marker
                stdinStream.writeBytes("echo finish\n");
                stdinStream.flush();
                String line;
                BufferedReader stdout = new BufferedReader(new InputStreamReader(stdoutStream));
                while ((line = stdout.readLine()) != null) {
                    // The marker line itself is not added to the output. A command that prints a
                    // line exactly "finish" ends the capture early.
                    if (line.equals("finish")) break;
                    stdoutString.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                stdinStream = null;
                stdoutStream = null;
            }
            exitCode.exitCode = 0;
        }
        return stdoutString;
    }

    static class ExitCodeHolder {
        int exitCode;
    }
}
