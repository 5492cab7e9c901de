/*
 * Declares a single no-argument action; implementations report outcomes through their own fields.
 */
package com.alvibex.clientepgr.cmd;

public interface Command {
    void execute();
}
